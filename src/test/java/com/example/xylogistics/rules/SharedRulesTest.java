/*
 * Checks the helpers that many screens share, calling each one directly and asserting exact
 * outputs: money arithmetic and three-decimal price text, the seven-day date lists, the amount
 * input filter, Volley error messages, and the confirm, wheel and date picker dialogs. The dialog
 * tests build a throwaway Robolectric activity to use as a context, show the dialog and click its
 * buttons by view id. Listener calls are recorded in lists, so both the values reported and how
 * many times they were reported can be asserted. The private type helper sends text through an
 * EditText one character at a time, so the filter judges each keystroke.
 */
package com.example.xylogistics.rules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.example.xylogistics.R;
import com.example.xylogistics.dialog.CommomDialog;
import com.example.xylogistics.dialog.WheelViewDialog;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.timepicker.DatePickerDialog;
import com.example.xylogistics.util.DateUtil;
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.views.PickerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/** The shared rules the order, payment and filter screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class SharedRulesTest {

    @Test
    public void moneyArithmeticIsExactAndPricesShowThreeDecimals() {
        // A zero delta demands exact results, and plain double addition gives 0.30000000000000004
        // here, so add must compute in decimal.
        assertEquals(0.3, MathUtils.add(0.1, 0.2), 0);
        assertEquals(3.3, MathUtils.multiply(3, 1.1), 0);
        // multiplyInt returns an int, so 3 × 24 is compared as 72 without any delta.
        assertEquals(72, MathUtils.multiplyInt(3, 24));
        assertEquals(1.5, MathUtils.divide(36, 24), 0);
        // Whole numbers are padded to three decimals.
        assertEquals("17.000", MathUtils.priceDataFormat(17));
        // 1.0005 becomes "1.001", so the fourth decimal is rounded away and a trailing 5 rounds
        // upward.
        assertEquals("1.001", MathUtils.priceDataFormat(1.0005));
    }

    @Test
    public void theSevenDaysAndTheirLabelsLineUp() throws Exception {
        // Both lists start today. The loop walks a calendar forward one day per index and rebuilds
        // each expected entry, so a list that skipped or repeated a day fails at that index.
        List<String> dates = DateUtil.get7date();
        List<String> weeks = DateUtil.get7week();
        assertEquals(7, dates.size());
        assertEquals(7, weeks.size());
        String[] names = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar c = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            assertEquals(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime()), dates.get(i));
            // Index 0 and index 1 get fixed labels instead of a weekday. From index 2 on, the name
            // comes from DAY_OF_WEEK, which runs from 1 (Sunday) to 7, hence the minus one to
            // index names.
            String label = i == 0 ? "今天" : i == 1 ? "明天" : names[c.get(Calendar.DAY_OF_WEEK) - 1];
            assertEquals(label + " " + new SimpleDateFormat("MM月dd日", Locale.CHINA).format(c.getTime()), weeks.get(i));
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        // 2024 is a leap year, so 28 February to 1 March is two days (by way of the 29th). A count
        // that ignored the leap day would give 1.
        assertEquals(2, DateUtil.getGapCount(DateUtil.getDateForYYYY_MM_DD("2024-02-28"), DateUtil.getDateForYYYY_MM_DD("2024-03-01")));
    }

    @Test
    public void amountFieldsKeepTheirDecimalsAndMaximum() {
        // Any set-up activity serves as the context for the EditText that type builds.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Double> over = new ArrayList<>();
        EditInputFilter money = new EditInputFilter();
        money.setMaxValue(999999.99); // the payment fields
        money.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double maxValue) {
                over.add(maxValue);
            }
        });
        // Typed one key at a time, "12.34" is accepted while the third decimal and the letter are
        // refused, leaving two decimals.
        assertEquals("12.34", type(a, money, "12.345a"));
        // A seventh 9 would make 9999999, above 999999.99, so it is refused. The listener fires
        // once, with the configured maximum, as the next assertion checks.
        assertEquals("999999", type(a, money, "9999999"));
        assertEquals(Collections.singletonList(999999.99), over);

        EditInputFilter price = new EditInputFilter();
        price.setMaxValue(999999.999); // the order total
        // With a maximum that has three decimals, the same filter class keeps "1.234" and refuses
        // only the fourth decimal.
        assertEquals("1.234", type(a, price, "1.2345"));
    }

    @Test
    public void requestFailuresGetTheirOwnMessages() {
        // Seven error kinds, including the plain base class. The server error carries a 500
        // response with an empty body.
        List<VolleyError> errors = Arrays.asList(new TimeoutError(), new NoConnectionError(), new NetworkError(),
                new AuthFailureError(), new ServerError(new NetworkResponse(500, new byte[0], false, 0, Collections.emptyList())),
                new ParseError(), new VolleyError());
        Set<String> messages = new HashSet<>();
        for (VolleyError e : errors) {
            // The second argument is null, so getMessage has to build its text without it.
            messages.add(VolleyErrorHelper.getMessage(e, null));
        }
        // Collecting the messages into a set means any two kinds that share a message shrink it
        // below seven.
        assertEquals(errors.size(), messages.size());
        // The server error's message must include its HTTP status code.
        assertTrue(VolleyErrorHelper.getMessage(errors.get(4), null).contains("500"));
        // The String overload returns a server-supplied message unchanged.
        assertEquals("订单不存在", VolleyErrorHelper.getMessage("订单不存在", null));
    }

    @Test
    public void aMessageDialogWithoutCancelReportsItsButton() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<Boolean> pressed = new ArrayList<>();
        // The true flag gives a dialog without a cancel button, which the GONE check below
        // confirms. The listener dismisses the dialog itself, which is why it is no longer showing
        // after the click.
        CommomDialog d = new CommomDialog(a, true, R.style.dialog, "网络异常", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                pressed.add(confirm);
                dialog.dismiss();
            }
        }).setTitle("提示");
        d.show();
        assertEquals(View.GONE, d.findViewById(R.id.commom_cancel).getVisibility());
        d.findViewById(R.id.commom_submit).performClick();
        // A single true entry shows that submit reports confirm exactly once.
        assertEquals(Collections.singletonList(true), pressed);
        assertFalse(d.isShowing());
    }

    @Test
    public void pickersReturnThePickedValue() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> picked = new ArrayList<>();
        WheelViewDialog wheel = new WheelViewDialog(a, Arrays.asList("全部", "待审核", "已入库"));
        wheel.setOnWheelViewClickListener(new WheelViewDialog.OnWheelViewClickListener() {
            @Override
            public void wheelViewSelect(String value) {
                picked.add(value);
            }
        });
        wheel.show();
        // The selection is set while the dialog is shown. The cancel click must not report it, and
        // reopening must keep it so that the later submit reports the same value.
        wheel.setSelectItem("待审核");
        wheel.findViewById(R.id.picker_cancel).performClick();
        wheel.show();
        wheel.findViewById(R.id.picker_submit).performClick();
        // Only the submit click reaches the listener, so the list holds exactly one value.
        assertEquals(Collections.singletonList("待审核"), picked);

        // DatePickerDialog: zero-based year/month/day in, {year, month, day} out; 31 February becomes the 29th.
        final List<int[]> dates = new ArrayList<>();
        // A one-element array lets the anonymous listener increment a counter captured from the
        // enclosing method.
        final int[] cancels = {0};
        DatePickerDialog.OnDateSelectedListener listener = new DatePickerDialog.OnDateSelectedListener() {
            @Override
            public void onDateSelected(int[] date) {
                dates.add(date);
            }

            @Override
            public void onCancel() {
                cancels[0]++;
            }
        };
        // Per the note above, 2023/1/30 means 2024, February, the 31st. February 2024 has 29 days,
        // so the result is clamped to {2024, 2, 29}.
        DatePickerDialog date = new DatePickerDialog.Builder(a).setSelectYear(2023).setSelectMonth(1).setSelectDay(30)
                .setOnDateSelectedListener(listener).create();
        date.show();
        date.findViewById(R.id.picker_submit).performClick();
        assertArrayEquals(new int[]{2024, 2, 29}, dates.get(0));
        // Built without selections, this dialog is used only to test cancelling.
        date = new DatePickerDialog.Builder(a).setOnDateSelectedListener(listener).create();
        date.show();
        date.findViewById(R.id.picker_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the cancel message goes through the looper
        assertEquals(1, cancels[0]);
        // Cancelling adds no date, so the list still holds only the earlier result.
        assertEquals(1, dates.size());

        // PickerView (the date filter): the day column follows the month.
        PickerView p = new PickerView(a);
        // Here months are one-based. Setting month 2 after day 31 clamps the day to 29 because
        // 2024 is a leap year.
        p.setYear(2024);
        p.setMonth(1);
        p.setDay(31);
        p.setMonth(2);
        assertEquals(29, p.getDay());
        // Switching to 2023 re-clamps February to 28, so the day follows the year as well as the
        // month.
        p.setYear(2023);
        assertEquals(28, p.getDay());
        p.setMonth(3);
        // March has 31 days, so 31 is kept, and neither year nor month changes when the day is
        // set.
        p.setDay(31);
        assertEquals(31, p.getDay());
        assertEquals(2023, p.getYear());
        assertEquals(3, p.getMonth());
    }

    /** Types the text into a field with the filter, one key at a time. */
    private static String type(Context c, InputFilter filter, String keys) {
        EditText et = new EditText(c);
        et.setFilters(new InputFilter[]{filter});
        // Appending each character separately runs the filter once per keystroke. Its verdict on a
        // key therefore depends on what has already been accepted, as with real typing.
        for (char k : keys.toCharArray()) {
            et.getText().append(k);
        }
        return et.getText().toString();
    }
}
