package com.example.xylogistics.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

public class ScreenUtils {

    /**
     * Width of the screen in pixels in the current orientation.
     */
    public static int getScreenWidth(Context context) {
        return UIUtils.getScreenWidth(context);
    }

    /**
     * The bitmap as a JPEG (quality 100) in Base64 without line breaks, the form in which images
     * are uploaded.
     */
    public static String Bitmapisconvertedtoabytestream(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
