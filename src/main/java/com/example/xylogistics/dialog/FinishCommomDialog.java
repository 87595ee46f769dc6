package com.example.xylogistics.dialog;

import android.content.Context;

/**
 * 确认弹框 with both buttons; the caller names the title and the buttons (e.g. "删除", "返回").
 */
public class FinishCommomDialog extends CommomDialog {

    public FinishCommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener);
    }

    @Override
    public FinishCommomDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }

    public FinishCommomDialog setPositiveButton(String name) {
        setPositiveName(name);
        return this;
    }

    public FinishCommomDialog setNegativeButton(String name) {
        setNegativeName(name);
        return this;
    }
}
