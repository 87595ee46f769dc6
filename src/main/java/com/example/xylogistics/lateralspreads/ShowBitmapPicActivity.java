/*
 * Full-screen pager that shows a list of image Uris, starting on the first page, with a row of
 * dots marking the current page. navigateTo packs the list into an Intent. onCreate inflates the
 * layout, finds the pager and the dot row, then reads the extras and builds a BitmapPicAdapter.
 * The adapter calls finishShowPic to close the viewer with the zoom-out animation.
 */
package com.example.xylogistics.lateralspreads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

import java.util.ArrayList;

public class ShowBitmapPicActivity extends BaseActivity implements BitmapPicAdapter.OnFinishCallBack {

    private static final String EXTRA_KEY_ITEM_IMAGE_URL = "extra.imageUrl";
    private ViewPager mViewPager;

    private LinearLayout mPageDotLl;

    private String mCurrentImageUrl;

    private ArrayList<Uri> photoUrlList;
    private ArrayList<Bitmap> photoBitmapList;

    private int defaultImageType = 0;


    private int mCurPageIndex;

    private int mPageCount;

    /**
     * The list travels under the "Imageurl" key and is read back with getSerializableExtra; the
     * opening animation replaces the default transition.
     */
    public static void navigateTo(Activity activity,  ArrayList<Uri> imgUrl) {
        Intent intent = new Intent(activity, ShowBitmapPicActivity.class);
        intent.putExtra("Imageurl", imgUrl);
        intent.putExtra("defaultImageType", 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_zoom_open, 0);
    }

    /**
     * Same extras as the other overload, plus the bitmap under "imageBitmap"; the list must still
     * be supplied because the pager is built from it.
     */
    public static void navigateTo(Activity activity,  Bitmap imgbt,ArrayList<Uri> imgUrl) {
        Intent intent = new Intent(activity, ShowBitmapPicActivity.class);
        intent.putExtra("imageBitmap", imgbt);
        intent.putExtra("defaultImageType", 0);
        intent.putExtra("Imageurl",imgUrl);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_zoom_open, 0);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        // The fullscreen flag hides the status bar. findWidget must run before initWidget because
        // initData uses the views it finds.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_origin_pic);
        findWidget();
        initWidget();

    }

    protected void findWidget() {
        mViewPager = (ViewPager) findViewById(R.id.show_origin_pic_vp);
        mPageDotLl = (LinearLayout) findViewById(R.id.show_origin_pic_dot);
    }

    private void initWidget() {
        Intent intent = getIntent();
        photoUrlList= (ArrayList<Uri>) getIntent().getSerializableExtra("Imageurl");
        defaultImageType=intent.getIntExtra("defaultImageType",0);
        initData();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initData() {

        // photoUrlList must be non-null here, since size() is called on it directly.
        mPageCount = photoUrlList.size();

        mCurPageIndex = 0;

        BitmapPicAdapter imageAdapter = new BitmapPicAdapter(this, photoUrlList,defaultImageType);
        imageAdapter.setOnFinishCallBack(this);
        mViewPager.setAdapter(imageAdapter);
        mViewPager.setCurrentItem(mCurPageIndex);

        setOvalLayout();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setOvalLayout() {
        // With no pages, no dots are added and no page listener is set.
        if (mPageCount > 0) {
            mPageDotLl.removeAllViews();
            // One dot is inflated per page, so the dot index matches the page index.
            for (int i = 0; i < mPageCount; i++) {
                mPageDotLl.addView(LayoutInflater.from(this).inflate(R.layout.vp_dot, mPageDotLl, false));
            }
            mPageDotLl.getChildAt(mCurPageIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_white);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Grays the previous dot before whitening the new one; for example, moving from
                // page 0 to page 2 of 3 grays dot 0, whitens dot 2 and sets mCurPageIndex to 2.
                public void onPageSelected(int position) {
                    mPageDotLl.getChildAt(mCurPageIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_gray);
                    mPageDotLl.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_white);
                    mCurPageIndex = position;
                }

                public void onPageScrollStateChanged(int state) {
                }
            });
        }
    }

    private int getCurrentIndex(ArrayList<String> photoUrlList) {
        return photoUrlList.indexOf(mCurrentImageUrl);
    }

    @Override
    public void finishShowPic() {
        // Called by the adapter. finish comes first, then overridePendingTransition swaps the exit
        // for the zoom-close animation.
        finish();
        overridePendingTransition(0, R.anim.activity_zoom_close);
    }


}
