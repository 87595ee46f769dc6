/*
 * Builds three LoopView wheels and three labels in a horizontal row, fills the years and months,
 * and positions the wheels on today's date. refreshDays recomputes the day list from the selected
 * year and month whenever either changes, through a wheel listener or setYear / setMonth. The
 * cached dayCount lets it skip the rebuild when the count is unchanged. getYear, getMonth and
 * getDay read the date back from wheel indices, and selecting an item on any wheel calls the
 * listener with the picker.
 */
package com.example.xylogistics.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.timepicker.LoopListener;
import com.example.xylogistics.timepicker.LoopView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Year / month / day picker made of three wheels, each followed by its unit label. The day
 * column always holds the real number of days of the chosen month. Starts on today.
 */
public class PickerView extends LinearLayout {
    /**
     * Year index equals year minus START_YEAR, so 1950 is index 0 and 2100 is index 150 of 151
     * entries.
     */
    private static final int START_YEAR = 1950;
    private static final int END_YEAR = 2100;

    private LoopView yearView;
    private LoopView monthView;
    private LoopView dayView;
    private TextView yearTv;
    private TextView monthTv;
    private TextView dayTv;
    /**
     * 0 until the day column has been built for the first time.
     */
    private int dayCount = 0;
    private OnPickerViewListener onPickerViewListener;

    public PickerView(Context context) {
        super(context);
        init(context);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        List<String> years = new ArrayList<String>();
        for (int y = START_YEAR; y <= END_YEAR; y++) {
            years.add(String.valueOf(y));
        }
        List<String> months = new ArrayList<String>();
        for (int m = 1; m <= 12; m++) {
            months.add(twoDigits(m));
        }

        yearView = new LoopView(context);
        yearView.setNotLoop();
        yearView.setArrayList(years);
        monthView = new LoopView(context);
        monthView.setArrayList(months);
        dayView = new LoopView(context);

        yearTv = newLabel(context);
        monthTv = newLabel(context);
        dayTv = newLabel(context);

        // Width is shared by weight: the year wheel gets 1.3 parts, each other wheel 1, and the
        // labels take only their own width.
        addView(yearView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.3F));
        addView(yearTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(monthView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));
        addView(monthTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(dayView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1F));
        addView(dayTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        Calendar today = Calendar.getInstance();
        yearView.setInitPosition(today.get(Calendar.YEAR) - START_YEAR);
        // Calendar.MONTH counts from 0, which matches the month wheel's index directly.
        monthView.setInitPosition(today.get(Calendar.MONTH));
        // Must come before the day position is set, because the day wheel has no items until
        // refreshDays fills it from the year and month just chosen.
        refreshDays();
        dayView.setInitPosition(today.get(Calendar.DAY_OF_MONTH) - 1);

        LoopListener dateColumnListener = new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                // A year change matters as well as a month change, since February has 29 days only
                // in leap years.
                refreshDays();
                notifyChange();
            }
        };
        yearView.setListener(dateColumnListener);
        monthView.setListener(dateColumnListener);
        dayView.setListener(new LoopListener() {
            @Override
            public void onItemSelect(int item) {
                notifyChange();
            }
        });
    }

    private TextView newLabel(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        // 6 dp converted to px.
        int pad = (int) (6 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(0, 0, pad, 0);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tv.setTextColor(0xFF000000);
        // Hidden until setNameFormat supplies text.
        tv.setVisibility(View.GONE);
        return tv;
    }

    private static String twoDigits(int n) {
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    private void notifyChange() {
        if (onPickerViewListener != null) {
            onPickerViewListener.onChange(this);
        }
    }

    /**
     * Rebuilds the day column for the selected year and month, keeping the chosen day if the
     * month has it and taking the month's last day otherwise.
     */
    private void refreshDays() {
        // GregorianCalendar months count from 0, hence getMonth() - 1. For example, February 2024
        // gives 29.
        int count = new GregorianCalendar(getYear(), getMonth() - 1, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        if (count == dayCount) {
            // For example, moving from January to March (both 31 days) leaves the day wheel and
            // its position untouched.
            return;
        }
        // On the first build the day wheel has no items to read, so day 1 is used.
        int day = dayCount == 0 ? 1 : getDay();
        dayCount = count;
        List<String> days = new ArrayList<String>();
        for (int d = 1; d <= count; d++) {
            days.add(twoDigits(d));
        }
        dayView.setArrayList(days);
        // If day 31 is selected and April (30 days) is chosen, min(31, 30) gives day 30, which is
        // index 29.
        dayView.setInitPosition(Math.min(day, count) - 1);
    }

    private static void setLabel(TextView tv, String text) {
        tv.setText(text);
        tv.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Unit labels shown after the year, month and day wheels. The last four names are accepted
     * for the callers' signature only: this picker has no further columns to label.
     */
    public void setNameFormat(String year, String month, String day, String hour, String minute,
                              String second, String other) {
        setLabel(yearTv, year);
        setLabel(monthTv, month);
        setLabel(dayTv, day);
    }

    /**
     * Text sizes in px of the other rows and of the selected row.
     */
    public void setFontSize(int normalSize, int selectedSize) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        LoopView[] wheels = {yearView, monthView, dayView};
        for (LoopView wheel : wheels) {
            // Dividing by scaledDensity turns the px arguments into sp-scale values; for example,
            // 42 px at 3.0 gives 14.
            wheel.setTextSize(normalSize / scaledDensity);
            wheel.setCenterTextSize(selectedSize / scaledDensity);
        }
    }

    public void setFontColor(int normalColor, int selectedColor) {
        yearView.setTextColor(normalColor, selectedColor);
        monthView.setTextColor(normalColor, selectedColor);
        dayView.setTextColor(normalColor, selectedColor);
    }

    /**
     * Size (sp) and colour of the unit labels between the wheels.
     */
    public void setSeparateTvStyle(int size, int color) {
        TextView[] labels = {yearTv, monthTv, dayTv};
        for (TextView tv : labels) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
            tv.setTextColor(color);
        }
    }

    public void setYear(int year) {
        // Out-of-range years are clamped; for example, 2200 becomes 2100, index 150.
        yearView.setInitPosition(Math.max(START_YEAR, Math.min(year, END_YEAR)) - START_YEAR);
        refreshDays();
    }

    /**
     * @param month 1-12
     */
    public void setMonth(int month) {
        monthView.setInitPosition(Math.max(1, Math.min(month, 12)) - 1);
        refreshDays();
    }

    public void setDay(int day) {
        // Clamped against the current dayCount, so set the year and month first. For example, day
        // 31 in February 2023 becomes 28.
        dayView.setInitPosition(Math.max(1, Math.min(day, dayCount)) - 1);
    }

    /**
     * Rebuilds the day column for the given year and month (numbers as text).
     */
    public void updateDay(String year, String month) {
        // The year is set before the month, so the month's refreshDays already sees the new year.
        // Text that is not a number makes parseInt throw NumberFormatException.
        setYear(Integer.parseInt(year.trim()));
        setMonth(Integer.parseInt(month.trim()));
    }

    public int getYear() {
        return START_YEAR + yearView.getSelectedItem();
    }

    /**
     * @return 1-12
     */
    public int getMonth() {
        return monthView.getSelectedItem() + 1;
    }

    public int getDay() {
        return dayView.getSelectedItem() + 1;
    }

    public void setOnPickerViewChangeListener(OnPickerViewListener listener) {
        // Only wheel selections notify the listener; setYear, setMonth, setDay and updateDay do
        // not call it.
        onPickerViewListener = listener;
    }

    public interface OnPickerViewListener {
        void onChange(PickerView pickerView);
    }
}
