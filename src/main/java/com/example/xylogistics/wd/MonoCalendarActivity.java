/*
 * Lets the user pick a start and an end date with a PickerView and checks the range before
 * closing. onCreate reads the "type" extra and binds the views in initui. initdate then fills the
 * end date with today and wires every listener. The flag isrq sends each picker change to either
 * the start or the end date label, and tapping a label selects it and resets it to today. The two
 * date TextViews also hold the state: each shows either a yyyy-MM-dd string or a placeholder, and
 * the confirm handler reads them back.
 */
package com.example.xylogistics.wd;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.views.PickerView;

import java.util.Calendar;

public class MonoCalendarActivity extends BaseActivity {

    private TextView rlqx;
    private TextView rlwc;
    private PickerView pvTime;
    private TextView qsrq;
    private TextView jsrq;
    private TextView qsxt;
    private TextView jsxt;
    private ImageView sc;
    private String type;

    /**
     * Taken once in initdate and shared by all listeners, so "today" stays fixed at the moment the
     * screen opened.
     */
    private Calendar calendar;
    /**
     * True sends picker changes to the start date and false sends them to the end date. It starts
     * false because initdate fills and highlights the end date first.
     */
    private boolean isrq = false;


    /**
     * Today's month and day as two-digit strings, built once in initdate and reused by both label
     * click handlers.
     */
    String MONTH = "";
    String DAY_OF_MONTH = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);

        setContentView(R.layout.activity_monocalendar);
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with an extras bundle or this line throws.
        type = getIntent().getExtras().getString("type");

        initui();
        initdate();
    }

    private void initui() {
        rlqx = findViewById(R.id.rlqx);
        rlwc = findViewById(R.id.rlwc);
        pvTime = findViewById(R.id.pv_time);
        qsrq = findViewById(R.id.qsrq);
        qsxt = findViewById(R.id.qsxt);
        jsrq = findViewById(R.id.jsrq);
        jsxt = findViewById(R.id.jsxt);
        sc = findViewById(R.id.sc);
    }

    private void initdate() {
        calendar = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1. For example, March gives 2 + 1 = 3, which
        // is padded to "03", while October gives 10 and stays "10".
        if (calendar.get(Calendar.MONTH) + 1 < 10) {
            MONTH = "0" + (calendar.get(Calendar.MONTH) + 1);
        } else {
            MONTH = "" + (calendar.get(Calendar.MONTH) + 1);
        }

        if (calendar.get(Calendar.DATE) < 10) {
            DAY_OF_MONTH = "0" + calendar.get(Calendar.DATE);
        } else {
            DAY_OF_MONTH = "" + calendar.get(Calendar.DATE);
        }

        // The end date begins highlighted and filled in, which matches isrq starting as false.
        jsrq.setTextColor(Color.parseColor("#f39800"));
        jsxt.setBackgroundColor(Color.parseColor("#f39800"));
        jsrq.setText(calendar.get(Calendar.YEAR) + "-" + MONTH + "-" + DAY_OF_MONTH);

        qsrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                qsrq.setTextColor(Color.parseColor("#f39800"));
                qsxt.setBackgroundColor(Color.parseColor("#f39800"));
                // Tapping the label overwrites any value picked earlier with today's date and
                // makes this label the picker's target.
                qsrq.setText(calendar.get(Calendar.YEAR) + "-" + MONTH + "-" + DAY_OF_MONTH);
                isrq = true;
            }
        });

        jsrq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jsrq.setTextColor(Color.parseColor("#f39800"));
                jsxt.setBackgroundColor(Color.parseColor("#f39800"));
                jsrq.setText(calendar.get(Calendar.YEAR) + "-" + MONTH + "-" + DAY_OF_MONTH);
                isrq = false;
            }
        });

        sc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset puts the placeholder text and the idle colors back on both labels and
                // moves the picker to today. isrq is left as it was, so the next pick still goes
                // to whichever label was tapped last.
                qsrq.setTextColor(Color.parseColor("#9c9c9c"));
                qsxt.setBackgroundColor(Color.parseColor("#515151"));
                qsrq.setText("开始日期");

                jsrq.setTextColor(Color.parseColor("#9c9c9c"));
                jsxt.setBackgroundColor(Color.parseColor("#515151"));
                jsrq.setText("结束日期");

                pvTime.setYear(calendar.get(Calendar.YEAR));
                pvTime.setMonth(calendar.get(Calendar.MONTH) + 1);
                pvTime.setDay(calendar.get(Calendar.DATE));
            }
        });

        pvTime.setOnPickerViewChangeListener(new PickerView.OnPickerViewListener() {
            @Override
            public void onChange(PickerView pickerView) {
                // Single digits are padded by length, so month 7 becomes "07" and day 15 stays
                // "15". This keeps the saved text in yyyy-MM-dd form, which the confirm check
                // depends on.
                String Month = pickerView.getMonth() + "";
                String Day = pickerView.getDay() + "";

                if (Month.length() == 1) {
                    Month = "0" + Month;
                }

                if (Day.length() == 1) {
                    Day = "0" + Day;
                }

                if (isrq) {
                    qsrq.setTextColor(Color.parseColor("#f39800"));
                    qsxt.setBackgroundColor(Color.parseColor("#f39800"));

                    String date = Month + "-" + Day;

                    // For these month-day pairs, and 02-29 outside a leap year, the day is written
                    // as 03 instead of the picked day. Every other pair is written unchanged.
                    if (date.equals("02-30") || date.equals("02-31") ||
                            date.equals("04-31") || date.equals("06-31") ||
                            date.equals("09-31") || date.equals("11-31") ||
                            (date.equals("02-29") && (pickerView.getYear() % 4 != 0 || (pickerView.getYear() % 100 == 0 && pickerView.getYear() % 400 != 0)))) {

                        qsrq.setText(pickerView.getYear() + "-" + Month + "-" + "03");
                    } else {
                        qsrq.setText(pickerView.getYear() + "-" + Month + "-" + Day);
                    }

                } else {
                    jsrq.setTextColor(Color.parseColor("#f39800"));
                    jsxt.setBackgroundColor(Color.parseColor("#f39800"));

                    String date = Month + "-" + Day;
                    // This applies the same rule as the start-date branch. For example, 1900 is
                    // divisible by 100 but not by 400, so 02-29 is written with day 03, while in
                    // 2000 the date 02-29 is kept.
                    if (date.equals("02-30") || date.equals("02-31") ||
                            date.equals("04-31") || date.equals("06-31") ||
                            date.equals("09-31") || date.equals("11-31") ||
                            (date.equals("02-29") && (pickerView.getYear() % 4 != 0 || (pickerView.getYear() % 100 == 0 && pickerView.getYear() % 400 != 0)))) {
                        jsrq.setText(pickerView.getYear() + "-" + Month + "-" + "03");
                    } else {
                        jsrq.setText(pickerView.getYear() + "-" + Month + "-" + Day);
                    }
                }
            }
        });

        // Passes the year, month and day unit characters and null for the other four slots.
        pvTime.setNameFormat("年", "月", "日", null, null, null, null);

//        设置字体颜色
        pvTime.setFontColor(Color.parseColor("#9c9c9c"), Color.parseColor("#515151"));
//        分割线控制
        pvTime.setSeparateTvStyle(20, Color.parseColor("#515151"));

        rlqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlwc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String qsr = qsrq.getText().toString();
                String jsr = jsrq.getText().toString();
                String Mqsr = qsr;
                String Mjsr = jsr;

                // The placeholder checks must run first, because parseInt below would throw on
                // placeholder text.
                if (qsr.equals("开始日期")) {
                    Toast.makeText(getApplication(), "开始日期不能为空", Toast.LENGTH_LONG).show();
                } else if (jsr.equals("结束日期")) {
                    Toast.makeText(getApplication(), "结束日期不能为空", Toast.LENGTH_LONG).show();
                } else if (Integer.parseInt(Mqsr.replace("-", "").toString()) > Integer.parseInt(Mjsr.replace("-", "").toString())) {
                    Toast.makeText(getApplication(), "开始日期不能大于结束日期", Toast.LENGTH_LONG).show();
                } else {
                    // A valid range closes the screen.
                    finish();
                }
            }
        });
    }

}
