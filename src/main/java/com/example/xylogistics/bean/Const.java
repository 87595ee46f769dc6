package com.example.xylogistics.bean;

/**
 * Colours (ARGB) of the areas drawn on the map: outline and translucent fill.
 */
public class Const {

    public static final int STROKE_COLOR = 0xFF3F91FC;
    public static final int FILL_COLOR = 0x4D3F91FC;
}
