/*
 * Fills each cell of the shared unit grid with the unit's units_cl_wms value and forwards each
 * typed value, with its cell index, to the one listener set through
 * setOnItemUpdateCLUnistListener.
 */
package com.example.xylogistics.adapter;

import android.content.Context;

import com.example.xylogistics.info.Units;

import java.util.ArrayList;

/**
 * 残损单位: the damaged quantity of each unit of a product.
 */
public class PlaceAnCLUnitsAdapter extends PlaceAnExtraUnitsAdapter {

    /**
     * Optional; typed values are dropped while it is null.
     */
    private onItemUpdateCLUnistListener mOnItemUpdateCLUnistListener;

    public PlaceAnCLUnitsAdapter(Context context, ArrayList<Units> list) {
        super(context, list);
    }

    /**
     * Read on every redraw, so text the listener does not store back into the Units is replaced by
     * this value.
     */
    @Override
    String quantity(Units units) {
        return units.getUnits_cl_wms();
    }

    @Override
    void onQuantityTyped(String quantity, int position) {
        if (mOnItemUpdateCLUnistListener != null) {
            mOnItemUpdateCLUnistListener.onUpdateCLUnistClick(quantity, position);
        }
    }

    public void setOnItemUpdateCLUnistListener(onItemUpdateCLUnistListener mOnItemUpdateCLUnistListener) {
        this.mOnItemUpdateCLUnistListener = mOnItemUpdateCLUnistListener;
    }

    public interface onItemUpdateCLUnistListener {
        void onUpdateCLUnistClick(CharSequence s, int position);
    }
}
