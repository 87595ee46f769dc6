/*
 * A full-width dialog at the bottom of the screen with two wheels, filled with zero-padded hours
 * 00–23 and minutes 00–59, both starting at the current time. Either button reports to the
 * listener first and the dialog then dismisses itself, so the listener need not. The wheels'
 * selected indexes are looked up in the same lists that filled them, which turns the selection
 * into the "HH:mm" text.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.xylogistics.R;
import com.example.xylogistics.timepicker.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 自定义时间弹窗: hour and minute wheels, opening on the current time. 确定 reports "HH:mm".
 */
public class TimeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private OnCloseListener listener;
    private LoopView hourView;
    private LoopView minuteView;
    private List<String> hours;
    private List<String> minutes;

    public TimeDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time_picker);
        //点击对话框外部可以取消对话框
        setCanceledOnTouchOutside(true);
        // Back or an outside touch closes the dialog without calling the listener; only the two
        // buttons report.
        setCancelable(true);
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        findViewById(R.id.picker_cancel).setOnClickListener(this);
        findViewById(R.id.picker_submit).setOnClickListener(this);
        // The lists are kept in fields because onClick turns the wheels' selected indexes back
        // into text through them.
        hours = twoDigitNumbers(24);
        minutes = twoDigitNumbers(60);
        Calendar calendar = Calendar.getInstance();

        hourView = (LoopView) findViewById(R.id.time_picker_hour);
        hourView.setArrayList(hours);
        // HOUR_OF_DAY runs 0–23 and MINUTE 0–59, matching the list indexes; at 14:05 the wheels
        // start on "14" and "05".
        hourView.setInitPosition(calendar.get(Calendar.HOUR_OF_DAY));

        minuteView = (LoopView) findViewById(R.id.time_picker_minute);
        minuteView.setArrayList(minutes);
        minuteView.setInitPosition(calendar.get(Calendar.MINUTE));
    }

    /** "00", "01", ... up to count - 1. */
    private List<String> twoDigitNumbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Numbers below 10 get a leading zero: 7 gives "07", while 12 stays "12".
            list.add(i < 10 ? "0" + i : "" + i);
        }
        return list;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.picker_submit) {
            if (listener != null) {
                listener.onClick(this, true,
                        hours.get(hourView.getSelectedItem()) + ":" + minutes.get(minuteView.getSelectedItem()));
            }
        } else if (listener != null) {
            listener.onClick(this, false, "");
        }
        // Runs after the listener in both branches, and also when there is no listener.
        this.dismiss();
    }

    /**
     * time is HH:mm when confirm is true and "" otherwise.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String time);
    }
}
