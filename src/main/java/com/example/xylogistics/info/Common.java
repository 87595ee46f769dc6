/*
 * Process-wide mutable statics: one int constant, two boolean flags and two unsynchronized int
 * sizes, read and written without locking.
 */
package com.example.xylogistics.info;

public class Common {
    public static final int MORE = 99999;
    public static boolean isDrag = false;
    public static boolean isAnimaEnd = true;
    public static int Width;
    public static int Height;

}
