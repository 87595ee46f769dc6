/*
 * Lets the user pick a start and an end date on one PickerView and hands both back as zero-padded
 * year-month-day strings. Two labels act as tabs. The isStartTime flag records which one is active
 * and steers each picker change into that label, while the active tab gets the highlight color on
 * its text and underline. Tapping either tab resets its text to the date captured when the dialog
 * was created. Confirm checks that both labels hold dates and that the start is not after the end,
 * then calls the listener and closes.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.views.PickerView;

import java.util.Calendar;

/**
 * 日历弹窗
 */
public class CalendarDialog extends Dialog {
    private TextView tv_cancel;
    private Context mContext;
    private TextView tv_sure;
    /**
     * Receives the chosen range on confirm. It may be null, in which case confirm only closes the
     * dialog.
     */
    private OnSureClickListener mListener;
    private PickerView pvTime;
    /**
     * Set once in initData and never changed, so MONTH, DAY_OF_MONTH and the tab resets all refer
     * to the moment the dialog was created.
     */
    private Calendar calendar;
    /**
     * Two-digit month and day of that captured date, filled in initData.
     */
    private String MONTH = "";
    private String DAY_OF_MONTH = "";
    private TextView tv_start_time;
    private TextView view_start;
    private TextView tv_end_time;
    private TextView view_end;
    /**
     * True while the start tab is active. Picker changes write to tv_start_time when it is true
     * and to tv_end_time when it is false.
     */
    private boolean isStartTime = true;

