package com.example.xylogistics.util;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Sizes views from design values on a 360 x 640 screen, scaled to the real screen by UIUtils.
 * MATCH_PARENT (-1) and WRAP_CONTENT (-2) are passed through unscaled. Margins are given in the
 * order top, bottom, left, right.
 */
public class ViewCalculateUtil {

    private static UIUtils ui(View view) {
        return UIUtils.getInstance(view.getContext());
    }

    /**
     * Text size in design units, scaled with the screen height.
     */
    public static void setTextSize(TextView view, int size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ui(view).getHeight(size));
    }

    /**
     * Text size in design units, scaled with the screen width.
     */
    public static void setTextSize2(TextView view, int size) {
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, ui(view).getWidth(size));
    }

    public static void setViewLinearLayoutParam(View view, int width, int height, boolean asWidth) {
        setViewLinearLayoutParam(view, width, height, 0, 0, 0, 0, asWidth);
    }

    public static void setViewLinearLayoutParam(View view, int width, int height, int topMargin, int bottomMargin,
                                                int leftMargin, int rightMargin, boolean asWidth) {
        apply(view, new LinearLayout.LayoutParams(width, height), width, height,
                topMargin, bottomMargin, leftMargin, rightMargin, asWidth);
    }

    public static void setViewRelativeLayoutParam(View view, int width, int height, int topMargin, int bottomMargin,
                                                  int leftMargin, int rightMargin, boolean asWidth) {
        apply(view, new RelativeLayout.LayoutParams(width, height), width, height,
                topMargin, bottomMargin, leftMargin, rightMargin, asWidth);
    }

    public static void setViewFrameLayoutParam(View view, int width, int height, boolean asWidth) {
        apply(view, new FrameLayout.LayoutParams(width, height), width, height, 0, 0, 0, 0, asWidth);
    }

    /**
     * Writes the scaled values into the view's own layout params (keeping the rules its parent
     * set), or into fresh params of the named type when the view has none yet.
     *
     * @param asWidth scale the height with the width factor as well, which keeps the design ratio
     */
    private static void apply(View view, ViewGroup.MarginLayoutParams fresh, int width, int height,
                              int topMargin, int bottomMargin, int leftMargin, int rightMargin,
                              boolean asWidth) {
        UIUtils ui = ui(view);
        ViewGroup.LayoutParams current = view.getLayoutParams();
        ViewGroup.MarginLayoutParams params = current instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) current : fresh;
        params.width = width < 0 ? width : ui.getWidth(width);
        if (height < 0) {
            params.height = height;
        } else {
            params.height = asWidth ? ui.getWidth(height) : ui.getHeight(height);
        }
        params.topMargin = ui.getHeight(topMargin);
        params.bottomMargin = ui.getHeight(bottomMargin);
        params.leftMargin = ui.getWidth(leftMargin);
        params.rightMargin = ui.getWidth(rightMargin);
        view.setLayoutParams(params);
    }
}
