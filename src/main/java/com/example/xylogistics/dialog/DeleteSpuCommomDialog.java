/*
 * Sets the positive label in the constructor; showTexts skips it there because no views exist yet,
 * and initView applies it when onCreate builds them.
 */
package com.example.xylogistics.dialog;

import android.content.Context;

/**
 * 删除商品确认弹框: positive button "删除", negative "取消".
 */
public class DeleteSpuCommomDialog extends CommomDialog {

    public DeleteSpuCommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener);
        setPositiveName("删除");
    }
}
