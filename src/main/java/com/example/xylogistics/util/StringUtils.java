package com.example.xylogistics.util;

import java.util.regex.Pattern;

public class StringUtils {

    // Symbols that have no place in a name, number or search word, and emoji.
    // Letters, digits, Chinese, spaces and . - _ / ( ) （ ） are allowed.
    private static final Pattern SPECIAL = Pattern.compile(
            "[`~!@#$%^&*+=|{}':;,\\[\\]<>?\"\\\\！￥…【】‘’；：“”。，、？《》\\u2600-\\u27BF\\x{1F000}-\\x{1FAFF}]");
    private static final Pattern NUMERIC = Pattern.compile("[0-9]+");

    /**
     * True when the text holds a special character (a symbol such as @ # $ % ; ' or an emoji), which the search and
     * form fields refuse; false for "" and for plain letters, digits and Chinese.
     */
    public static boolean inputJudge(String str) {
        if (str == null) {
            return false;
        }
        return SPECIAL.matcher(str).find();
    }

    /**
     * True when the text is one or more digits only (e.g. a barcode); false for "".
     */
    public static boolean isNumeric(String str) {
        if (str == null) {
            return false;
        }
        return NUMERIC.matcher(str).matches();
    }
}
