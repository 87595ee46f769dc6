package com.example.xylogistics.timepicker;

import java.util.ArrayList;
import java.util.List;

public class DateUtil {

    /**
     * Splits a "yyyy-M-d" date (e.g. "2024-5-6") into [year, month 1-12, day].
     */
    public static List<Integer> getDateForString(String date) {
        List<Integer> list = new ArrayList<>();
        String[] parts = date.split("-");
        for (String part : parts) {
            list.add(Integer.parseInt(part.trim()));
        }
        return list;
    }
}
