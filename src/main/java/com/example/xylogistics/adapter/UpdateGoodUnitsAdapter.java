/*
 * Adapter for an editable list of unit rows, each backed by a HashMap that must hold non-null
 * units_money, units, units_sum, productUom and units_wms values. Each row has a quantity field
 * (jiasl), a price field (units_money) and plus and minus buttons. Touching a field records its
 * row position, and each bind requests focus on that row's field and clears it on the others, so
 * focus follows the row when views are recycled. Each holder keeps its own watchers, which are
 * attached while a field has focus and removed when it loses focus; they report the field text and
 * row position to the registered listeners. All four listeners must be set before the user
 * interacts, because the callbacks call them directly.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.views.LastInputEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateGoodUnitsAdapter extends android.widget.BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    private onItemaddyListener mOnItemaddListener;
    private onItemReduceListener mOnItemReduceListener;
    private onItemUpdateListener mOnItemUpdateListener;//数据监听
    private onItemUpdatemoneyListener mOnItemUpdatemoneyListener;//数据监听
    /**
     * Row position of the last touched quantity field; -1 means none yet, so no row requests
     * focus.
     */
    private int selectedEditTextPosition = -1;
    /**
     * Same as selectedEditTextPosition, but for the price field.
     */
    private int moneyEditTextPosition = -1;
    /**
     * Only 0 makes the price field editable; any other value locks it.
     */
    private int allowEdit;


    public UpdateGoodUnitsAdapter(Context context, ArrayList<HashMap<String, Object>> list, int allowEdit) {
        this.context = context;
        this.list = list;
        this.allowEdit = allowEdit;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.update_goodsunits_item, null);
            holder.jiasl = (LastInputEditText) convertView.findViewById(R.id.jiasl);
            holder.jia = (ImageView) convertView.findViewById(R.id.jia);
            holder.jian = (ImageView) convertView.findViewById(R.id.jian);
            holder.units_money = (LastInputEditText) convertView.findViewById(R.id.unitsMoney);
            holder.units = (TextView) convertView.findViewById(R.id.units);
            holder.units_sum = (TextView) convertView.findViewById(R.id.unitsSum);
            holder.units_tip = (TextView) convertView.findViewById(R.id.units_tip);
            holder.money_icon = (TextView) convertView.findViewById(R.id.money_icon);

            convertView.setTag(holder);
        }

        // These settings are applied on each bind, but the locked branch changes the background
        // and text colors, and the 0 branch never restores them on that view.
        if (allowEdit == 0) {
            holder.units_money.setFocusableInTouchMode(true);
            holder.units_money.setFocusable(true);
        } else {
            holder.units_money.setFocusable(false);
            holder.units_money.setFocusableInTouchMode(false);
            // In the locked case the field gets a transparent background and red text, and the
            // currency sign turns red to match.
            holder.units_money.setBackgroundColor(Color.parseColor("#00000000"));
            holder.units_money.setTextColor(Color.parseColor("#ff0000"));
            holder.money_icon.setTextColor(Color.parseColor("#ff0000"));
        }
        // On ACTION_UP the row position is read from the field's tag, which is set further down on
        // each bind. Returning false lets the EditText still handle the touch and take focus.
        holder.jiasl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    EditText editText = (EditText) view;
                    selectedEditTextPosition = (int) editText.getTag();
                }
                return false;
            }
        });
        // Taken from the holder, so one watcher instance belongs to each inflated row view and
        // outlives rebinds.
        final myWatcher mWatcher = holder.jiaslWatcher;
        holder.jiasl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                EditText et = (EditText) view;
                // The row view keeps one watcher for the field, so the remove call on blur finds
                // the watcher that was added on focus.
                if (hasFocus)
                    et.addTextChangedListener(mWatcher);
                else
                    et.removeTextChangedListener(mWatcher);
                // Refreshed on every focus change with the position of the latest bind, so
                // afterTextChanged reports the row this view currently shows.
                mWatcher.Selectposition(position);
            }
        });
        // Set on every bind, because a recycled view would otherwise carry the tag of the row it
        // showed before.
        holder.jiasl.setTag(position);
        //恢复最后触摸的输入框焦点
        if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) {
            // Example: the user taps the quantity in row 3, so selectedEditTextPosition is 3. When
            // the list redraws, only row 3's field asks for focus and every other row clears it.
            holder.jiasl.requestFocus();
        } else {
            holder.jiasl.clearFocus();
        }

        holder.units_money.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    EditText editText = (EditText) view;
                    moneyEditTextPosition = (int) editText.getTag();
                }
                return false;
            }
        });
        // Same scheme as the quantity field: the price watcher comes from the holder and is
        // attached only while the field has focus.
        final moneyWatcher priceWatcher = holder.unitsMoneyWatcher;
        holder.units_money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                EditText et = (EditText) view;
                if (hasFocus)
                    et.addTextChangedListener(priceWatcher);
                else
                    et.removeTextChangedListener(priceWatcher);
                priceWatcher.Selectposition(position);
            }
        });
        holder.units_money.setTag(position);
        //恢复最后触摸的输入框焦点
        if (moneyEditTextPosition != -1 && position == moneyEditTextPosition) {
            holder.units_money.requestFocus();
        } else {
            holder.units_money.clearFocus();
        }


        // Plus passes both the tapped view and the row; minus passes only the row. The caller is
        // expected to change the data and refresh the list.
        holder.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemaddListener.onaddyClick(v, position);
            }
        });
        holder.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemReduceListener.onReduceClick(position);
            }
        });

        // Each value has toString called on it, so a missing key or a null value throws here.
        HashMap<String, Object> hashMap = list.get(position);
        holder.units_money.setText(hashMap.get("units_money").toString());
        holder.units.setText("/"+hashMap.get("units").toString());
        // The total and its unit of measure are joined with no space, e.g. "12" and "pcs" give
        // "12pcs".
        holder.units_sum.setText(hashMap.get("units_sum").toString()+hashMap.get("productUom").toString());
        holder.units_tip.setText("/"+hashMap.get("units").toString());

        // Fills the quantity field from the units_wms value, passed as a char array over its full
        // length.
        holder.jiasl.setText(hashMap.get("units_wms").toString().toCharArray(), 0, hashMap.get("units_wms").toString().length());
        return convertView;
    }

    /**
     * Quantity watcher; only afterTextChanged does work, sending the whole current text and the
     * stored row position to mOnItemUpdateListener.
     */
    class myWatcher implements TextWatcher {
        int Selectposition;

        public void Selectposition(int position) {
            this.Selectposition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mOnItemUpdateListener.onUpdateClick(s.toString(), Selectposition);
        }

    }

    /**
     * Price watcher; it works like myWatcher but reports to mOnItemUpdatemoneyListener.
     */
    class moneyWatcher implements TextWatcher {
        int Selectposition;

        public void Selectposition(int position) {
            this.Selectposition = position;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            mOnItemUpdatemoneyListener.onUpdatemoneyClick(s.toString(), Selectposition);
        }

    }

    /**
     * Callback for the plus button.
     */
    public interface onItemaddyListener {
        void onaddyClick(View v, int Position);
    }

    public void setOnItemaddClickListener(onItemaddyListener listener) {
        this.mOnItemaddListener = listener;
    }

    /**
     * Callback for the minus button.
     */
    public interface onItemReduceListener {
        void onReduceClick(int Position);
    }

    public void setOnItemReduceClickListener(onItemReduceListener listener) {
        this.mOnItemReduceListener = listener;
    }

    /**
     * Receives each quantity edit as the full field text plus row position.
     */
    public interface onItemUpdateListener {
        void onUpdateClick(CharSequence msg, int Position);
    }

    public void setOnItemUpdateClickListener(onItemUpdateListener listener) {
        this.mOnItemUpdateListener = listener;
    }

    /**
     * Receives each price edit as the full field text plus row position.
     */
    public interface onItemUpdatemoneyListener {
        void onUpdatemoneyClick(CharSequence msg, int Position);
    }

    public void setOnItemUpdatemoneyClickListener(onItemUpdatemoneyListener listener) {
        this.mOnItemUpdatemoneyListener = listener;
    }


    /**
     * View holder for one row; the two watchers are created with the holder, so there is one pair
     * per inflated row view.
     */
    class CabinViewHolder {
        LastInputEditText jiasl;
        ImageView jian;
        ImageView jia;
        LastInputEditText units_money;
        TextView units;
        TextView units_sum;
        TextView units_tip;
        TextView money_icon;
        myWatcher jiaslWatcher = new myWatcher();
        moneyWatcher unitsMoneyWatcher = new moneyWatcher();
    }



}
