/*
 * Backs a pager of pictures in which each page is a new ImageView that fills the container. The
 * subclass's show fills the view, and destroyItem removes it again. The page view itself is the
 * key object, so isViewFromObject compares identities. A tap on any page calls the finish callback
 * when one is set.
 */
package com.example.xylogistics.lateralspreads;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.xylogistics.R;

import java.util.ArrayList;

/**
 * One full-screen page per picture (an image URL in ImageAdapter, a local Uri in BitmapPicAdapter);
 * a tap on a page closes the viewer. defaultImageType picks the placeholder: 0 门店, 1 商品, 2 头像.
 */
public abstract class PicPagerAdapter<T> extends PagerAdapter {

    final Context context;
    private final ArrayList<T> pictures;
    final int defaultImageType;
    private OnFinishCallBack onFinishCallBack;

    PicPagerAdapter(Context context, ArrayList<T> pictures, int defaultImageType) {
        this.context = context;
        this.pictures = pictures;
        this.defaultImageType = defaultImageType;
    }

    /** Puts the picture into the page's view. */
    abstract void show(ImageView imageView, T picture);

    public void setOnFinishCallBack(OnFinishCallBack onFinishCallBack) {
        this.onFinishCallBack = onFinishCallBack;
    }

    @Override
    public int getCount() {
        // The list is held by reference, so its size is read on each call; if the caller changes
        // the list, the pager must be told before it sees the new count.
        return pictures.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is read when the tap happens, so one set after pages already exist
                // still works; until it is set, taps do nothing.
                if (onFinishCallBack != null) {
                    onFinishCallBack.finishShowPic();
                }
            }
        });
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // show runs after the view is added to the container, so a subclass may fill it at once or
        // later, for example from a background task.
        show(imageView, pictures.get(position));
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Type 1 gives spzwt and type 2 gives icon_head_ywy; any other value, such as 0 or 7, falls
     * through to mdzwt.
     */
    int defaultImageRes() {
        if (defaultImageType == 1) {
            return R.drawable.spzwt;
        } else if (defaultImageType == 2) {
            return R.drawable.icon_head_ywy;
        }
        return R.drawable.mdzwt;
    }

    public interface OnFinishCallBack {
        void finishShowPic();
    }
}
