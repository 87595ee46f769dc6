/*
 * Bottom sheet with two year-month-day pickers, both set to today, for choosing a start date
 * (z_time) and an end date (y_time). On submit it builds yyyy-MM-dd strings, validates the range
 * through DateUtil and passes both strings to OnCloseListener before dismissing. A failed check
 * shows a toast and leaves the sheet open with no callback. Cancel reports false with two empty
 * strings and dismisses.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.views.PickerView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class TheDateFilterDialog extends Dialog implements View.OnClickListener {
    private PickerView z_time;
    private PickerView y_time;
    private TextView submitTxt, cancelTxt;
    private Context mContext;
    private Calendar calendar;
    private int day;
    private OnCloseListener listener;

    public TheDateFilterDialog(Context context, int themeResId, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_hometime);

        setCanceledOnTouchOutside(false);
        // Overrides the previous call, so a touch outside cancels the sheet.
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window dialogWindow = this.getWindow();

        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        lp.width = ScreenUtils.getScreenWidth(mContext); // 宽度
        dialogWindow.setAttributes(lp);

        initView();
    }

    private void initView() {
        z_time = (PickerView) findViewById(R.id.z_time);
        // Both pickers get identical unit names, font sizes, colors and separator style, so they
        // look the same.
        y_time = (PickerView) findViewById(R.id.y_time);
        /*年月日单位*/
        z_time.setNameFormat("年", "月", "日", null, null, null, null);

        z_time.setFontSize(26, 40);

        /*需要设置中间选中行的颜色*/
        z_time.setFontColor(Color.parseColor("#9c9c9c"), Color.parseColor("#000000"));

        z_time.setSeparateTvStyle(12, Color.parseColor("#000000"));/*设置分隔文字大小，字体颜色*/


        y_time.setNameFormat("年", "月", "日", null, null, null, null);

        y_time.setFontSize(26, 40);

        /*需要设置中间选中行的颜色*/
        y_time.setFontColor(Color.parseColor("#9c9c9c"), Color.parseColor("#000000"));

        y_time.setSeparateTvStyle(12, Color.parseColor("#000000"));/*设置分隔文字大小，字体颜色*/


        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);

        calendar = Calendar.getInstance();
        z_time.setYear(calendar.get(Calendar.YEAR));
        // Calendar.MONTH counts from zero, hence the +1 for a 1-to-12 picker.
        z_time.setMonth(calendar.get(Calendar.MONTH) + 1);
        z_time.setDay(calendar.get(Calendar.DAY_OF_MONTH));

        y_time.setYear(calendar.get(Calendar.YEAR));
        y_time.setMonth(calendar.get(Calendar.MONTH) + 1);
        y_time.setDay(calendar.get(Calendar.DAY_OF_MONTH));
    }


    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm, String startDate, String endDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.submit:
                // Month and day are padded to two digits, for example 5 becomes 05, so the strings
                // match the yyyy-MM-dd form parsed below.
                String Z_Month = z_time.getMonth() + "";
                String Z_Day = z_time.getDay() + "";
                if (Z_Month.length() == 1) {
                    Z_Month = "0" + Z_Month;
                }
                if (Z_Day.length() == 1) {
                    Z_Day = "0" + Z_Day;
                }

                String Y_Month = y_time.getMonth() + "";
                String Y_Day = y_time.getDay() + "";
                if (Y_Month.length() == 1) {
                    Y_Month = "0" + Y_Month;
                }
                if (Y_Day.length() == 1) {
                    Y_Day = "0" + Y_Day;
                }

                String startMonthDay = Z_Month + "-" + Z_Day;
                String endMonthDay = Y_Month + "-" + Y_Day;

                String StartDate = z_time.getYear() + "-" + Z_Month + "-" + Z_Day;
                String EndDate = y_time.getYear() + "-" + Y_Month + "-" + Y_Day;

                int day;
                try {
                    // First check: the gap from the end date to today. Today is passed through
                    // getDateForYYYY_MM_DD twice, and the picked strings are parsed by the same
                    // helper; a negative gap is refused with the toast about dates after today.
                    day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(EndDate), DateUtil.getDateForYYYY_MM_DD(DateUtil.getDateForYYYY_MM_DD(new Date())));
                    if (day < 0) {
                        Toast.makeText(mContext, "不可选择当天之后的日期", Toast.LENGTH_SHORT).show();
                        // This break leaves the switch, not only the try, so neither the callback
                        // nor dismiss runs.
                        break;
                    }

                    // Second check: the gap from start to end. A negative gap is refused with the
                    // ordering toast, and anything above 365 is refused too, so a gap of exactly
                    // 365 is still accepted.
                    day = DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD(StartDate), DateUtil.getDateForYYYY_MM_DD(EndDate));
                    if (day < 0) {
                        Toast.makeText(mContext, "结束时间必须大于开始时间", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        if (day > 365) {
                            Toast.makeText(mContext, "暂不支持跨度超过1年", Toast.LENGTH_SHORT).show();
                            break;
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                listener.onClick(this, true, StartDate, EndDate);
                dismiss();

                break;
            case R.id.cancel:
                if (listener != null) {
                    listener.onClick(this, false, "", "");
                }
                dismiss();
                break;
            default:
                break;
        }
    }


}
