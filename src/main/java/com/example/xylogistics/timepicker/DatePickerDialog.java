/*
 * Builds a bottom-sheet date picker from three LoopView wheels: the Builder keeps the zero-based
 * start date, and create() fills the year, month and day wheels, puts each on its start row and
 * wires the buttons. Turning the year or month wheel makes the Builder rebuild the day wheel for
 * that month's length. 确定 reads the three wheel indexes back into a 1-based date. 取消, back and a
 * touch outside all pass through dialog.cancel() and the cancel listener.
 */
package com.example.xylogistics.timepicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日期选择框: year, month and day wheels at the bottom of the screen. The day wheel follows the
 * chosen year and month. 确定 reports {year, month 1-12, day}; 取消, back or a touch outside
 * report onCancel.
 */
public class DatePickerDialog extends Dialog {

    /**
     * The year wheel lists 1900 to 2100 (201 rows); a start year outside this range is clamped
     * into it.
     */
    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    /**
     * Private, so create() is the only place a dialog is made and wired.
     */
    private DatePickerDialog(Context context) {
        super(context, R.style.dialog);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int[] dates);

        void onCancel();
    }

    /**
     * The wheel and list fields hold the views of the dialog last made by create(); updateDays
     * works on those, so the setters must be called before create().
     */
    public static class Builder {
        private Context context;
        private OnDateSelectedListener listener;
        // Zero-based, as the callers pass them: year - 1, month - 1, day - 1.
        private int selectYear = -1;
        private int selectMonth = -1;
        private int selectDay = -1;

        private LoopView yearView;
        private LoopView monthView;
        private LoopView dayView;
        private List<String> years;
        private List<String> months;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDateSelectedListener(OnDateSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /** The year minus one. */
        public Builder setSelectYear(int year) {
            this.selectYear = year;
            return this;
        }

        /** The month (1-12) minus one. */
        public Builder setSelectMonth(int month) {
            this.selectMonth = month;
            return this;
        }

        /** The day of the month minus one. */
        public Builder setSelectDay(int day) {
            this.selectDay = day;
            return this;
        }

        /**
         * Example: setSelectYear(2023), setSelectMonth(1), setSelectDay(30) asks for 31 February
         * 2024; February 2024 has 29 days, so the wheels open on 2024年, 2月, 29日.
         */
        public DatePickerDialog create() {
            final DatePickerDialog dialog = new DatePickerDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_date_picker, null);
            dialog.setContentView(view);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            window.setAttributes(lp);

            // An unset (-1) field takes today's value; Calendar.MONTH counts from 0, hence the +
            // 1.
            Calendar today = Calendar.getInstance();
            int year = selectYear >= 0 ? selectYear + 1 : today.get(Calendar.YEAR);
            int month = selectMonth >= 0 ? selectMonth + 1 : today.get(Calendar.MONTH) + 1;
            int day = selectDay >= 0 ? selectDay + 1 : today.get(Calendar.DAY_OF_MONTH);
            year = Math.min(Math.max(year, MIN_YEAR), MAX_YEAR);
            // The day is clamped later, once the month's length is known.
            month = Math.min(Math.max(month, 1), 12);

            years = new ArrayList<>();
            for (int y = MIN_YEAR; y <= MAX_YEAR; y++) {
                years.add(y + "年");
            }
            months = new ArrayList<>();
            for (int m = 1; m <= 12; m++) {
                months.add(m + "月");
            }

            yearView = (LoopView) view.findViewById(R.id.date_picker_year);
            // Only the year wheel stops at its ends; the month and day wheels keep LoopView's
            // looping default and wrap around.
            yearView.setNotLoop();
            yearView.setArrayList(years);
            // The row index is the offset from MIN_YEAR, e.g. 2024 is row 124.
            yearView.setInitPosition(year - MIN_YEAR);

            monthView = (LoopView) view.findViewById(R.id.date_picker_month);
            monthView.setArrayList(months);
            monthView.setInitPosition(month - 1);

            dayView = (LoopView) view.findViewById(R.id.date_picker_day);
            int dayCount = daysInMonth(year, month);
            dayView.setArrayList(dayList(dayCount));
            // A day past the month's end lands on its last day, and a day below 1 lands on the
            // first.
            dayView.setInitPosition(Math.min(Math.max(day, 1), dayCount) - 1);

            // Both wheels need it because February's length depends on the year as well as the
            // month.
            LoopListener monthChanged = new LoopListener() {
                @Override
                public void onItemSelect(int item) {
                    updateDays();
                }
            };
            yearView.setListener(monthChanged);
            monthView.setListener(monthChanged);

            view.findViewById(R.id.picker_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        int[] dates = new int[]{
                                MIN_YEAR + yearView.getSelectedItem(),
                                monthView.getSelectedItem() + 1,
                                dayView.getSelectedItem() + 1};
                        listener.onDateSelected(dates);
                    }
                    // dismiss() does not run the cancel listener, so onCancel is never called
                    // after a date is picked.
                    dialog.dismiss();
                }
            });
            view.findViewById(R.id.picker_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // cancel() runs the OnCancelListener below, the same path as back and a touch
                    // outside.
                    dialog.cancel();
                }
            });
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface d) {
                    if (listener != null) {
                        listener.onCancel();
                    }
                }
            });
            return dialog;
        }

        /** Rebuilds the day wheel for the chosen year and month, keeping the day where it fits. */
        private void updateDays() {
            // Example: 31 March turned to April gives 30 days, so day index 30 becomes 29 (30日).
            // setInitPosition does not call the listener, so the rebuild does not set off another
            // update.
            int dayCount = daysInMonth(MIN_YEAR + yearView.getSelectedItem(), monthView.getSelectedItem() + 1);
            int day = Math.min(dayView.getSelectedItem(), dayCount - 1);
            dayView.setArrayList(dayList(dayCount));
            dayView.setInitPosition(day);
        }

        private List<String> dayList(int count) {
            List<String> days = new ArrayList<>();
            for (int d = 1; d <= count; d++) {
                days.add(d + "日");
            }
            return days;
        }

        private int daysInMonth(int year, int month) {
            Calendar calendar = Calendar.getInstance();
            // clear() drops the current time's fields, and day 1 exists in every month, so the
            // month set here cannot roll over into the next one before its length is read.
            calendar.clear();
            calendar.set(year, month - 1, 1);
            return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
    }
}
