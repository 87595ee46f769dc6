/*
 * Shows a placeholder in an ImageView, then hands the image URL to GlideUtils with a placeholder
 * chosen by type. The AsyncTask only stages the work: onPreExecute shows the placeholder and
 * cancels on an empty file name, doInBackground checks that the view and context are still held
 * and returns the URL, and onPostExecute loads it on the main thread. The view and its context are
 * held weakly.
 */
package com.example.xylogistics.lateralspreads;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.GlideUtils;

import java.lang.ref.WeakReference;

public class ImageLoadTask extends AsyncTask<Void, Void, String> {

    private Drawable mDefaultDrawable;

    private String mImageUrl;

    private String mImageName;

    private WeakReference<ImageView> mImageViewWRF;
    private WeakReference<Context> mContextWRF;

    private int mImageViewWidth;
    private int mImageViewHeight;
    private Context context;
    /**
     * Selects the Glide placeholder: 0, 1 or 2; any other value makes onPostExecute load nothing.
     */
    private int defaultImageType = 0;

    public ImageLoadTask(ImageView iv, String imageUrl) {
        this(null, iv, imageUrl, null,0);
    }

    public ImageLoadTask(Context context, ImageView iv, String imageUrl, Drawable defaultDrawable, int defaultImageType) {
        this.context = context;
        mImageUrl = imageUrl;
        // imageUrl and iv must be non-null. The name is the text after the last slash: "a/b/c.jpg"
        // gives "c.jpg", a URL ending in "/" gives an empty name, and one without a slash is kept
        // whole because lastIndexOf returns -1.
        int lastSlashIndex = imageUrl.lastIndexOf("/");
        mImageName = imageUrl.substring(lastSlashIndex + 1);
        mImageViewWRF = new WeakReference<ImageView>(iv);
        mContextWRF = new WeakReference<Context>(iv.getContext());
        this.defaultImageType = defaultImageType;
        mDefaultDrawable = defaultDrawable;
        if (mDefaultDrawable == null) {
            mDefaultDrawable = iv.getContext().getResources().getDrawable(R.drawable.mdzwt);
        }
    }




    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        ImageView imageView = mImageViewWRF.get();
        if (imageView != null) {
            imageView.setImageDrawable(mDefaultDrawable);
            // An empty name cancels the task, so AsyncTask skips onPostExecute and only the
            // placeholder remains.
            if(TextUtils.isEmpty(mImageName)) {
                cancel(false);
            } else {
                mImageViewHeight = imageView.getHeight();
                mImageViewWidth = imageView.getWidth();

                // Measure the ImageView if it has not been laid out yet
                if (mImageViewHeight == 0 || mImageViewWidth == 0) {
                    // measure(0, 0) passes UNSPECIFIED specs, which gives the view's own desired
                    // size before layout.
                    imageView.measure(0, 0);
                    mImageViewWidth = imageView.getMeasuredWidth();
                    mImageViewHeight = imageView.getMeasuredHeight();
                }
            }
        }
    }

    @Override
    protected String doInBackground(Void... voids) {
        ImageView imageView = mImageViewWRF.get();
        Context context = mContextWRF.get();
        // View was released or task was cancelled
        if (imageView == null || context == null || isCancelled()) {
            return null;
        }
        return mImageUrl;
    }

    @Override
    protected void onPostExecute(String url) {
        super.onPostExecute(url);
        ImageView imageView = mImageViewWRF.get();
        if (url != null) {
            if(defaultImageType==0){
                GlideUtils.loadImage(context, url, R.drawable.mdzwt,imageView);
            }else if(defaultImageType==1){
                GlideUtils.loadImage(context, url, R.drawable.spzwt,imageView);

            }else if(defaultImageType==2){
                GlideUtils.loadImage(context, url, R.drawable.icon_head_ywy,imageView);

            }
        }
    }
}
