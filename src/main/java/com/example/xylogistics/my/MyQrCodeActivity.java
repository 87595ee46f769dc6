/*
 * Shows two QR-code images in a swipeable ViewPager, with a dot indicator underneath and a tip
 * line that changes with the page. initData builds one ImageView and one gray dot per drawable id.
 * A separate indicator view then slides across the dots by the scroll offset, using the dot
 * spacing measured once after the first layout. Long-pressing an image renders it onto a white
 * background and saves it to the gallery.
 */
package com.example.xylogistics.my;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.ImageUtils;

import java.util.ArrayList;

public class MyQrCodeActivity extends BaseActivity {

    private TextView tv_title;
    private LinearLayout img_back;
    private ViewPager viewPager;
    private LinearLayout ll_xx;
    private ImageView mXhdian;
    /**
     * Pixel distance between the left edges of the first two dots; it stays 0 until the global
     * layout callback measures it.
     */
    private int mPointDis;
    private TextView tv_tip;

    /**
     * Order matters: onPageSelected gives the first page the download tip and the last page the
     * subscription tip.
     */
    private int[] mInageIds = new int[]{
            R.drawable.icon_home_me_app_code,
            R.drawable.icon_home_me_account_code,
    };
    /**
     * Filled once in initData and reused by GuideAdapter, so each page view is a single long-lived
     * instance.
     */
    private ArrayList<ImageView> mImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);

        setContentView(R.layout.activity_my_qr_code);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initView();
        initData();

    }

    private void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll_xx = (LinearLayout) findViewById(R.id.ll_xx);
        mXhdian = (ImageView) findViewById(R.id.iv_xh);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
    }

    private void initData() {
        tv_title.setText("我的二维码");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mImageView = new ArrayList<>();

        for (int i = 0; i < mInageIds.length; i++) {
            //初始化并添加ImageView
            ImageView image = new ImageView(this);
            image.setImageResource(mInageIds[i]);
            mImageView.add(image);

            //创建点，并把点加到线性布局上
            ImageView point = new ImageView(this);
            point.setImageResource(R.drawable.shap_point_pager_gray);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, //宽度自适应
                            ViewGroup.LayoutParams.WRAP_CONTENT //高度自适应
                    );
            // The first dot gets no margin, and every later dot is vertically centred with a
            // 20-pixel left margin, so the spacing between left edges is one dot width plus 20.
            if (i > 0) {
                params.gravity = Gravity.CENTER_VERTICAL;
                params.leftMargin = 20;
            }
            point.setLayoutParams(params);
            ll_xx.addView(point);
        }
        viewPager.setAdapter(new GuideAdapter());
        //监听ViewPager滑动的事件
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // With two images, position 0 and size-1 cover every page; with more images, the
                // middle pages would keep the previous tip.
                if (position == 0) {
                    tv_tip.setText("扫一扫 下载APP");
                } else if (position == (mImageView.size() - 1)) {
                    tv_tip.setText("扫一扫 关注订阅号");
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                System.out.println("当前位置:" + position + ";移动偏移百分比:" + positionOffset);
                //两点间的移动距离
                int leftMargin = (int) (mPointDis * positionOffset) + mPointDis * position;

                //更改小红点的左边距
                //只需要修改辅助红点的移动位置即可，不用给原始点添加。
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mXhdian.getLayoutParams();
                // The margin is mPointDis times the page position plus the fraction scrolled. For
                // example, with mPointDis 40, halfway from page 0 gives 20 and resting on page 1
                // gives 40. The indicator's parent must be a RelativeLayout for the cast above to
                // hold.
                params.leftMargin = leftMargin;
                mXhdian.setLayoutParams(params);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //在页面布局完成之后，获取两点间的距离
        mXhdian.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so the spacing is measured only on the first layout pass.
                mXhdian.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                // Needs at least two dots in ll_xx, which holds with the two ids in mInageIds.
                mPointDis = ll_xx.getChildAt(1).getLeft() - ll_xx.getChildAt(0).getLeft();
                System.out.println("圆点的距离：" + mPointDis);
            }
        });


    }

    class GuideAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageView.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself, so identity is the matching test.
            return view == object;//判断view是否等于object
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Because the views are reused, destroyItem must detach each one so that a later
            // instantiateItem can add it again without it already having a parent.
            ImageView imageView = mImageView.get(position);
            //添加到容器中
            container.addView(imageView);
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    // The drawing cache is copied into a new bitmap. The canvas is then filled
                    // white and the image drawn over it, so transparent areas come out white in
                    // the saved file.
                    imageView.setDrawingCacheEnabled(true);
                    Bitmap bitmap1 = Bitmap.createBitmap(imageView.getDrawingCache());
                    imageView.setDrawingCacheEnabled(false);
                    Canvas canvas = new Canvas(bitmap1);
                    canvas.drawColor(Color.WHITE);
                    imageView.draw(canvas);
                    ImageUtils.saveImageToGallery(MyQrCodeActivity.this, bitmap1);
                    showToast("长按图片保存成功");
                    // Returning false leaves the long click unconsumed.
                    return false;
                }
            });
            return imageView;
        }

        //从容器中移除页面
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
