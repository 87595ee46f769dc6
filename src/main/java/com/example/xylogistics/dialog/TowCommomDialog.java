/*
 * Adds only a setTitle override that returns TowCommomDialog so chained calls keep the subclass
 * type; both button labels stay as the layout sets them.
 */
package com.example.xylogistics.dialog;

import android.content.Context;

/**
 * 两个按钮的确认弹框 (确定 / 取消), e.g. the logout confirmation.
 */
public class TowCommomDialog extends CommomDialog {

    public TowCommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId, content, listener);
    }

    @Override
    public TowCommomDialog setTitle(String title) {
        super.setTitle(title);
        return this;
    }
}
