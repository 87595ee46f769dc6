package com.example.xylogistics.util;

import java.util.regex.Pattern;

/**
 * Checks for push aliases and tags.
 */
public class ExampleUtil {

    private static final Pattern TAG_ALIAS = Pattern.compile("^[\u4E00-\u9FA50-9a-zA-Z_!@#$&*+=.|]+$");

    /**
     * True when s is a non-empty alias or tag made of letters, digits, Chinese and _!@#$&*+=.|
     */
    public static boolean isValidTagAndAlias(String s) {
        if (s == null) {
            return false;
        }
        return TAG_ALIAS.matcher(s).matches();
    }
}
