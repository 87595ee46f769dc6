/*
 * Bottom-anchored single-date picker that returns the choice as yyyy-MM-dd text through
 * OnCloseListener. setCurrentDate may preset a date before the dialog is created. initView then
 * places the picker on that date, or on today if none was given. Submit and cancel share one
 * onClick that reports the outcome to the listener, if set, and closes the dialog.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.views.PickerView;

import java.text.ParseException;
import java.util.Calendar;

/**
 * 自定义时间弹窗
 */

public class DateDialog extends Dialog implements View.OnClickListener {
    private TextView submitTxt;
    private TextView cancelTxt;
    private PickerView z_time;
    private Calendar calendar;
    private OnCloseListener listener;
    private Context mContext;
    /**
     * Preset date text, read once in initView. Only non-empty values from setCurrentDate are
     * stored, and a value set after onCreate has run does not move the picker.
     */
    private String currentDate;

    public DateDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_time);
        //点击对话框外部不会取消对话框
        setCanceledOnTouchOutside(false);
        //点击对话框外部可以取消对话框
        setCanceledOnTouchOutside(true);
        //按“返回”键，对话框是否消失,默认可以消失
        setCancelable(true);
        // Of the two setCanceledOnTouchOutside calls above, the later one wins, so a tap outside
        // does close the dialog.
        Window dialogWindow = getWindow();
        //Dialog的重心
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = ScreenUtils.getScreenWidth(mContext);
        dialogWindow.setAttributes(lp);
        initView();
    }

    private void initView() {
        z_time = (PickerView) findViewById(R.id.z_time);
        z_time.setNameFormat("年", "月", "日", null, null, null, null);
        //自定义字体大小
        z_time.setFontSize(30, 50);
        //自定义字体颜色
        z_time.setFontColor(Color.parseColor("#9c9c9c"), Color.parseColor("#000000"));
        //自定义中间区域风格样式
        z_time.setSeparateTvStyle(12, Color.parseColor("#000000"));
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        calendar = Calendar.getInstance();
        if (!TextUtils.isEmpty(currentDate)) {
            try {
                // DateUtil.getDateForYYYY_MM_DD2 parses the text; on a ParseException the trace is
                // printed and none of the picker setters below run.
                calendar.setTime(DateUtil.getDateForYYYY_MM_DD2(currentDate));
                z_time.setYear(calendar.get(Calendar.YEAR));
                // Calendar months are zero-based, so one is added before the month is handed to
                // the picker.
                z_time.setMonth(calendar.get(Calendar.MONTH) + 1);
                z_time.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                //更新日期
                z_time.updateDay(calendar.get(Calendar.YEAR) + "", (calendar.get(Calendar.MONTH) + 1) + "");
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            z_time.setYear(calendar.get(Calendar.YEAR));
            z_time.setMonth(calendar.get(Calendar.MONTH) + 1);
            z_time.setDay(calendar.get(Calendar.DAY_OF_MONTH));
            //更新日期
            z_time.updateDay(calendar.get(Calendar.YEAR) + "", (calendar.get(Calendar.MONTH) + 1) + "");
        }
    }

    //设置当前时间
    public Dialog setCurrentDate(String date) {
        // A null or empty date is ignored and any earlier preset stays in place. Returning the
        // dialog lets show() be chained.
        if (!TextUtils.isEmpty(date)) {
            currentDate = date;
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                String mContent;
                // Month and day are padded to two digits: month 3 and day 7 give "03-07", which is
                // then prefixed with the year and a hyphen.
                String Z_Month = z_time.getMonth() + "";
                String Z_Day = z_time.getDay() + "";
                //在月份和天的数字前自动补零
                if (Z_Month.length() == 1) {
                    Z_Month = "0" + Z_Month;
                }
                if (Z_Day.length() == 1) {
                    Z_Day = "0" + Z_Day;
                }
                mContent = Z_Month + "-" + Z_Day;
                if (listener != null) {
                    listener.onClick(this, true, z_time.getYear() + "-" + mContent);
                }
                this.dismiss();
                break;
            // Cancel reports confirm as false with empty content before closing.
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false, "");
                }
                this.dismiss();
                break;
        }
    }

    public interface OnCloseListener {
        /**
         * confirm is true with the yyyy-MM-dd text on submit, and false with an empty string on
         * cancel.
         */
        void onClick(Dialog dialog, boolean confirm, String content);
    }
}
