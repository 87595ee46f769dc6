/*
 * Draws a vertical wheel of strings and turns touches into scrolling: a drag moves totalScrollY
 * directly (bounded at the ends unless the wheel loops), a fling hands the velocity to
 * LoopTimerTask, and a tap away from the centre hands a target index to MyTimerTask. Each of these
 * runs on a java.util.Timer thread every 10 ms and changes the shared package-visible fields,
 * posting to handler to redraw or report. When movement ends, onScrollStopped either starts snap()
 * to slide onto the nearest row or folds the whole rows of totalScrollY into positon and sends
 * 3000. Callers must call setArrayList before setInitPosition, since the position is clamped
 * against the current list.
 */
package com.example.xylogistics.timepicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * A vertical wheel of strings. The item under the two divider lines is the selected one.
 * <p>
 * Scrolling state: {@code positon} is the index the wheel rests on and {@code totalScrollY} the
 * pixels scrolled away from it (positive = towards later items). Each time the wheel comes to
 * rest it is rebased so that {@code totalScrollY} is 0 again. A fling runs {@link LoopTimerTask},
 * a tap on a row above or below the centre scrolls to it with {@link MyTimerTask}; both post
 * through {@link MessageHandler}: 1000 redraws, 2000 means "stopped" (snap to the nearest row),
 * 3000 reports the selection to the {@link LoopListener}.
 */
public class LoopView extends View {
    /**
     * The measured height is this many rows, e.g. 7 × 96 px = 672 px plus padding.
     */
    private static final int VISIBLE_ITEMS = 7;
    private static final float DEFAULT_TEXT_SIZE_SP = 16F;
    private static final float CENTER_SCALE = 1.2F;

    // Shared with LoopTimerTask, MyTimerTask and MessageHandler.
    Handler handler;
    int totalScrollY;
    boolean isLoop = true;
    int positon;
    /**
     * The row height is this times itemTextHeight, so the text takes about half of each row.
     */
    float lineSpacingMultiplier = 2.0F;
    /**
     * Set by measureTextHeight; both row height and the side margin in onMeasure derive from it.
     */
    int itemTextHeight;
    List<String> arrayList = new ArrayList<String>();

    private LoopListener loopListener;
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int outerTextColor = 0xFFAFAFAF;
    private int centerTextColor = 0xFF313131;
    /** px */
    private float textSize;
    /** px; 0 means CENTER_SCALE times textSize */
    private float centerTextSize;
    private GestureDetector gestureDetector;
    private Timer timer;
    private boolean flinging;
    private boolean scrolled;

    public LoopView(Context context) {
        super(context);
        init(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        handler = new MessageHandler(this);
        // Example: 16 sp at a scaledDensity of 3 is 48 px.
        textSize = DEFAULT_TEXT_SIZE_SP * getResources().getDisplayMetrics().scaledDensity;
        outerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFFD5D5D5);
        // At least 1 px, so the divider lines show on low-density screens.
        linePaint.setStrokeWidth(Math.max(1F, getResources().getDisplayMetrics().density));
        measureTextHeight();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Any new touch stops a running fling, snap or tap scroll at once.
                cancelTimer();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is the previous position minus the current one, so dragging the finger
                // up makes totalScrollY grow and brings later items to the centre.
                scrolled = true;
                scrollByPixels(Math.round(distanceY));
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Marks the gesture so onTouchEvent leaves ending it to the fling task rather than
                // calling onScrollStopped itself.
                flinging = true;
                cancelTimer();
                timer = new Timer();
                timer.schedule(new LoopTimerTask(LoopView.this, velocityY, timer), 0, 10);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
    }

    // ---------------------------------------------------------------- public API

    public void setArrayList(List<String> list) {
        cancelTimer();
        // A null list is treated as empty; the position is clamped to the new list but left as it
        // is when the list is empty.
        arrayList = list == null ? new ArrayList<String>() : list;
        if (!arrayList.isEmpty()) {
            positon = Math.max(0, Math.min(positon, arrayList.size() - 1));
        }
        totalScrollY = 0;
        // requestLayout because the measured width depends on the longest text.
        requestLayout();
        invalidate();
    }

