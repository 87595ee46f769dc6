package com.example.xylogistics.lateralspreads;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One full-screen page per local picture Uri; a tap on a page closes the viewer. The placeholder
 * of defaultImageType shows while a picture has no Uri.
 */
public class BitmapPicAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<Uri> photos;
    private int defaultImageType;
    private OnFinishCallBack onFinishCallBack;

    public BitmapPicAdapter(Context context, ArrayList<Uri> photos, int defaultImageType) {
        this.context = context;
        this.photos = photos;
        this.defaultImageType = defaultImageType;
    }

    public void setOnFinishCallBack(OnFinishCallBack onFinishCallBack) {
        this.onFinishCallBack = onFinishCallBack;
    }

    @Override
    public int getCount() {
        return photos.size();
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
                if (onFinishCallBack != null) {
                    onFinishCallBack.finishShowPic();
                }
            }
        });
        Uri uri = photos.get(position);
        if (uri != null) {
            imageView.setImageURI(uri);
        } else {
            imageView.setImageResource(ImageAdapter.defaultImageRes(defaultImageType));
        }
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface OnFinishCallBack {
        void finishShowPic();
    }
}
