package com.example.xylogistics.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the screens use them: "yyyy-MM-dd" for requests and checks, "yyyy/MM/dd" for the
 * return-order query.
 */
public class DateUtil {

    private static final String YYYY_MM_DD = "yyyy-MM-dd";
    private static final String YYYY_MM_DD2 = "yyyy/MM/dd";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /**
     * Today and the six days after it, as "yyyy-MM-dd"; index i is the same day as get7week().get(i).
     */
    public static List<String> get7date() {
        List<String> dates = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat(YYYY_MM_DD, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            dates.add(format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return dates;
    }

    /**
     * Labels for today and the six days after it, e.g. "今天 05月06日", "明天 05月07日",
     * "周四 05月08日"; index i is the same day as get7date().get(i).
     */
    public static List<String> get7week() {
        List<String> weeks = new ArrayList<>();
        SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 7; i++) {
            String day;
            if (i == 0) {
                day = "今天";
            } else if (i == 1) {
                day = "明天";
            } else {
                day = WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
            }
            weeks.add(day + " " + format.format(calendar.getTime()));
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return weeks;
    }

    public static String getDateForYYYY_MM_DD(Date date) throws ParseException {
        return new SimpleDateFormat(YYYY_MM_DD, Locale.CHINA).format(date);
    }

    public static Date getDateForYYYY_MM_DD(String date) throws ParseException {
        return new SimpleDateFormat(YYYY_MM_DD, Locale.CHINA).parse(date);
    }

    public static String getDateForYYYY_MM_DD2(Date date) throws ParseException {
        return new SimpleDateFormat(YYYY_MM_DD2, Locale.CHINA).format(date);
    }

    public static Date getDateForYYYY_MM_DD2(String date) throws ParseException {
        return new SimpleDateFormat(YYYY_MM_DD2, Locale.CHINA).parse(date);
    }

    /**
     * Start of the given "yyyy-MM-dd" day in epoch milliseconds, or 0 when the text is not such a
     * date.
     */
    public static long getLongFromString(String date) {
        try {
            return new SimpleDateFormat(YYYY_MM_DD, Locale.CHINA).parse(date).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * The date moved by the given number of days (negative goes back).
     */
    public static Date offsetDay(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /**
     * Whole calendar days from startDate to endDate: 0 for the same day, negative when startDate
     * is later.
     */
    public static int getGapCount(Date startDate, Date endDate) {
        long start = startOfDay(startDate);
        long end = startOfDay(endDate);
        // Rounded, so a day that is 23 or 25 hours long (daylight saving) still counts as one.
        return (int) Math.round((end - start) / (double) DAY_MILLIS);
    }

    private static long startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }
}
