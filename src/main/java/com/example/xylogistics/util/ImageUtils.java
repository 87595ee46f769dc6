package com.example.xylogistics.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.example.xylogistics.Homefeatures.TheNewStoreActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Photos taken or picked for upload: paths, rotation, compression, saving.
 */
public class ImageUtils {

    //returnRotatePhoto2 解码后的最长边 (像素)
    private static final int MAX_SIDE = 1280;

    /**
     * File path behind a content:// or file:// Uri, or null when it has none.
     */
    public static String getPath(Context context, Uri uri) {
        return TheNewStoreActivity.getPath(context, uri);
    }

    /**
     * Uri for a file the camera may write to: a FileProvider Uri on Android 7 and later.
     */
    public static Uri getUriForFile(Context context, File file) {
        return TheNewStoreActivity.getUriForFile(context, file);
    }

    /**
     * Degrees (0, 90, 180 or 270) the picture has to be turned clockwise to stand upright, from
     * its EXIF orientation; 0 when the path is null or the file carries no orientation.
     */
    public static int readPictureDegree(String path) {
        if (path == null) {
            return 0;
        }
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * The picture at uri in full size, turned by degree. Callers compress it before upload.
     */
    public static Bitmap returnRotatePhoto(Context context, Uri uri, int degree) throws IOException {
        return rotate(decode(context, uri, null), degree);
    }

    /**
     * The picture at uri scaled down by a power of two until its longest side is at most 1280
     * pixels, turned by degree; for callers that upload it as it is.
     */
    public static Bitmap returnRotatePhoto2(Context context, Uri uri, int degree) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        int sampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        return rotate(decode(context, uri, options), degree);
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("cannot open " + uri);
        }
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("not an image: " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int degree) {
        if (degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        if (rotated != bitmap) {
            bitmap.recycle();
        }
        return rotated;
    }

    /**
     * A new bitmap holding the image after JPEG compression at quality 80; the source is left as
     * it is (callers may recycle it).
     */
    public static Bitmap compressImage80(Bitmap image) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * Adds the bitmap to the device's picture gallery (MediaStore) as a JPEG.
     */
    public static void saveImageToGallery(Context context, Bitmap bitmap) {
        String name = "xylogistics_" + System.currentTimeMillis();
        MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, null);
    }
}
