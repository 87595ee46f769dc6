package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.info.Units;
import com.example.xylogistics.views.LastInputEditText;

import java.util.ArrayList;

/**
 * One grid cell per unit of a product with a quantity the user types (赠送 in PlaceAnZSUnitsAdapter,
 * 残损 in PlaceAnCLUnitsAdapter). Typed text is reported with the cell index; the field last touched
 * takes focus back when the grid redraws.
 */
public abstract class PlaceAnExtraUnitsAdapter extends android.widget.BaseAdapter {
    private Context context;
    private ArrayList<Units> list;
    private int selectedEditTextPosition = -1;

    PlaceAnExtraUnitsAdapter(Context context, ArrayList<Units> list) {
        this.context = context;
        this.list = list;
    }

    /** The unit's quantity of this kind, shown in its cell. */
    abstract String quantity(Units units);

    /** Reports the typed quantity of the cell at position. */
    abstract void onQuantityTyped(String quantity, int position);

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CabinViewHolder holder;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_place_extra_units, parent, false);
            holder.units_name = (TextView) convertView.findViewById(R.id.extra_units_name);
            holder.units_count = (LastInputEditText) convertView.findViewById(R.id.extra_units_count);
            holder.watcher = new Watcher();
            holder.units_count.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        selectedEditTextPosition = (Integer) v.getTag();
                    }
                    return false;
                }
            });
            holder.units_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The watcher reports only what the user types while the field has focus.
                    EditText et = (EditText) v;
                    if (hasFocus) {
                        et.addTextChangedListener(holder.watcher);
                    } else {
                        et.removeTextChangedListener(holder.watcher);
                    }
                }
            });
            convertView.setTag(holder);
        }
        Units cabin = list.get(position);
        holder.units_name.setText(cabin.getUnits());

        // Filling the field is not typing, so the watcher is off while the text is set.
        holder.units_count.removeTextChangedListener(holder.watcher);
        holder.watcher.position = position;
        holder.units_count.setTag(position);
        holder.units_count.setText(quantity(cabin));
        if (holder.units_count.hasFocus()) {
            holder.units_count.addTextChangedListener(holder.watcher);
        }

        if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) {
            // 重新获取焦点  否则会因为重新刷新而失去焦点
            holder.units_count.requestFocus();
        } else {
            holder.units_count.clearFocus();
        }
        return convertView;
    }

    class CabinViewHolder {
        TextView units_name;                // 单位
        LastInputEditText units_count;      // 数量
        Watcher watcher;
    }

    /**
     * Sends the typed quantity, with the cell position, after every change.
     */
    class Watcher implements TextWatcher {
        int position;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            onQuantityTyped(editable.toString(), position);
        }
    }
}
