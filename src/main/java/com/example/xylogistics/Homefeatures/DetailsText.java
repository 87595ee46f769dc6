package com.example.xylogistics.Homefeatures;

import android.text.TextUtils;

/**
 * Texts that the order detail screens build from the people and the vehicle of an order.
 */
final class DetailsText {

    private DetailsText() {
    }

    /**
     * "name（role）  tel", leaving out the parts that are empty; "" when there is no name.
     */
    static String person(String name, String role, String tel) {
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(name);
        if (!TextUtils.isEmpty(role)) {
            sb.append("（").append(role).append("）");
        }
        if (!TextUtils.isEmpty(tel)) {
            sb.append("  ").append(tel);
        }
        return sb.toString();
    }

    /**
     * "plate  载重 N吨  容积 N m³"; "" when the order has no vehicle yet.
     */
    static String car(String carNumber, double weight, double volume) {
        if (TextUtils.isEmpty(carNumber)) {
            return "";
        }
        return carNumber + "  载重" + number(weight) + "吨  容积" + number(volume) + "m³";
    }

    private static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
