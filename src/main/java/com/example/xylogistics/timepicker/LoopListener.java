package com.example.xylogistics.timepicker;

/**
 * Called by {@link LoopView} once the wheel has come to rest on an item.
 */
public interface LoopListener {
    void onItemSelect(int item);
}
