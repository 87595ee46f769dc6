package com.example.xylogistics.util;

import android.text.InputFilter;
import android.text.Spanned;

import java.math.BigDecimal;
import java.util.regex.Pattern;

/**
 * Input filter for amounts: lets through only a number with at most as many decimals as the
 * maximum value has (999999.99 allows two, 999999.999 three; two while no maximum is set) and not
 * above that maximum. Input that would go over it is refused and reported to the listener.
 */
public class EditInputFilter implements InputFilter {

    private static final int DEFAULT_DECIMALS = 2;

    private double maxValue = Double.MAX_VALUE;
    private int decimals = DEFAULT_DECIMALS;
    private Pattern pattern = buildPattern(DEFAULT_DECIMALS);
    private OnOutMaxValueListener onOutMaxValueListener;

    public interface OnOutMaxValueListener {
        void outMaxValue(double maxValue);
    }

    public EditInputFilter() {
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
        int scale = new BigDecimal(Double.toString(maxValue)).stripTrailingZeros().scale();
        decimals = Math.max(scale, 0);
        pattern = buildPattern(decimals);
    }

    public void setOnOutMaxValueListener(OnOutMaxValueListener onOutMaxValueListener) {
        this.onOutMaxValueListener = onOutMaxValueListener;
    }

    private static Pattern buildPattern(int decimals) {
        if (decimals == 0) {
            return Pattern.compile("[0-9]+");
        }
        return Pattern.compile("[0-9]+(\\.[0-9]{0," + decimals + "})?");
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart).toString()
                + source.subSequence(start, end)
                + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        if (!pattern.matcher(result).matches()) {
            // A deletion that leaves an odd text (e.g. ".5") is still allowed, so the field can
            // always be cleared.
            return end > start ? "" : null;
        }
        if (new BigDecimal(result).compareTo(new BigDecimal(Double.toString(maxValue))) > 0) {
            if (end <= start) {
                return null;
            }
            if (onOutMaxValueListener != null) {
                onOutMaxValueListener.outMaxValue(maxValue);
            }
            return "";
        }
        return null;
    }
}
