/*
 * Shows a guide of three full-screen images in a ViewPager, with one indicator dot per page and a
 * highlighted dot that slides as the user swipes. inintDate builds the page images and the dots.
 * GuideAdapter then serves those same image views as pages. After the first layout pass the pixel
 * gap between dots is measured, and the scroll callback uses that gap to position the highlight.
 * The start button appears only on the last page and leads to LoginActivity.
 */
package com.example.xylogistics.home;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.util.UiStartUtil;

import java.util.ArrayList;

public class NewhandActivity extends BaseActivity {
	// viewpager添加的imageview控件
	private ArrayList<ImageView> mImageView;
	// 引用资源图片，存放不同的图片的id
	private int[] mInageIds = new int[] { R.drawable.guide_1,
			R.drawable.guide_2, R.drawable.guide_3 };
	// 页面
	private ViewPager mVp_pager;
	// 小圆点集合
	private LinearLayout ll_xx;
	//小红点
	private ImageView mXhdian;
	/**
	 * Pixel distance between two adjacent dots; it stays 0 until the layout listener runs, so the
	 * highlight does not move before then.
	 */
	private int  mPointDis;
	private Button btn_start;
	@Override
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//手机中添加当前Activity
		addActivity(NewhandActivity.this);
		setContentView(R.layout.activity_newhand);
		// 页面初始化
		initUI();
		// 数据初始化
		inintDate();
		// 设置适配器
		mVp_pager.setAdapter(new GuideAdapter());
		
		//3.设置监听
		mVp_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {		
			//3.当页面滚动的时候会调用此方法，这个方法调用的次数比较频繁。
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				System.out.println("当前位置:"+position+";移动偏移百分比:"+positionOffset);
				// Example: with mPointDis 50, position 1 and offset 0.5, the margin is 25 + 50 =
				// 75 px, halfway between the second and third dots.
				int leftMargin = (int) (mPointDis*positionOffset)+position*mPointDis;
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mXhdian.getLayoutParams();
				params.leftMargin = leftMargin;;
				mXhdian.setLayoutParams(params);
			}

			//2.当一个新页面被选中的时候
			@Override
			public void onPageSelected(int position) {
				// Only the last page, index 2 for three images, shows the start button.
				if(position == mImageView.size()-1){
					btn_start.setVisibility(View.VISIBLE);
				}else{
					btn_start.setVisibility(View.INVISIBLE);
				}
			}

			// 1.当页面滚动状态发生变化的时候会调用的方法。
			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		//计算任意两个原点的距离。
		mXhdian.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				//移除视图树的监听。
				mXhdian.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				//计算两个圆点的距离
				mPointDis = ll_xx.getChildAt(1).getLeft()-ll_xx.getChildAt(0).getLeft();
				System.out.println("圆点的距离："+mPointDis);
			}
		});

	}
	
	private void inintDate() {
		mImageView = new ArrayList<ImageView>();
		for (int i = 0; i < mInageIds.length; i++) {
			// 给每一页的imagview设置背景
			ImageView iv_view = new ImageView(this);
			iv_view.setBackgroundResource(mInageIds[i]);
			// 循环addImagview，实现引导页的imageview的内容
			mImageView.add(iv_view);
			// 页面对应的圆点动态添加
			ImageView point = new ImageView(this);
			//设置圆点的背景文件
			point.setImageResource(R.drawable.shap_point);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);;
			//设置左边距，除了第一个位置，其他的圆点左边设置左边距
			if(i>0){
				params.gravity = Gravity.CENTER_VERTICAL;
				params.leftMargin = 20;
				params.height = 30;
			}
			//设置圆点的参数。
			point.setLayoutParams(params);
			ll_xx.addView(point);
		}
		/**
		 * 9.给开始体验按钮添加点击事件
		 */
		btn_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// finish stops the back key from returning to the guide after login opens.
				UiStartUtil.getInstance().startToActivity(getApplication(), LoginActivity.class, null);
				finish();
			}
		});

	}

	private void initUI() {
		mVp_pager = (ViewPager) findViewById(R.id.vp_pager);
		mXhdian = (ImageView) findViewById(R.id.iv_xh);;
		ll_xx = (LinearLayout) findViewById(R.id.ll_xx);
		btn_start = (Button) findViewById(R.id.btn_start);
	}

	/**
	 * Pages are the prebuilt ImageViews from mImageView rather than new views, so the page count
	 * is the list size.
	 */
	class GuideAdapter extends PagerAdapter {

		// viewpager中一共多少个的显示条目
		@Override
		public int getCount() {
			return mImageView.size();
		}

		// 判断视图是否与条目对象对应
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		// 相当于BaseAdapter中的getview的方法
		// position对于ListVIew中的position
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// 2添加给VIewPager当中
			ImageView iv = mImageView.get(position);
			// A view can have only one parent, so destroyItem must remove the view before it can
			// be added here again.
			container.addView(iv);
			// 1.3返回VIEW作为ViewPager的条目对象Object。
			return iv;
		}

		// position当前VIewPager被销毁的位置,object要销毁的对象。
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

}
