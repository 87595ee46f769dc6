/*
 * Draws the normal image into an offscreen layer, then erases every pixel outside the largest
 * circle that fits the padded content area, so the picture shows as a disc with transparent
 * corners. init sets the scale type and prepares a mask paint and path once. onDraw rebuilds the
 * circle from the current size and padding on every draw.
 */
package com.example.xylogistics.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that shows its picture cropped to a circle (centre-cropped by default), for head
 * photos loaded with Picasso.
 */
public class CircleImageView extends ImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path maskPath = new Path();

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Runs after the ImageView constructor has applied any XML attributes, so a scaleType
        // given in XML is replaced by centre-crop.
        setScaleType(ScaleType.CENTER_CROP);
        // With DST_OUT, whatever the mask paint covers is erased from what is already in the layer
        // rather than painted over.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        // The erase has to act on a separate layer holding only this view's image; drawing DST_OUT
        // straight onto the canvas would also clear whatever lies behind the view.
        int layer = canvas.saveLayer(0, 0, width, height, null);
        super.onDraw(canvas);
        // Clear everything outside the circle.
        float cx = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2F;
        float cy = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom()) / 2F;
        // For a 100 x 80 view with padding 10 on every side, the content area is 80 x 60, so the
        // centre is (50, 40) and the radius is 30.
        float radius = Math.min(width - getPaddingLeft() - getPaddingRight(),
                height - getPaddingTop() - getPaddingBottom()) / 2F;
        maskPath.reset();
        maskPath.setFillType(Path.FillType.INVERSE_WINDING);
        maskPath.addCircle(cx, cy, radius, Path.Direction.CW);
        canvas.drawPath(maskPath, maskPaint);
        canvas.restoreToCount(layer);
    }
}
