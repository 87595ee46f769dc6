package com.example.xylogistics.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Money arithmetic on decimal values, so sums such as 0.1 + 0.2 come out as 0.3.
 */
public class MathUtils {

    //价格保留的小数位数
    private static final int PRICE_SCALE = 3;
    //除法的精度
    private static final int DIVIDE_SCALE = 10;

    public static double add(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    /**
     * v1 / v2, rounded half up to 10 decimals (e.g. the price of one base unit).
     */
    public static double divide(double v1, int v2) {
        return new BigDecimal(Double.toString(v1))
                .divide(new BigDecimal(v2), DIVIDE_SCALE, RoundingMode.HALF_UP).doubleValue();
    }

    public static double multiply(int v1, double v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static int multiplyInt(int v1, int v2) {
        return new BigDecimal(v1).multiply(new BigDecimal(v2)).intValue();
    }

    /**
     * A price as shown after "¥": three decimals, rounded half up, e.g. 17 gives "17.000".
     */
    public static String priceDataFormat(double price) {
        return new BigDecimal(Double.toString(price)).setScale(PRICE_SCALE, RoundingMode.HALF_UP).toPlainString();
    }
}
