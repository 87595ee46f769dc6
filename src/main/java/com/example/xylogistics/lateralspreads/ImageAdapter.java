/*
 * Fills each pager page by starting a fresh ImageLoadTask for that page's URL and passing it the
 * placeholder drawable chosen by defaultImageType.
 */
package com.example.xylogistics.lateralspreads;

import android.content.Context;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The pages of image URLs, loaded through ImageLoadTask.
 */
public class ImageAdapter extends PicPagerAdapter<String> {

    public ImageAdapter(Context context, ArrayList<String> urls, int defaultImageType) {
        super(context, urls, defaultImageType);
    }

    @Override
    void show(ImageView imageView, String url) {
        new ImageLoadTask(context, imageView, url, context.getResources().getDrawable(defaultImageRes()), defaultImageType).execute();
    }
}
