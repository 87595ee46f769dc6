/*
 * A full-width dialog anchored to the bottom of the screen that collects a pickup person's name, a
 * contact number, and a pickup date and time, then hands them to an OnCloseListener. Tapping the
 * time row opens a TimeDialog, and tapping the date row opens a DateDialog; each confirmed pick is
 * written into sjtime or rqtime. Submit checks the four inputs in order and, if all pass, reports
 * confirm true. The pay_exit row reports confirm false with the same values and does no checking.
 * Both paths then dismiss this dialog.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.util.ScreenUtils;

public class NewPicktDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnCloseListener listener;
    private LinearLayout pay_exit, thqr, thsj;
    private TextView submitTxt, sjtime, rqtime;
    private TextView cancelTxt;
    private EditText thr, lxfs;

    public NewPicktDialog(Context context, int theme, OnCloseListener listener) {
        super(context, theme);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_newpick);
        // The later true call overrides this false, so a tap outside cancels the dialog, and this
        // class makes no listener call for that cancel.
        this.setCanceledOnTouchOutside(false);
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Matching the screen width makes the bottom-gravity dialog span edge to edge.
        lp.width = ScreenUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);
        // This must run after setContentView, because every findViewById inside it looks up views
        // in the inflated layout.
        initView();
    }

    // 初始化界面控件
    private void initView() {
        pay_exit = (LinearLayout) findViewById(R.id.pay_exit);
        submitTxt = (TextView) findViewById(R.id.submit);
        // Only the submit view is routed to this class's onClick; each row below has its own
        // anonymous listener.
        submitTxt.setOnClickListener(this);
        thr = (EditText) findViewById(R.id.thr);
        lxfs = (EditText) findViewById(R.id.lxfs);
        sjtime = (TextView) findViewById(R.id.sjtime);
        rqtime = (TextView) findViewById(R.id.rqtime);
        thsj = (LinearLayout) findViewById(R.id.thsj);
        thqr = (LinearLayout) findViewById(R.id.thqr);
        thsj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new TimeDialog. A confirmed time replaces sjtime's text, which
                // is what lets the time check in onClick pass later.
                new TimeDialog(mContext, R.style.dialog, new TimeDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String Time) {
                        if (confirm) {
                            sjtime.setText(Time);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
            }
        });
        thqr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DateDialog(mContext, R.style.dialog, new DateDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String Date) {
                        if (confirm) {
                            rqtime.setText(Date);
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                }).show();
            }
        });
        pay_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The combined time string is built the same way as on submit, even when no
                    // date or time has been picked.
                    listener.onClick(NewPicktDialog.this, false, thr.getText().toString(), lxfs.getText().toString(), rqtime.getText().toString() + " " + sjtime.getText().toString());
                }
                dismiss();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:        //提交
                // Removing spaces makes a name made only of spaces count as empty; for example, "
                // " becomes "" with length 0, which shows the toast.
                if (thr.getText().toString().replace(" ", "").length() == 0) {
                    Toast.makeText(mContext, "请输入提货人名称!", Toast.LENGTH_SHORT).show();
                } else if (lxfs.getText().toString().length() != 11) {
                    Toast.makeText(mContext, "请输入11位手机号码!", Toast.LENGTH_SHORT).show();
                } else if (rqtime.getText().toString().equals("提货日期")) {
                    Toast.makeText(mContext, "请选择提货日期", Toast.LENGTH_SHORT).show();
                } else if (sjtime.getText().toString().equals("提货时间")) {
                    Toast.makeText(mContext, "请选择提货时间", Toast.LENGTH_SHORT).show();
                } else {
                    if (listener != null) {
                        // The time argument is the date and the time joined by one space, in the
                        // form "<date> <time>".
                        listener.onClick(this, true, thr.getText().toString(), lxfs.getText().toString(), rqtime.getText().toString() + " " + sjtime.getText().toString());
                    }
                    // The dialog is dismissed only on this success path; any failed check leaves
                    // it open for correction.
                    dismiss();
                }
                break;
            default:
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String thr, String lxfs, String time);
    }
}
