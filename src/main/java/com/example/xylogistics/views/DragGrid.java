/*
 * Does its gesture detection in dispatchTouchEvent, ahead of GridView's own handling. DOWN on a
 * cell posts a long-press runnable, and moving past the touch slop before it fires removes it.
 * When it fires, startDrag snapshots the cell into a bitmap, cancels the grid's own gesture and
 * updates the adapter. While dragging, MOVE events are consumed, dispatchDraw draws the bitmap
 * under the finger, and onDrag swaps the item with the cell under the finger whenever
 * Common.isAnimaEnd allows. UP or CANCEL calls stopDrag, which resets the adapter and
 * Common.isDrag.
 */
package com.example.xylogistics.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.example.xylogistics.adapter.DragAdapter;
import com.example.xylogistics.info.Common;

/**
 * Grid of home icons driven by a {@link DragAdapter}. A long press on an icon picks it up (and
 * shows the delete buttons); the icon follows the finger, and every time it passes over another
 * cell the two change places through DragAdapter.exchange. Letting go puts it down. A tap on the
 * empty part of the grid hides the delete buttons again.
 */
public class DragGrid extends GridView {
    private final int touchSlop;
    private final Paint dragPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    private float downX;
    private float downY;
    /**
     * Adapter position under the DOWN, or INVALID_POSITION when the touch began on empty grid
     * space.
     */
    private int downPosition = INVALID_POSITION;
    /**
     * Set once the finger leaves the touch slop; a tap on empty space counts only while this is
     * still false.
     */
    private boolean moved;

    private boolean dragging;
    private int dragPosition = INVALID_POSITION;
    private Bitmap dragBitmap;
    private float dragX;
    private float dragY;
    /**
     * Finger offset from the cell's top-left corner at pickup, so the floating copy keeps the same
     * grip instead of snapping its corner to the finger.
     */
    private float offsetX;
    private float offsetY;

    private final Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            startDrag();
        }
    };

    public DragGrid(Context context) {
        this(context, null);
    }

    public DragGrid(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.gridViewStyle);
    }

    public DragGrid(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 200 of 255 makes the floating copy slightly see-through.
        dragPaint.setAlpha(200);
    }

    private DragAdapter dragAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof DragAdapter ? (DragAdapter) adapter : null;
    }

    /**
     * Removes the item at position (DragAdapter keeps it in its remove list).
     */
    public void deleteInfo(int position) {
        DragAdapter adapter = dragAdapter();
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return;
        }
        adapter.deletInfo(position);
    }

    /**
     * Rebuilds the visible cells from the adapter.
     */
    public void refresh() {
        DragAdapter adapter = dragAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        invalidateViews();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                downPosition = pointToPosition((int) x, (int) y);
                // Drops a runnable still pending from an earlier gesture before a new one may be
                // posted.
                removeCallbacks(longPressRunnable);
                if (downPosition != INVALID_POSITION && dragAdapter() != null) {
                    postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    onDrag(x, y);
                    // Consumed, so GridView never scrolls or fires clicks while an item is being
                    // dragged.
                    return true;
                }
                if (Math.hypot(x - downX, y - downY) > touchSlop) {
                    moved = true;
                    removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressRunnable);
                if (dragging) {
                    stopDrag();
                    return true;
                }
                // Only a real UP with no movement that lands outside every cell counts as a tap on
                // empty space.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && !moved
                        && pointToPosition((int) x, (int) y) == INVALID_POSITION) {
                    DragAdapter adapter = dragAdapter();
                    if (adapter != null && adapter.getIsDelete()) {
                        adapter.setisDelete(false);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startDrag() {
        DragAdapter adapter = dragAdapter();
        // getChildAt takes a child index, not an adapter position. For example, position 13 with
        // first visible 8 is child 5. The cell is null if it has scrolled off screen, and then no
        // drag starts.
        View cell = getChildAt(downPosition - getFirstVisiblePosition());
        if (adapter == null || cell == null || cell.getWidth() == 0 || cell.getHeight() == 0) {
            return;
        }
        dragBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
        cell.draw(new Canvas(dragBitmap));
        offsetX = downX - cell.getLeft();
        offsetY = downY - cell.getTop();
        dragX = downX;
        dragY = downY;
        dragPosition = downPosition;
        dragging = true;
        Common.isDrag = true;
        performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);

        // Stop the grid's own handling of this gesture (pressed state, scrolling, clicks).
        long now = SystemClock.uptimeMillis();
        // Sent to super.dispatchTouchEvent instead of this class's override; going through the
        // override would see CANCEL with dragging already true and end the drag at once.
        MotionEvent cancel = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, downX, downY, 0);
        super.dispatchTouchEvent(cancel);
        cancel.recycle();

        adapter.setisDelete(true);
        adapter.setShowDropItem(false);
        adapter.setHidePosition(dragPosition);
        invalidate();
    }

    private void onDrag(float x, float y) {
        dragX = x;
        dragY = y;
        invalidate();
        DragAdapter adapter = dragAdapter();
        // While Common.isAnimaEnd is false, only the floating copy follows the finger; the swap is
        // tried again on a later MOVE.
        if (adapter == null || !Common.isAnimaEnd) {
            return;
        }
        int target = pointToPosition((int) x, (int) y);
        if (target != INVALID_POSITION && target != dragPosition && target < adapter.getCount()) {
            // After exchange(2, 5), dragPosition becomes 5, so the next swap starts from where the
            // item now sits.
            adapter.exchange(dragPosition, target);
            dragPosition = target;
            adapter.setHidePosition(dragPosition);
        }
    }

    private void stopDrag() {
        dragging = false;
        Common.isDrag = false;
        DragAdapter adapter = dragAdapter();
        if (adapter != null) {
            adapter.setShowDropItem(true);
            adapter.setHidePosition(-1);
        }
        dragPosition = INVALID_POSITION;
        if (dragBitmap != null) {
            // A new bitmap is created for each drag, so the old one is released here.
            dragBitmap.recycle();
            dragBitmap = null;
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Drawn after the children so the floating copy stays on top of every cell.
        super.dispatchDraw(canvas);
        if (dragging && dragBitmap != null) {
            canvas.drawBitmap(dragBitmap, dragX - offsetX, dragY - offsetY, dragPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed so a pending long press cannot start a drag after the view has left the window;
        // ending an active drag also clears Common.isDrag.
        removeCallbacks(longPressRunnable);
        if (dragging) {
            stopDrag();
        }
        super.onDetachedFromWindow();
    }
}
