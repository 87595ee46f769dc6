/*
 * Wraps Glide image requests into imageviews, choosing error fallback and disk caching per call.
 */
package com.example.xylogistics.util;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.xylogistics.R;

/**
 * 图片加载工具
 */
public class GlideUtils {

    //加载大图
    public static void loadImage(Context context,String url,ImageView iv){
        // Binds the request to the application context, shows plain white if the load fails, and
        // caches every variant on disk.
        Glide.with(context.getApplicationContext()).load(url).error(R.color.white).diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(iv);
    }

    public static void loadImage(Context context, String url, int resourceId, ImageView iv){
        // Applies GlideRoundTransform, shows the caller's resource on failure, and keeps only the
        // source data on disk.
        Glide.with(context.getApplicationContext()).load(url).transform(new GlideRoundTransform(context))
                .error(resourceId)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(iv);
    }

}
