/*
 * Handles its own touches. DOWN records where the finger and the view started and stops the parent
 * from intercepting. Once the finger has moved past the system touch slop, the gesture becomes a
 * drag: the pending press is cancelled and the view follows the finger, kept inside the parent. On
 * UP or CANCEL after a drag, the view animates horizontally to the nearer edge. A gesture that
 * never passed the slop goes to ImageView's handling, so clicks work as usual.
 */
package com.example.xylogistics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Floating button that the user can drag anywhere inside its parent; when let go it slides
 * to the nearer side edge. A touch that does not move is an ordinary click.
 */
public class DragFloatActionButton extends ImageView {
    /**
     * Raw screen coordinates are used because they do not shift as the view moves itself;
     * view-relative coordinates would change with every setX.
     */
    private float downRawX;
    private float downRawY;
    /**
     * Position of the view, translation included, at DOWN; each move places the view at this point
     * plus the finger's offset.
     */
    private float startX;
    private float startY;
    private boolean dragging;
    private final int touchSlop;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        View parent = getParent() instanceof View ? (View) getParent() : null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                startX = getX();
                startY = getY();
                // Stops an edge slide that is still running, so it cannot pull the view away
                // during the new gesture.
                animate().cancel();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // With a slop of 24 px, a move of dx 15, dy 20 gives a distance of 25, which
                // starts the drag.
                if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                    dragging = true;
                    // End the press (and pending tap / long-press checks) that began on DOWN.
                    MotionEvent cancel = MotionEvent.obtain(event);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging && parent != null) {
                    // Clamped to the parent: with a parent 1080 wide and a view 150 wide, startX
                    // 900 plus dx 200 gives 1100, which becomes 930. If the parent is narrower
                    // than the view, the result is 0.
                    float x = Math.max(0, Math.min(startX + dx, parent.getWidth() - getWidth()));
                    float y = Math.max(0, Math.min(startY + dy, parent.getHeight() - getHeight()));
                    setX(x);
                    setY(y);
                    // Consumed, so ImageView does not see the moves of a drag.
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (dragging) {
                    dragging = false;
                    setPressed(false);
                    if (parent != null) {
                        float middle = parent.getWidth() / 2F;
                        // With a parent 1080 wide (middle 540) and a view 150 wide, a view centred
                        // at 500 slides to 0; otherwise it slides to 930.
                        float edgeX = getX() + getWidth() / 2F < middle ? 0 : parent.getWidth() - getWidth();
                        animate().x(edgeX).setDuration(200).start();
                    }
                    // Consumed, so the UP that ends a drag never counts as a click.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }
}
