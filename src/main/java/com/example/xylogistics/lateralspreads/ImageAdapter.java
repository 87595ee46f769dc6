package com.example.xylogistics.lateralspreads;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.xylogistics.R;

import java.util.ArrayList;

/**
 * One full-screen page per image URL, loaded through ImageLoadTask; a tap on a page closes the
 * viewer. defaultImageType picks the placeholder: 0 门店, 1 商品, 2 头像.
 */
public class ImageAdapter extends PagerAdapter {

    private Context context;
    private ArrayList<String> urls;
    private int defaultImageType;
    private OnFinishCallBack onFinishCallBack;

    public ImageAdapter(Context context, ArrayList<String> urls, int defaultImageType) {
        this.context = context;
        this.urls = urls;
        this.defaultImageType = defaultImageType;
    }

    public void setOnFinishCallBack(OnFinishCallBack onFinishCallBack) {
        this.onFinishCallBack = onFinishCallBack;
    }

    @Override
    public int getCount() {
        return urls.size();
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
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        new ImageLoadTask(context, imageView, urls.get(position),
                context.getResources().getDrawable(defaultImageRes(defaultImageType)), defaultImageType).execute();
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    static int defaultImageRes(int defaultImageType) {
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
