/*
 * Maps a gravity value and an in/out flag to a slide animation resource id.
 */
package com.example.xylogistics.views.mypickerview;

import android.view.Gravity;

import com.example.xylogistics.R;

public class PickerViewAnimateUtil {
    private static final int INVALID = -1;

    /**
     * 通过Gravity获得对应的进出动画的资源id
     *
     * @param gravity 位置
     */
    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.pickerview_slide_in_bottom : R.anim.pickerview_slide_out_bottom;
            // Every gravity except BOTTOM yields -1, so a caller must check the result before
            // using it as a resource id.
            default:
                return INVALID;
        }
    }
}
