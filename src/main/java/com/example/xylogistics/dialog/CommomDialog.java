/*
 * A modal dialog whose texts can be set before or after it is shown. Each setter stores the value
 * and calls showTexts, which writes to the views only once onCreate has found them; initView then
 * calls showTexts again, so values set earlier still appear. The window is 80% of the screen
 * width. A button tap passes the dialog and whether the submit button was pressed to the listener,
 * which stays responsible for dismissing it; with no listener the dialog dismisses itself.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.xylogistics.R;

/**
 * 通用提示弹框: a title, the content text and two buttons. The listener is told which button was
 * pressed and closes the dialog itself; with gone=true only the positive button is shown.
 * FinishCommomDialog, TowCommomDialog, DeleteSpuCommomDialog and APPUpdateDialog are this dialog
 * with other defaults.
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    protected Context mContext;
    private TextView titleTxt;
    private TextView versionTxt;
    private TextView contentTxt;
    private TextView submitTxt;
    private TextView cancelTxt;
    private View buttonLine;

    private String content;
    private String title;
    private String version;
    private String positiveName;
    private String negativeName;
    /**
     * Read only in initView: when true, the cancel button and its divider line are hidden, which
     * leaves a single button.
     */
    private boolean gone;
    private OnCloseListener listener;

    public CommomDialog(Context context, boolean gone, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.gone = gone;
        this.content = content;
        this.listener = listener;
    }

    /**
     * Subclasses use this constructor, which always keeps both buttons.
     */
    protected CommomDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        this(context, false, themeResId, content, listener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_commom);
        // 只能通过按钮关闭
        setCanceledOnTouchOutside(false);
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is a fraction of the screen width, so a 1080 px wide screen gives an 864 px
        // dialog; the height keeps the theme's value.
        lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.8);
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(R.id.commom_title);
        versionTxt = (TextView) findViewById(R.id.commom_version);
        contentTxt = (TextView) findViewById(R.id.commom_content);
        submitTxt = (TextView) findViewById(R.id.commom_submit);
        cancelTxt = (TextView) findViewById(R.id.commom_cancel);
        buttonLine = findViewById(R.id.commom_button_line);
        submitTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);
        if (gone) {
            cancelTxt.setVisibility(View.GONE);
            buttonLine.setVisibility(View.GONE);
        }
        showTexts();
    }

    /**
     * Puts the texts set so far into the views; before onCreate the views do not exist yet and
     * initView calls this again.
     */
    private void showTexts() {
        if (contentTxt == null) {
            return;
        }
        contentTxt.setText(content);
        // A null title leaves the layout's own title text, whereas the version line is hidden
        // outright when the version is null or empty.
        if (title != null) {
            titleTxt.setText(title);
        }
        if (version != null && version.length() > 0) {
            versionTxt.setText(version);
            versionTxt.setVisibility(View.VISIBLE);
        } else {
            versionTxt.setVisibility(View.GONE);
        }
        if (positiveName != null) {
            submitTxt.setText(positiveName);
        }
        if (negativeName != null) {
            cancelTxt.setText(negativeName);
        }
    }

    /**
     * Returns this for chaining; subclasses override it only to return their own type.
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        showTexts();
        return this;
    }

    protected void setPositiveName(String positiveName) {
        this.positiveName = positiveName;
        showTexts();
    }

    protected void setNegativeName(String negativeName) {
        this.negativeName = negativeName;
        showTexts();
    }

    protected void setVersion(String version) {
        this.version = version;
        showTexts();
    }

    @Override
    public void onClick(View v) {
        // Any view other than the submit button, which here means the cancel button, reports
        // confirm = false.
        boolean confirm = v.getId() == R.id.commom_submit;
        // With a listener set the dialog stays open after the tap until the listener dismisses it.
        if (listener != null) {
            listener.onClick(this, confirm);
        } else {
            dismiss();
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