    public void setListener(LoopListener listener) {
        loopListener = listener;
    }

    public void setNotLoop() {
        isLoop = false;
    }

    /**
     * Puts the wheel on {@code position} at once, without telling the listener.
     */
    public void setInitPosition(int position) {
        cancelTimer();
        if (arrayList.isEmpty()) {
            // With no list yet, any non-negative position is kept; the next setArrayList clamps
            // it.
            positon = Math.max(0, position);
        } else {
            positon = Math.max(0, Math.min(position, arrayList.size() - 1));
        }
        // The wheel rests exactly on the row, and no 3000 message is sent, so no LoopListener call
        // follows.
        totalScrollY = 0;
        invalidate();
    }

    /**
     * Index into the list of the item under the centre lines.
     */
    public int getSelectedItem() {
        // Example: positon 3, totalScrollY 70, row 60 → round(1.17) = 1 → index 4, then wrapped or
        // clamped by normalize.
        return normalize(getSelectItem(this));
    }

    /**
     * Text size of the rows in sp (scaled like TextView.setTextSize).
     */
    public void setTextSize(float size) {
        // A size of zero or below is ignored.
        if (size > 0) {
            textSize = size * getResources().getDisplayMetrics().scaledDensity;
            measureTextHeight();
            requestLayout();
            invalidate();
        }
    }

    /**
     * Text size of the centre (selected) row in sp; by default it is 1.2 times setTextSize.
     */
    public void setCenterTextSize(float size) {
        if (size > 0) {
            centerTextSize = size * getResources().getDisplayMetrics().scaledDensity;
            measureTextHeight();
            requestLayout();
            invalidate();
        }
    }

    public void setTextColor(int outerColor, int centerColor) {
        outerTextColor = outerColor;
        centerTextColor = centerColor;
        invalidate();
    }

    // ---------------------------------------------------------------- used by the helper classes

    /**
     * Unnormalised index the wheel is nearest to (may lie outside the list while looping).
     */
    static int getSelectItem(LoopView loopView) {
        // totalScrollY is divided as a float, so a wheel more than half a row past a row counts as
        // the next one.
        return loopView.positon + Math.round(loopView.totalScrollY / loopView.rowHeight());
    }

    /**
     * The wheel stopped moving: snap to the nearest row if it is between two, otherwise rebase on
     * the row it rests on and report the selection.
     */
    static void onScrollStopped(LoopView loopView) {
        float row = loopView.rowHeight();
        int steps = Math.round(loopView.totalScrollY / row);
        // More than 1 px away from a whole row means it is still between rows, so it is slid into
        // place first and stopping is handled again afterwards.
        if (Math.abs(loopView.totalScrollY - steps * row) > 1F) {
            loopView.snap();
            return;
        }
        // Example: positon 3, totalScrollY 120, row 60 → steps 2 → positon 5, totalScrollY 0.
        loopView.positon = loopView.normalize(loopView.positon + steps);
        loopView.totalScrollY = 0;
        loopView.invalidate();
        loopView.handler.sendEmptyMessage(3000);
    }

    void onItemSelected() {
        // Nothing is reported for an empty list, where getSelectedItem would be 0 with no item
        // behind it.
        if (loopListener != null && !arrayList.isEmpty()) {
            loopListener.onItemSelect(getSelectedItem());
        }
    }

    // ---------------------------------------------------------------- internals

    private float rowHeight() {
        return lineSpacingMultiplier * itemTextHeight;
    }

    private float centerTextPx() {
        return centerTextSize > 0 ? centerTextSize : textSize * CENTER_SCALE;
    }

    private void measureTextHeight() {
        outerPaint.setTextSize(textSize);
        centerPaint.setTextSize(centerTextPx());
        Paint.FontMetrics fm = outerPaint.getFontMetrics();
        float outerHeight = fm.descent - fm.ascent;
        fm = centerPaint.getFontMetrics();
        float centerHeight = fm.descent - fm.ascent;
        // The row (lineSpacingMultiplier * itemTextHeight) must leave some room around the
        // larger centre text as well.
        // (Font metrics are at least the text size; it is the floor where they are not known.)
        float height = Math.max(Math.max(outerHeight, textSize),
                Math.max(centerHeight, centerTextPx()) * 1.2F / lineSpacingMultiplier);
        // Example, taking font metrics equal to the text size: 48 px text and 57.6 px centre text
        // give max(48, 57.6 × 1.2 / 2 = 34.56) = 48, so rows are 96 px.
        itemTextHeight = (int) Math.ceil(height);
    }

