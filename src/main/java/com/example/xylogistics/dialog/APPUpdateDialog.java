package com.example.xylogistics.dialog;

import android.content.Context;

/**
 * 版本更新弹框: shows the new version and its notes. confirm=true means download the update,
 * confirm=false means leave the app (the caller exits).
 */
public class APPUpdateDialog extends CommomDialog {

    public APPUpdateDialog(Context context, int themeResId, String msg, String version, OnCloseListener listener) {
        super(context, themeResId, msg, listener);
        setVersion(version);
        setPositiveName("立即更新");
        setNegativeName("退出");
    }
}
