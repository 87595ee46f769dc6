/*
 * Shows an update's version and release notes with a NumberProgressBar, and ignores touches
 * outside it. Presses on the continue and close controls go to an OnCloseListener. The
 * constructors store the texts, then call initLayout to inflate the layout, bind the views and
 * size the container. The owner then drives the dialog through setProgress, the two hide methods
 * and setOnCloseListener.
 */
package com.example.xylogistics.updateapp;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.UIUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

public class AppUpdateProgressDialog extends Dialog {
    private NumberProgressBar numberProgressBar;
    private TextView version, Release_content;
    private LinearLayout ll_container, ll_cancel;
    private ImageView iv_cancel;
    private LinearLayout ll_continue;
    private OnCloseListener mCloseListener;

    public interface OnCloseListener {
        /**
         * Receives the dialog itself so the listener can dismiss it.
         */
        void onCloseDownClick(Dialog dialog);

        void onContinueDownClick();
    }

    public AppUpdateProgressDialog(Context context, String msg, String version) {
        super(context, R.style.Custom_Progress);
        this.msg = msg;
        // msg and mversion must be assigned before initLayout, which copies them into the text
        // views.
        mversion = version;
        initLayout();
    }

    public AppUpdateProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Leaves msg and mversion unset, so both text views are given null.
        initLayout();
    }

    private String msg, mversion;

    private void initLayout() {
        setContentView(R.layout.update_progress_layout);
        // A transparent window background lets only the layout's own drawing show.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        numberProgressBar = (NumberProgressBar) findViewById(R.id.number_progress);
        setCanceledOnTouchOutside(false);
        version = (TextView) findViewById(R.id.version);
        version.setText(mversion);
        Release_content = (TextView) findViewById(R.id.Release_content);
        Release_content.setText(msg);
        ll_continue = (LinearLayout) findViewById(R.id.ll_continue);
        ll_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before setOnCloseListener is called do nothing.
                if (mCloseListener != null)
                    mCloseListener.onContinueDownClick();
            }
        });
        // setHideCloseButton hides ll_cancel, while clicks are taken by iv_cancel.
        ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
        iv_cancel = (ImageView) findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCloseListener != null)
                    mCloseListener.onCloseDownClick(AppUpdateProgressDialog.this);
            }
        });
        ll_container = (LinearLayout) findViewById(R.id.ll_container);
        // Gives the container fixed dimensions from UIUtils constants.
        ViewCalculateUtil.setViewFrameLayoutParam(ll_container, UIUtils.APP_UPDATE_DIALOG_WIDTH, UIUtils.APP_UPDATE_DIALOG_HEIGHT, false);
    }

    public void setProgress(int mProgress) {
        // Touches a view, so it must run on the UI thread; UpdateManager calls it from its
        // handler.
        numberProgressBar.setProgress(mProgress);
    }

    public void setHideCloseButton(boolean hide) {
        if (hide)
            ll_cancel.setVisibility(View.GONE);
        else
            ll_cancel.setVisibility(View.VISIBLE);
    }

    public void setHideContineButton(boolean hide) {
        if (hide)
            ll_continue.setVisibility(View.GONE);
        else
            ll_continue.setVisibility(View.VISIBLE);
    }

    public void setOnCloseListener(OnCloseListener listener) {
        this.mCloseListener = listener;
    }
}
