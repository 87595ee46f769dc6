package com.example.xylogistics.updateapp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar (0-100) with the percentage written at the end of the filled part:
 * filled bar, "NN%", then the remaining bar.
 */
public class NumberProgressBar extends View {
    private static final int MAX = 100;
    private static final int REACHED_COLOR = 0xFFF39800;
    private static final int UNREACHED_COLOR = 0xFFCCCCCC;

    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float reachedBarHeight;
    private final float unreachedBarHeight;
    private final float textOffset;
    private int progress = 0;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        reachedBarHeight = 2F * density;
        unreachedBarHeight = 1F * density;
        textOffset = 3F * density;
        reachedPaint.setColor(REACHED_COLOR);
        unreachedPaint.setColor(UNREACHED_COLOR);
        textPaint.setColor(REACHED_COLOR);
        textPaint.setTextSize(12F * scaledDensity);
    }

    /**
     * @param progress percent done, clamped to 0-100
     */
    public void setProgress(int progress) {
        int value = Math.max(0, Math.min(progress, MAX));
        if (value != this.progress) {
            this.progress = value;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        int wantHeight = (int) Math.ceil(Math.max(textHeight, reachedBarHeight)) + getPaddingTop() + getPaddingBottom();
        int wantWidth = (int) (200 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2F;
        String text = progress + "%";
        float textWidth = textPaint.measureText(text);
        float available = right - left;

        float reachedEnd = left + (available - textWidth - 2 * textOffset) * progress / MAX;
        if (reachedEnd > left) {
            canvas.drawRect(left, centerY - reachedBarHeight / 2F, reachedEnd,
                    centerY + reachedBarHeight / 2F, reachedPaint);
        }
        float textStart = progress == 0 ? left : reachedEnd + textOffset;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        canvas.drawText(text, textStart, centerY - (fm.ascent + fm.descent) / 2F, textPaint);
        float unreachedStart = textStart + textWidth + textOffset;
        if (unreachedStart < right) {
            canvas.drawRect(unreachedStart, centerY - unreachedBarHeight / 2F, right,
                    centerY + unreachedBarHeight / 2F, unreachedPaint);
        }
    }
}
