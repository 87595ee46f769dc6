/*
 * Shows a centered, screen-wide completion message that the user cannot close with the back key or
 * by tapping outside. The text must be passed to setSuccessTip before the dialog is first shown,
 * because onCreate reads it once. A null or empty message leaves the tip view with whatever text
 * the layout gives it.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.ScreenUtils;

/**
 * 完成提示弹框
 */
public class AlertFinishDialog extends Dialog {

    private TextView tv_tip;

    private Context mContext;

    private String messageTip;

    public AlertFinishDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.mContext = context;
    }

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_alert_finish);

        tv_tip = (TextView) findViewById(R.id.tv_tip);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // The window takes the full screen width from ScreenUtils, overriding the default width of
        // the dialog style.
        lp.width = ScreenUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);

        if (!TextUtils.isEmpty(messageTip)) {
            tv_tip.setText(messageTip);
        }
    }

    public void setSuccessTip(String messageTip) {
        this.messageTip = messageTip;
    }

}
