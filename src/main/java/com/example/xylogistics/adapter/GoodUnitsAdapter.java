/*
 * Backs a ListView of unit rows, each a HashMap whose values fill a price, a unit label, a pack
 * size with its unit of measure, and an editable quantity. The add and reduce icons pass the row
 * position to their listeners. Typed quantities reach onItemUpdateListener only while the field
 * has focus, because a watcher bound to that row is attached when focus is gained and removed when
 * it is lost. The position of the last-touched field is remembered so that, after rows are
 * rebuilt, focus returns to the same row.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.views.LastInputEditText;

import java.util.ArrayList;
import java.util.HashMap;

public class GoodUnitsAdapter extends BaseAdapter {

    private Context context;
    /**
     * Each map needs the keys units_money, units, units_sum, productUom and units_wms; a missing
     * key gives null, and toString on it throws NullPointerException.
     */
    private ArrayList<HashMap<String, Object>> list;
    private onItemaddyListener mOnItemaddListener;
    private onItemReduceListener mOnItemReduceListener;
    private onItemUpdateListener mOnItemUpdateListener;
    /**
     * Position of the field last touched, or -1 when none has been.
     */
    private int selectedEditTextPosition = -1;

    public GoodUnitsAdapter(Context context,ArrayList<HashMap<String, Object>> list2) {
        this.context=context;
        list = list2;
    }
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
        CabinViewHolder holder;

        // A recycled row brings back its holder from the view tag, so findViewById runs only when
        // a row is first inflated.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.goodsunits_item, null);
            holder.jiasl = (LastInputEditText)convertView.findViewById(R.id.jiasl);
            holder.jia = (ImageView)convertView.findViewById(R.id.jia);
            holder.jian = (ImageView)convertView.findViewById(R.id.jian);
            holder.units_money = (TextView) convertView.findViewById(R.id.unitsMoney);
            holder.units = (TextView) convertView.findViewById(R.id.units);
            holder.units_sum = (TextView) convertView.findViewById(R.id.unitsSum);
            holder.units_tip = (TextView) convertView.findViewById(R.id.units_tip);
            convertView.setTag(holder);
        }
        // Final copy of the holder so the focus listener can store and clear its watcher.
        final CabinViewHolder viewHolder = holder;
        holder.jiasl.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The position is recorded on release; returning false lets the EditText still
                // handle the touch and take focus.
                if(event.getAction() == MotionEvent.ACTION_UP){
                    EditText et = (EditText)v;
                    selectedEditTextPosition = (Integer)et.getTag();
                }
                return false;
            }
        });
        holder.jiasl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText)v;
                // Keep the added watcher so the same instance can be removed again
                if(hasFocus){
                    // The watcher captures the position bound at the moment focus arrives, so
                    // edits report the row that was focused.
                    myWatcher mWatcher = new myWatcher();
                    mWatcher.Selectposition(position);
                    et.addTextChangedListener(mWatcher);
                    viewHolder.watcher = mWatcher;
                }else if (viewHolder.watcher != null){
                    et.removeTextChangedListener(viewHolder.watcher);
                    viewHolder.watcher = null;
                }
            }
        });
        // The tag is rewritten on every bind because a recycled view may have held another row's
        // position.
        holder.jiasl.setTag(position);
        // Only the remembered row asks for focus, and all other rows drop it, so at most one field
        // keeps a watcher attached.
        if(selectedEditTextPosition != -1 && position == selectedEditTextPosition){
            holder.jiasl.requestFocus();
        }else{
            holder.jiasl.clearFocus();
        }
        holder.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mOnItemaddListener.onaddyClick(arg0,position);
            }
        });
        holder.jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mOnItemReduceListener.onReduceClick(position);
            }
        });

        HashMap<String, Object> map = list.get(position);
        holder.units_money.setText("￥"+map.get("units_money").toString());
        holder.units.setText("/"+map.get("units").toString());
        holder.units_sum.setText(map.get("units_sum").toString()+map.get("productUom").toString());
        holder.units_tip.setText("/"+map.get("units").toString());
        // Shows the stored quantity from units_wms as the field's text.
        holder.jiasl.setText(map.get("units_wms").toString().toCharArray(), 0, map.get("units_wms").toString().length());
        return convertView;
    }
    class CabinViewHolder {
        public LastInputEditText jiasl;
        public ImageView jia,jian;
        public TextView units_money,units,units_sum,units_tip;
        public myWatcher watcher;
    }

    public void setOnItemaddClickListener(onItemaddyListener l) {
        mOnItemaddListener = l;
    }

    public void setOnItemReduceClickListener(onItemReduceListener l) {
        mOnItemReduceListener = l;
    }

    public void setOnItemUpdateClickListener(onItemUpdateListener l) {
        mOnItemUpdateListener = l;
    }

    public interface onItemaddyListener {
        public void onaddyClick(View view, int position);
    }

    public interface onItemReduceListener {
        public void onReduceClick(int position);
    }

    public interface onItemUpdateListener {
        public void onUpdateClick(CharSequence s, int position);
    }

    /**
     * Reports the whole field text with its row position after every edit.
     */
    class myWatcher implements TextWatcher{
        int Selectposition;
        public void Selectposition(int position) {
            Selectposition = position;
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
        @Override
        public void afterTextChanged(Editable s) {
            mOnItemUpdateListener.onUpdateClick(s.toString(),Selectposition);
        }
    }

}
