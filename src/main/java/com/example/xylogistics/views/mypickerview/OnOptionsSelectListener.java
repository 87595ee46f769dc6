package com.example.xylogistics.views.mypickerview;

import android.view.View;

/**
 * Receives the chosen indexes when the picker's confirm button is pressed; v is that button.
 */
public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