    public CalendarDialog(@NonNull Context context, OnSureClickListener listener) {
        super(context, R.style.dialog);
        mContext = context;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_calendar, null);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_sure = view.findViewById(R.id.tv_sure);
        tv_start_time = view.findViewById(R.id.tv_start_time);
        view_start = view.findViewById(R.id.view_start);
        tv_end_time = view.findViewById(R.id.tv_end_time);
        view_end = view.findViewById(R.id.view_end);
        pvTime = view.findViewById(R.id.pv_time);
        setContentView(view);
        //点击对话框外部不会取消对话框
        setCanceledOnTouchOutside(false);
        //按“返回”键，对话框是否消失,默认可以消失
        setCancelable(true);
        Window dialogWindow = this.getWindow();
        //Dialog的重心
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // ScreenUtils supplies the screen width, so the centered dialog spans the full width.
        lp.width = ScreenUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);
        initData();
    }

    private void initData() {
        calendar = Calendar.getInstance();
        // Only the year, month and day columns get unit labels; the other four slots are passed
        // null.
        pvTime.setNameFormat("年", "月", "日", null, null, null, null);
        pvTime.setFontColor(mContext.getResources().getColor(R.color.black_2),
                mContext.getResources().getColor(R.color. bg_main_titleBar));
        pvTime.setFontSize(40, 50);
        pvTime.setSeparateTvStyle(13, Color.parseColor("#515151"));
        // Calendar.MONTH is zero-based, so one is added before padding: zero-based 2 becomes 3 and
        // is written "03", while 11 becomes 12 and stays as is.
        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            MONTH = "0" + (calendar.get(Calendar.MONTH) + 1);
        } else {
            MONTH = (calendar.get(Calendar.MONTH) + 1) + "";
        }

        if (calendar.get(Calendar.DAY_OF_MONTH) < 10) {
            DAY_OF_MONTH = "0" + calendar.get(Calendar.DAY_OF_MONTH);
        } else {
            DAY_OF_MONTH = calendar.get(Calendar.DAY_OF_MONTH) + "";
        }
        tv_start_time.setTextColor(mContext.getResources().getColor(R.color.bg_main_titleBar));
        view_start.setBackgroundColor(mContext.getResources().getColor(R.color.bg_main_titleBar));
        // The start tab opens active and already shows the captured date, so the start label holds
        // a date before the user touches anything.
        tv_start_time.setText(
                calendar.get(Calendar.YEAR)
                        + "-" + MONTH
                        + "-" + DAY_OF_MONTH);

        tv_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setTextColor(mContext.getResources().getColor(R.color.bg_main_titleBar));
                view_start.setBackgroundColor(mContext.getResources().getColor(R.color.bg_main_titleBar));
                tv_end_time.setTextColor(mContext.getResources().getColor(R.color.black_2));
                view_end.setBackgroundColor(mContext.getResources().getColor(R.color.black_2));
                tv_start_time.setText(
                        calendar.get(Calendar.YEAR)
                                + "-" + MONTH
                                + "-" + DAY_OF_MONTH);
                // Switching tabs only moves the target of later picker changes; the picker itself
                // is not moved to the date shown.
                isStartTime = true;
            }
        });

        tv_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_start_time.setTextColor(mContext.getResources().getColor(R.color.black_2));
                view_start.setBackgroundColor(mContext.getResources().getColor(R.color.black_2));
                tv_end_time.setTextColor(mContext.getResources().getColor(R.color.bg_main_titleBar));
                view_end.setBackgroundColor(mContext.getResources().getColor(R.color.bg_main_titleBar));
                tv_end_time.setText(
                        calendar.get(Calendar.YEAR)
                                + "-" + MONTH
                                + "-" + DAY_OF_MONTH);
                isStartTime = false;
            }
        });

        pvTime.setOnPickerViewChangeListener(new PickerView.OnPickerViewListener() {
            @Override
            public void onChange(PickerView pickerView) {
                // getMonth and getDay come back unpadded, so single digits get a leading zero:
                // month 3 and day 7 become "03" and "07".
                String m = pickerView.getMonth() + "";
                String d = pickerView.getDay() + "";
                if (m.length() == 1) {
                    m = "0" + m;
                }
                if (d.length() == 1) {
                    d = "0" + d;
                }
                if (isStartTime) {
                    tv_start_time.setTextColor(mContext.getResources().getColor(R.color.bg_main_titleBar));
                    view_start.setBackgroundColor(mContext.getResources().getColor(R.color.bg_main_titleBar));
                    tv_end_time.setTextColor(mContext.getResources().getColor(R.color.black_2));
                    view_end.setBackgroundColor(mContext.getResources().getColor(R.color.black_2));
                    // The month-day pairs listed here, and 02-29 outside a leap year, never reach
                    // the normal date text; the day part is written as "03" instead of the picked day.
                    String date = m + "-" + d;
                    if (date.equals("02-30") || date.equals("02-31") || date.equals("04-31") ||
                            date.equals("06-31") || date.equals("09-31") || date.equals("11-31") ||
                            (date.equals("02-29") && (pickerView.getYear() % 4 != 0 || (pickerView.getYear() % 100 == 0 && pickerView.getYear() % 400 != 0)))) {
                        tv_start_time.setText(pickerView.getYear() + "-" + m + "-03");
                    } else {
                        tv_start_time.setText(pickerView.getYear() + "-" + m + "-" + d);
                    }
                } else {
                    // Same highlighting and date check as the start branch, applied to the end
                    // label.
                    tv_start_time.setTextColor(mContext.getResources().getColor(R.color.black_2));
                    view_start.setBackgroundColor(mContext.getResources().getColor(R.color.black_2));
                    tv_end_time.setTextColor(mContext.getResources().getColor(R.color.bg_main_titleBar));
                    view_end.setBackgroundColor(mContext.getResources().getColor(R.color.bg_main_titleBar));
                    String date = m + "-" + d;
                    if (date.equals("02-30") || date.equals("02-31") || date.equals("04-31") ||
                            date.equals("06-31") || date.equals("09-31") || date.equals("11-31") ||
                            (date.equals("02-29") && (pickerView.getYear() % 4 != 0 || (pickerView.getYear() % 100 == 0 && pickerView.getYear() % 400 != 0)))) {
                        tv_end_time.setText(pickerView.getYear() + "-" + m + "-03");
                    } else {
                        tv_end_time.setText(pickerView.getYear() + "-" + m + "-" + d);
                    }
                }
            }
        });


        // Cancel closes without calling the listener.
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // qsr and jsr hold the start and end label text; startTime and endTime are the
                // same strings under the names used below.
                String qsr = tv_start_time.getText().toString();
                String jsr = tv_end_time.getText().toString();
                String startTime = qsr;
                String endTime = jsr;
                // A label still equal to its placeholder text means that side has no date yet, so
                // the listener is not called.
                if (qsr.equals("开始日期")) {
                    Toast.makeText(mContext, "开始日期不能为空", Toast.LENGTH_LONG).show();
                } else if (jsr.equals("结束日期")) {
                    Toast.makeText(mContext, "结束日期不能为空", Toast.LENGTH_LONG).show();
                } else if (Integer.parseInt(startTime.replace("-", "").toString()) > Integer.parseInt(endTime.replace("-", "").toString())) {
                    Toast.makeText(mContext, "开始日期不能大于结束日期", Toast.LENGTH_LONG).show();
                } else {
                    if (mListener != null) {
                        mListener.onSureDate(
                                startTime,
                                endTime
                        );
                    }
                    // After a valid confirm the dialog closes whether or not a listener is set.
                    dismiss();
                }
            }
        });
    }

    /**
     * Callback for a confirmed range. Both arguments are the label text in yyyy-MM-dd form, with
     * the start not after the end.
     */
    public interface OnSureClickListener {
        void onSureDate(String startDate, String endDate);
    }
}
