package com.example.xylogistics.lateralspreads;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * The pages of local picture Uris; the placeholder shows while a picture has no Uri.
 */
public class BitmapPicAdapter extends PicPagerAdapter<Uri> {

    public BitmapPicAdapter(Context context, ArrayList<Uri> photos, int defaultImageType) {
        super(context, photos, defaultImageType);
    }

    @Override
    void show(ImageView imageView, Uri uri) {
        if (uri != null) {
            imageView.setImageURI(uri);
        } else {
            imageView.setImageResource(defaultImageRes());
        }
    }
}