    private int normalize(int index) {
        int size = arrayList.size();
        if (size == 0) {
            return 0;
        }
        if (isLoop) {
            // Wraps negatives too: index -1 with 12 items gives 11, index 13 gives 1.
            return ((index % size) + size) % size;
        }
        // An empty list returns 0 above, so size - 1 is never negative here.
        return Math.max(0, Math.min(index, size - 1));
    }

    private void scrollByPixels(int dy) {
        totalScrollY += dy;
        if (!isLoop) {
            float row = rowHeight();
            // Stops at the first and last items: positon 2, 5 items, row 100 gives a range of -200
            // to 200 px.
            int min = (int) (-positon * row);
            int max = (int) ((arrayList.size() - 1 - positon) * row);
            if (totalScrollY < min) {
                totalScrollY = min;
            } else if (totalScrollY > max) {
                totalScrollY = max;
            }
        }
        invalidate();
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Moves in 10 ms steps onto the nearest row, then reports "stopped" again.
     */
    void snap() {
        cancelTimer();
        float row = rowHeight();
        // The nearest whole-row offset in pixels, e.g. totalScrollY 70 with row 60 gives 60.
        final int target = Math.round(Math.round(totalScrollY / row) * row);
        final Timer snapTimer = new Timer();
        // Stored in the field so cancelTimer can stop it; the task stops snapTimer itself, which
        // stays right even after the field is replaced.
        timer = snapTimer;
        snapTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                int remain = target - totalScrollY;
                if (remain == 0) {
                    snapTimer.cancel();
                    handler.sendEmptyMessage(2000);
                    return;
                }
                // Each tick covers a quarter of what is left, and at least 1 px, so it always
                // reaches the target: a remaining 40 px goes 10, 7, 5, … then 1 px steps.
                int step = remain / 4;
                if (step == 0) {
                    step = remain > 0 ? 1 : -1;
                }
                // Runs on the timer thread; the 1000 message asks for the redraw.
                totalScrollY += step;
                handler.sendEmptyMessage(1000);
            }
        }, 0, 10);
    }

    private void scrollToItem(int target) {
        cancelTimer();
        timer = new Timer();
        timer.schedule(new MyTimerTask(this, target, timer), 0, 10);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxWidth = 0;
        for (String s : arrayList) {
            if (s != null) {
                maxWidth = Math.max(maxWidth, centerPaint.measureText(s));
            }
        }
        // Room for the widest text in the larger centre size plus one itemTextHeight on each side;
        // resolveSize then fits this to the parent's limits.
        int wantWidth = (int) Math.ceil(maxWidth) + 2 * itemTextHeight + getPaddingLeft() + getPaddingRight();
        int wantHeight = (int) Math.ceil(rowHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(wantWidth, widthMeasureSpec), resolveSize(wantHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        float row = rowHeight();
        // The band between the two lines is one row tall and centred in the padded area.
        float centerY = getPaddingTop() + (height - getPaddingTop() - getPaddingBottom()) / 2F;
        float bandTop = centerY - row / 2F;
        float bandBottom = centerY + row / 2F;
        canvas.drawLine(0, bandTop, width, bandTop, linePaint);
        canvas.drawLine(0, bandBottom, width, bandBottom, linePaint);
        // The lines are drawn even with no items; a zero row height would make the row arithmetic
        // below meaningless.
        if (arrayList.isEmpty() || row <= 0) {
            return;
        }
        outerPaint.setTextSize(textSize);
        centerPaint.setTextSize(centerTextPx());
        centerPaint.setColor(centerTextColor);

        float scrolledRows = totalScrollY / row;
        // Splits the offset into whole rows and a fraction in [0, 1): totalScrollY -30 with row 60
        // gives -0.5, so base -1 and fraction 0.5.
        int base = (int) Math.floor(scrolledRows);
        float fraction = scrolledRows - base;
        // Enough rows on each side to cover half the view, plus one so a partly scrolled-in row at
        // the edge is drawn.
        int half = (int) Math.ceil(height / row / 2F) + 1;
        float centerX = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight()) / 2F;
        float available = width - getPaddingLeft() - getPaddingRight();
        for (int k = -half; k <= half; k++) {
            int index = positon + base + k;
            if (isLoop) {
                // A looping wheel repeats the list; a non-looping one leaves blank rows beyond its
                // ends.
                index = normalize(index);
            } else if (index < 0 || index >= arrayList.size()) {
                continue;
            }
            String text = arrayList.get(index);
            if (text == null) {
                text = "";
            }
            float rowCenter = centerY + (k - fraction) * row;
            // Rows fade out towards the top and bottom edges.
            float distance = Math.abs(rowCenter - centerY);
            // Alpha drops with distance from the centre but never below 30% of the outer colour's
            // alpha.
            float fade = 1F - Math.min(0.7F, distance / Math.max(1F, height / 2F));
            outerPaint.setColor(outerTextColor);
            outerPaint.setAlpha((int) (Color.alpha(outerTextColor) * fade));

            float rowTop = rowCenter - row / 2F;
            float rowBottom = rowCenter + row / 2F;
            if (rowBottom <= bandTop || rowTop >= bandBottom) {
                drawItem(canvas, text, centerX, rowCenter, available, outerPaint);
            } else {
                // The row crosses the centre band: centre style inside it, outer style outside.
                canvas.save();
                canvas.clipRect(0, bandTop, width, bandBottom);
                drawItem(canvas, text, centerX, rowCenter, available, centerPaint);
                canvas.restore();
                canvas.save();
                canvas.clipRect(0, 0, width, bandTop);
                drawItem(canvas, text, centerX, rowCenter, available, outerPaint);
                canvas.restore();
                canvas.save();
                canvas.clipRect(0, bandBottom, width, height);
                drawItem(canvas, text, centerX, rowCenter, available, outerPaint);
                canvas.restore();
            }
        }
    }

    private void drawItem(Canvas canvas, String text, float x, float rowCenter, float available, Paint paint) {
        float textWidth = paint.measureText(text);
        // Too-wide text is squeezed horizontally rather than cut off.
        if (textWidth > available && available > 0) {
            paint.setTextScaleX(available / textWidth);
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Puts the middle of the text's ascent–descent box on the row centre.
        float baseline = rowCenter - (fm.ascent + fm.descent) / 2F;
        canvas.drawText(text, x, baseline, paint);
        // Resets the scale because the same paints are shared by every row.
        paint.setTextScaleX(1F);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (arrayList.isEmpty()) {
            // Returning false lets touches on an empty wheel reach the views behind it.
            return false;
        }
        int action = event.getActionMasked();
        ViewParent parent = getParent();
        if (action == MotionEvent.ACTION_DOWN) {
            flinging = false;
            scrolled = false;
            if (parent != null) {
                // Stops a scrolling parent from taking over the vertical drag.
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
            // After a fling the fling task finishes the movement, so nothing is started here.
            if (!flinging) {
                if (!scrolled && action == MotionEvent.ACTION_UP) {
                    // A tap: scroll the tapped row into the centre.
                    float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2F;
                    // Example: a tap 130 px below the centre with 96 px rows gives round(1.35) =
                    // 1, one item later.
                    int rows = Math.round((event.getY() - centerY) / rowHeight());
                    if (rows != 0) {
                        int target = getSelectItem(this) + rows;
                        if (!isLoop) {
                            target = Math.max(0, Math.min(target, arrayList.size() - 1));
                        }
                        scrollToItem(target);
                    } else if (totalScrollY != 0) {
                        // A tap on the centre row while left between rows settles the wheel.
                        onScrollStopped(this);
                    }
                } else {
                    // The end of a drag, or a cancelled touch, snaps or rebases the wheel.
                    onScrollStopped(this);
                }
            }
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops any timer so no more ticks change the wheel or post to its handler once it has
        // left the window.
        cancelTimer();
        super.onDetachedFromWindow();
    }
}
