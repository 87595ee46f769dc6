package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.xylogistics.R;

/**
 * 加载对话框: a spinner with the message as its tip. The tip line is shown when the message is
 * not empty, unless setTipShow(false) hides it.
 */
public class LoadingDialogWhole extends Dialog {

    private String msg;
    private boolean tipShow = true;
    private TextView tv_tip;

    public LoadingDialogWhole(Context context, int themeResId, String msg) {
        super(context, themeResId);
        this.msg = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loading_whole);
        tv_tip = (TextView) findViewById(R.id.loading_whole_tip);
        tv_tip.setText(msg);
        showTip();
    }

    public void setTipShow(boolean tipShow) {
        this.tipShow = tipShow;
        showTip();
    }

    private void showTip() {
        if (tv_tip != null) {
            tv_tip.setVisibility(tipShow && !TextUtils.isEmpty(msg) ? View.VISIBLE : View.GONE);
        }
    }
}
