/*
 * Full-screen pager that shows a list of image URLs, opening on the one the caller tapped, with
 * dots marking the current page and an optional callback when it closes. navigateTo stores the
 * tapped URL, the list and a placeholder type in the Intent, and sets or clears the static
 * listener. onCreate reads them back, finds the tapped URL's index in the list and builds an
 * ImageAdapter. The adapter calls finishShowPic, which closes with the zoom-out animation and
 * fires the listener once.
 */
package com.example.xylogistics.lateralspreads;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;

import java.util.ArrayList;

public class ShowOriginPicActivity extends BaseActivity implements ImageAdapter.OnFinishCallBack {

    /**
     * Intent key for the tapped image URL, written by navigateTo and read by initWidget.
     */
    private static final String EXTRA_KEY_ITEM_IMAGE_URL = "extra.imageUrl";

    private ViewPager mViewPager;

    private LinearLayout mPageDotLl;

    private String mCurrentImageUrl;

    private ArrayList<String> photoUrlList;

    /**
     * Passed through to ImageAdapter; it is 0 unless the int overload of navigateTo is used.
     */
    private int defaultImageType = 0;

    private int mCurPageIndex;

    private int mPageCount;
    /**
     * Static, set before the activity starts; cleared when a viewer is opened without one or
     * after it has been called.
     */
    private static OnFinishPicListener mListener;

    /**
     * This overload sets no listener, so closing the viewer it opens notifies no one.
     */
    public static void navigateTo(Activity activity, String imgUrl, ArrayList<String> presentList) {
        mListener = null;
        Intent intent = new Intent(activity, ShowOriginPicActivity.class);
        intent.putExtra(EXTRA_KEY_ITEM_IMAGE_URL, imgUrl);
        intent.putExtra("Imageurl", presentList);
        intent.putExtra("defaultImageType", 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_zoom_open, 0);
    }

    public static void navigateTo(Activity activity, String imgUrl, ArrayList<String> presentList, OnFinishPicListener listener) {
        // Set before the activity starts so finishShowPic can reach it; the other navigateTo
        // overloads clear a previously set listener.
        mListener = listener;
        Intent intent = new Intent(activity, ShowOriginPicActivity.class);
        intent.putExtra(EXTRA_KEY_ITEM_IMAGE_URL, imgUrl);
        intent.putExtra("Imageurl", presentList);
        intent.putExtra("defaultImageType", 0);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_zoom_open, 0);
    }

    /**
     * Like the first overload, but the caller chooses the placeholder type passed to ImageAdapter.
     */
    public static void navigateTo(Activity activity, String imgUrl, ArrayList<String> presentList, int defaultImageType) {
        mListener = null;
        Intent intent = new Intent(activity, ShowOriginPicActivity.class);
        intent.putExtra(EXTRA_KEY_ITEM_IMAGE_URL, imgUrl);
        intent.putExtra("Imageurl", presentList);
        intent.putExtra("defaultImageType", defaultImageType);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_zoom_open, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_origin_pic);
        // The views must exist before initWidget, because initData attaches the adapter and the
        // dots to them.
        findWidget();
        initWidget();

    }

    protected void findWidget() {
        mViewPager = (ViewPager) findViewById(R.id.show_origin_pic_vp);
        mPageDotLl = (LinearLayout) findViewById(R.id.show_origin_pic_dot);
    }

    private void initWidget() {
        Intent intent = getIntent();
        mCurrentImageUrl = intent.getStringExtra(EXTRA_KEY_ITEM_IMAGE_URL);
        // A missing list leaves photoUrlList null, and initData then fails on size().
        photoUrlList = (ArrayList<String>) getIntent().getSerializableExtra("Imageurl");
        defaultImageType = intent.getIntExtra("defaultImageType", 0);
        initData();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initData() {

        mPageCount = photoUrlList.size();

        // indexOf returns -1 when the clicked URL is not in the list; the first page is shown then.
        mCurPageIndex = getCurrentIndex(photoUrlList);
        if (mCurPageIndex < 0) {
            mCurPageIndex = 0;
        }

        ImageAdapter imageAdapter = new ImageAdapter(this, photoUrlList, defaultImageType);
        imageAdapter.setOnFinishCallBack(this);
        mViewPager.setAdapter(imageAdapter);
        mViewPager.setCurrentItem(mCurPageIndex);

        setOvalLayout();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public void setOvalLayout() {
        // Dots are built only for a non-empty list. In that case mCurPageIndex is 0 or the index
        // found by indexOf, so getChildAt finds a dot.
        if (mPageCount > 0) {
            mPageDotLl.removeAllViews();
            for (int i = 0; i < mPageCount; i++) {
                mPageDotLl.addView(LayoutInflater.from(this).inflate(R.layout.vp_dot, mPageDotLl, false));
            }
            mPageDotLl.getChildAt(mCurPageIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.shape_circle_white);
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                // Grays the previous dot before whitening the new one and recording its index; for
                // example, moving from page 1 to page 2 of [a, b, c] turns dot 1 gray and dot 2
                // white.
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
        // indexOf compares with equals and returns the first match, so with duplicate URLs the
        // first copy is shown; for [a, b, c] and "b" it returns 1.
        return photoUrlList.indexOf(mCurrentImageUrl);
    }

    @Override
    public void finishShowPic() {
        finish();
        overridePendingTransition(0, R.anim.activity_zoom_close);
        // Cleared after the call so the listener fires at most once for each time it is set.
        if (mListener != null) {
            mListener.onFinishShow();
            mListener = null;
        }

    }

    /**
     * 销毁时，回调
     */
    public interface OnFinishPicListener {
        /**
         * Called after finish() and the close transition have been requested.
         */
        void onFinishShow();
    }

    /**
     * Writes the same static field as navigateTo, so it affects whichever viewer closes next, not
     * only this instance.
     */
    public void setOnFinishPicListener(OnFinishPicListener l) {
        mListener = l;
    }
}
