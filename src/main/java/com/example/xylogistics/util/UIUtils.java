/*
 * Scales sizes written for a 360 by 640 reference screen to the device's pixels. The first
 * getInstance(Context) measures the display into shared static fields, storing the shorter side as
 * width, plus the status bar height; getInstance() afterwards returns the same object and throws
 * if that never happened. getWidth and getHeight multiply a reference value by the
 * device-to-reference ratio, and the int constants are such reference values. getScreenWidth and
 * getScreenHeight bypass all this and read live metrics.
 */
package com.example.xylogistics.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * UI适配工具类
 *
 * 适配原理：对比当前屏幕和标准屏幕的尺寸比例，调整界面显示尺寸，屏幕分辨率未变
 */
public class UIUtils {


    /**
     * Set once by getInstance(Context); later calls with any context reuse it.
     */
    private static UIUtils instance;
    /**
     * Pixel sizes in portrait orientation, zero until the constructor runs.
     */
    public static float displayMetricsWidth;
    public static float displayMetricsHeight;
    /**
     * Status bar height in pixels, subtracted in getVerticalScaleValue.
     */
    public static float stateBarHeight;

    /**
     * Passing this through getWidth scales it like any size, e.g. to -3 on a 1080-pixel-wide
     * screen.
     */
    public static final int MATCH_PARENT = -1;
    //整体背景距离左右的距离
    public static final int MARGIN_5 = 5;

    public static final int MARGIN_6 = 6;
    public static final int MARGIN_8 = 8;
    public static final int MARGIN_10 = 10;
    public static final int MARGIN_12 = 12;
    public static final int MARGIN_15 = 15;
    public static final int MARGIN_25 = 25;
    public static final int MARGIN_20 = 20;

    /**
     * Reference units; getHeight turns 130 into 390 on a 1920-pixel-tall screen.
     */
    public static final int HOME_LUNBOTU_HEIGHT = 100;
    public static final int HOME_LUNBOTU_WIDTH = 260;
    public static final int HOME_BANNER_HEIGHT = 130;

    public static final int PRODUCT_PIC_WIDTH = 70;
    public static final int STORE_PIC_WIDTH = 48;
    public static final int MY_HEAD_WIDTH = 64;
    public static final int GWC_PIC_WIDTH = 24;
    public static final int IMAGE_CLOSE_WIDTH = 24;


    public static final int MY_HEAD_CONTAINER_HEIGHT = 150;
    public static final int STORE_ITEM_HEIGHT = 110;


    public static final int PRODUCT_ADD_BOTTOM_DIALOG_HEIGHT = 561;
    public static final int PRODUCT_ADD_BOTTOM_DIALOG_HEIGHT2 = 425;
    public static final int DIALOG_PRODUCT_PRICE_EDIT_WIDTH = 184;
    public static final int DIALOG_PRODUCT_PRICE_EDIT_HEIGHT = 24;
    public static final int GOODS_UNITS_BOTTOM_DIALOG_HEIGHT = 494;

    public static final int GWC_BOTTOM_DIALOG_HEIGHT = 256;
    public static final int ITEM_WIDTH = 13;
    public static final int STORE_WIDTH = 100;




    public static final int VIEW_HEGHT_40 = 40;
    public static final int VIEW_HEGHT_50 = 50;
    public static final int VIEW_HEGHT_36 = 36;
    public static final int VIEW_WIDTH_18 = 18;
    public static final int VIEW_WIDTH_10 = 10;

    public static final int TEXTVIEW_SIZE_18 = 18;
    public static final int TEXTVIEW_SIZE_16 = 16;
    public static final int TEXTVIEW_SIZE_15 = 15;
    public static final int TEXTVIEW_SIZE_14 = 14;
    public static final int TEXTVIEW_SIZE_13 = 13;
    public static final int TEXTVIEW_SIZE_12 = 12;
    public static final int TEXTVIEW_SIZE_11 = 11;
    public static final int TEXTVIEW_SIZE_10 = 10;


    public static final int HOME_INCOME_HEIGHT = 80;
    public static final int APP_UPDATE_DIALOG_WIDTH = 320;
    public static final int APP_UPDATE_DIALOG_HEIGHT = 430;



    public static UIUtils getInstance(Context context){
        if (instance == null){
            instance = new UIUtils(context);
        }
        return instance;
    }

    public static UIUtils getInstance(){
        if (instance == null){
            // Reached when no getInstance(Context) call has run yet.
            throw new RuntimeException("UiUtil应该先调用含有构造方法进行初始化");
        }
        return instance;
    }
    /**
     * 标准宽度
     */
    public static final float STANDARD_WIDTH = 360f;
    /**
     * 标准高度
     */
    public static final float STANDARD_HEIGHT = 640f;

    private UIUtils(Context context) {
        // Measures only while a size is still zero, so values already stored are kept.
        if(displayMetricsWidth == 0 || displayMetricsHeight == 0 ) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            stateBarHeight = getStatusBarHeight(context);
            // 用于适配现今某些优化手机，在横屏时获取的高，宽不是竖屏时间的高宽
            if (displayMetrics.widthPixels > displayMetrics.heightPixels) {
                displayMetricsWidth = displayMetrics.heightPixels;
                displayMetricsHeight = displayMetrics.widthPixels;

            }
            else {
                displayMetricsWidth = displayMetrics.widthPixels;
                displayMetricsHeight = displayMetrics.heightPixels;

            }
            this.stateBarHeight = getStatusBarHeight(context);
        }
    }

    public float getHorizontalScaleValue(){
        // E.g. 1080 / 360 = 3.0.
        return displayMetricsWidth / STANDARD_WIDTH;
    }

    public float getVerticalScaleValue(){
        // Uses the reference height minus the status bar pixels, e.g. 1920 / (640 - 72) ≈ 3.38.
        return displayMetricsHeight / (STANDARD_HEIGHT - stateBarHeight);
    }
    public int getStatusBarHeight(Context context) {

        int statusBarHeight = 0;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        // When the dimen lookup reports -1, reads the id through reflection with 48 as the
        // default.
        if (statusBarHeight == -1) {
            statusBarHeight = getValue(context,
                    "com.android.internal.R$dimen", "status_bar_height", 48);
        }
        return statusBarHeight;
    }
    private int getValue(Context context, String className, String
            fieldName, int def) {

        Class<?> clazz;
        Object obj;
        Field field;
        int valueResId;
        int value = def;

        try {
            // Loads the class, creates an instance, reads the named field as a resource id and
            // converts it to pixels.
            clazz = Class.forName(className);
            obj = clazz.newInstance();
            field = clazz.getField(fieldName);
            valueResId = Integer.parseInt(field.get(obj).toString());
            value = context.getResources().getDimensionPixelSize(valueResId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * 获取当前距离（针对标准屏幕比例）
     */
    public int getWidth(int width) {

        // E.g. 70 on a 1080-pixel width gives round(70 × 1080 / 360) = 210.
        return Math.round(width * displayMetricsWidth / STANDARD_WIDTH);
    }

    /**
     * 获取当前距离（针对标准屏幕比例）
     */
    public int getHeight(int height) {

        // Divides by the full 640, unlike getVerticalScaleValue; 50 on 1920 gives 150.
        return Math.round(height * displayMetricsHeight / STANDARD_HEIGHT);
    }

    /**
     * Reads current metrics unswapped, so in landscape this is the longer side, unlike
     * displayMetricsWidth.
     */
    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
