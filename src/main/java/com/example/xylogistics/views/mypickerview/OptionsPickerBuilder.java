package com.example.xylogistics.views.mypickerview;

import android.content.Context;

/**
 * Collects the settings of an {@link OptionsPickerView}; each setter returns the builder.
 */
public class OptionsPickerBuilder {
    final Context context;
    final OnOptionsSelectListener listener;
    boolean restoreItem = false;
    boolean centerLabel = true;
    String label1;
    String label2;
    int outSideColor = 0x00000000;
    String titleText = "";
    boolean dialog = false;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * true: the second wheel goes back to its first item whenever the first wheel changes.
     */
    public OptionsPickerBuilder isRestoreItem(boolean restoreItem) {
        this.restoreItem = restoreItem;
        return this;
    }

    /**
     * true: each label is shown once beside its wheel; false: it is appended to every item.
     */
    public OptionsPickerBuilder isCenterLabel(boolean centerLabel) {
        this.centerLabel = centerLabel;
        return this;
    }

    /**
     * Labels of the two wheels; the picker has no third wheel, so label3 is not shown.
     */
    public OptionsPickerBuilder setLabels(String label1, String label2, String label3) {
        this.label1 = label1;
        this.label2 = label2;
        return this;
    }

    /**
     * Colour of the area around the picker.
     */
    public OptionsPickerBuilder setOutSideColor(int outSideColor) {
        this.outSideColor = outSideColor;
        return this;
    }

    public OptionsPickerBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    /**
     * true: the picker is shown as a centred dialog; false: it slides in at the bottom.
     */
    public OptionsPickerBuilder isDialog(boolean dialog) {
        this.dialog = dialog;
        return this;
    }

    public OptionsPickerView build() {
        return new OptionsPickerView(this);
    }
}
