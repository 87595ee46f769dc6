package com.example.xylogistics.views;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

/**
 * GridLayoutManager for grids of input cells: "next" / "previous" focus (the keyboard's next
 * key) moves to the input of the following / preceding cell of the grid, scrolling it into view,
 * instead of jumping to whatever view is geometrically nearest.
 */
public class FoucsGridLayoutManager extends GridLayoutManager {

    public FoucsGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public View onInterceptFocusSearch(View focused, int direction) {
        if (direction != View.FOCUS_FORWARD && direction != View.FOCUS_BACKWARD) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        View cell = findContainingItemView(focused);
        if (cell == null) {
            return super.onInterceptFocusSearch(focused, direction);
        }
        int position = getPosition(cell);
        int step = direction == View.FOCUS_FORWARD ? 1 : -1;
        for (int target = position + step; target >= 0 && target < getItemCount(); target += step) {
            View next = findViewByPosition(target);
            if (next == null) {
                // Not laid out yet: bring it on screen and keep the focus where it is for now.
                scrollToPosition(target);
                return focused;
            }
            View input = firstFocusable(next);
            if (input != null) {
                return input;
            }
        }
        return super.onInterceptFocusSearch(focused, direction);
    }

    private static View firstFocusable(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view.isFocusable() && view.isEnabled() && !(view instanceof ViewGroup)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = firstFocusable(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
            if (view.isFocusable() && view.isEnabled()) {
                return view;
            }
        }
        return null;
    }
}
