/*
 * Fills each cell of the shared unit grid with the unit's units_zs_wms value and passes every
 * typed value, with its cell index, to the listener given to setOnItemUpdateZSUnistListener.
 */
package com.example.xylogistics.adapter;

import android.content.Context;

import com.example.xylogistics.info.Units;

import java.util.ArrayList;

/**
 * 赠送单位: the gift quantity of each unit of a product.
 */
public class PlaceAnZSUnitsAdapter extends PlaceAnExtraUnitsAdapter {

    /**
     * Optional; while it is unset, typed values go nowhere.
     */
    private onItemUpdateZSUnistListener mOnItemUpdateZSUnistListener;

    public PlaceAnZSUnitsAdapter(Context context, ArrayList<Units> list) {
        super(context, list);
    }

    /**
     * Called on every redraw of a cell, so an edit the listener does not write into the Units goes
     * back to this value.
     */
    @Override
    String quantity(Units units) {
        return units.getUnits_zs_wms();
    }

    @Override
    void onQuantityTyped(String quantity, int position) {
        if (mOnItemUpdateZSUnistListener != null) {
            mOnItemUpdateZSUnistListener.onUpdateZSUnistClick(quantity, position);
        }
    }

    public void setOnItemUpdateZSUnistListener(onItemUpdateZSUnistListener mOnItemUpdateZSUnistListener) {
        this.mOnItemUpdateZSUnistListener = mOnItemUpdateZSUnistListener;
    }

    public interface onItemUpdateZSUnistListener {
        void onUpdateZSUnistClick(CharSequence s, int position);
    }
}
