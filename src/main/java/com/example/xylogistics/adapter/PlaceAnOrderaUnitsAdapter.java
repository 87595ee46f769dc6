/*
 * Binds a list of Units rows. Each row has a unit label, an amount field, a quantity field, and
 * add and reduce icons, and the adapter forwards edits and clicks to callbacks the host sets
 * through the four setters. Each row holder owns one quantity watcher and one amount watcher. A
 * focus listener attaches a watcher only while its field has focus, so setText during binding on
 * an unfocused field never reaches a callback. A touch-up records the touched row, and every
 * getView asks that row's field to take focus again, so the cursor survives a list refresh. The
 * callbacks are invoked without a null check, so all four must be set before the user touches a
 * row.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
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
import com.example.xylogistics.info.Units;
import com.example.xylogistics.views.LastInputEditText;

import java.util.ArrayList;

public class PlaceAnOrderaUnitsAdapter extends android.widget.BaseAdapter {
    private Context context;
    private ArrayList<Units> list;
    /**
     * Only the value 0 unlocks the amount field. Every other value, not just 1, locks it.
     */
    private int allowEdit; // 金额是否可以修改 0： 是    1： 不可以
    /**
     * -1 means no quantity field has been touched. The value is written on touch-up and read back
     * in getView to restore focus after a refresh.
     */
    private int selectedEditTextPosition = -1;// 只记录数量输入框
    /**
     * Plays the same role as selectedEditTextPosition, but for the amount field. The two are
     * tracked independently, and touching one does not reset the other.
     */
    private int moneyEditTextPosition = -1;// 只记录金额输入框

    public PlaceAnOrderaUnitsAdapter(Context context, ArrayList<Units> list, int allowEdit) {
        this.context = context;
        this.list = list;
        this.allowEdit = allowEdit;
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
        final CabinViewHolder holder;

        // On a recycled row, the holder's watchers are pointed at the new position. A watcher that
        // is still attached to a focused field then reports edits for the row now shown rather
        // than the old one.
        if (convertView != null) {// 已经初始化过该holder
            holder = (CabinViewHolder) convertView.getTag();
            holder.updatePosition(position);

        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.place_unist_item, null);
            holder.spu_unis = (TextView) convertView.findViewById(R.id.spu_unis);
            holder.spu_unis_sum = convertView.findViewById(R.id.spu_unis_sum);
            holder.spu_unis_count = convertView.findViewById(R.id.spu_unis_count);
            holder.place_jia = (ImageView) convertView.findViewById(R.id.place_jia);
            holder.place_jian = (ImageView) convertView.findViewById(R.id.place_jian);
            // Each watcher is created once per row view. removeTextChangedListener needs the same
            // instance that was added, so the focus listener always uses these holder fields and
            // never makes new watchers.
            holder.mTextWatcher = new myWatcher();
            holder.mMoneyWatcher = new moneyWatcher();
            convertView.setTag(holder);
        }
        // Focusability is set on every bind, so a recycled view ends up in the state allowEdit
        // requires whatever its earlier state was.
        if (allowEdit == 0) {
            holder.spu_unis_sum.setFocusableInTouchMode(true);
            holder.spu_unis_sum.setFocusable(true);
        } else {
            holder.spu_unis_sum.setFocusableInTouchMode(false);
            holder.spu_unis_sum.setFocusable(false);
        }
        // The list is indexed directly, so position must be below list.size(). getCount reports
        // exactly that size.
        Units cabin = list.get(position);
        holder.spu_unis.setText(cabin.getUnits());
        holder.spu_unis_sum.setText(cabin.getUnits_money());
        holder.spu_unis_count.setText(cabin.getUnits_wms());

        // 数量
        holder.spu_unis_count.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP records the row. Returning false lets the EditText still handle
                // the touch itself, for example placing the cursor and showing the keyboard.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText et = (EditText) v;
                    // The tag holds the row position set a few lines below on every bind, so after
                    // recycling the touch listener reads the row currently shown.
                    selectedEditTextPosition = (Integer) et.getTag();
                }
                return false;
            }
        });
        holder.spu_unis_count.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                // The row's own watcher is added on focus and removed on blur. It reports text
                // changes for the position captured when the row was bound.
                myWatcher mWatcher = holder.mTextWatcher;
                if (hasFocus) {
                    et.addTextChangedListener(mWatcher);
                } else {
                    et.removeTextChangedListener(mWatcher);
                }
                // Runs on both gain and loss of focus, so the watcher always carries the position
                // this listener was bound with.
                mWatcher.Selectposition(position);
            }
        });
        holder.spu_unis_count.setTag(position);

        // Example: the user taps quantity in row 2, and a callback refreshes the list. When row 2
        // is rebound, this branch calls requestFocus, and the focus listener attaches the watcher
        // again.
        if (selectedEditTextPosition != -1 && position == selectedEditTextPosition) {// 如果当前的position等于传过来的position
            // 重新获取焦点  否则会因为重新刷新而失去焦点
            holder.spu_unis_count.requestFocus();
        } else {
            // clearFocus on every other row triggers the focus listener with hasFocus false, which
            // detaches that row's watcher.
            holder.spu_unis_count.clearFocus();
        }
        // 金额
        holder.spu_unis_sum.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    EditText et = (EditText) v;
                    moneyEditTextPosition = (Integer) et.getTag();
                }
                return false;
            }
        });
        holder.spu_unis_sum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                EditText et = (EditText) v;
                moneyWatcher moneyWatcher = holder.mMoneyWatcher;
                if (hasFocus) {
                    et.addTextChangedListener(moneyWatcher);
                } else {
                    et.removeTextChangedListener(moneyWatcher);
                }
                moneyWatcher.Selectposition(position);
            }
        });
        holder.spu_unis_sum.setTag(position);

        if (moneyEditTextPosition != -1 && position == moneyEditTextPosition) {// 如果当前的position等于传过来的position
            // 重新获取焦点  否则会因为重新刷新而失去焦点
            holder.spu_unis_sum.requestFocus();
        } else {
            holder.spu_unis_sum.clearFocus();
        }

        // 修改加号监听
        holder.place_jia.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the row position is passed. The host decides what add does, for example
                // changing the unit's quantity and refreshing.
                mOnItemaddListener.onaddyClick(v, position);
            }
        });


        // 修改减号监听
        holder.place_jian.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mOnItemReduceListener.onReduceClick(v, position);
            }
        });
        return convertView;
    }

    /**
     * @param mOnItemaddListener the mOnItemaddListener to set
     */
    public void setOnItemaddClickListener(onItemaddyListener mOnItemaddListener) {
        this.mOnItemaddListener = mOnItemaddListener;
    }

    private onItemaddyListener mOnItemaddListener;

    /**
     * Host callback for the plus icon of a row.
     */
    public interface onItemaddyListener {
        public void onaddyClick(View view, int position);
    }

    public void setOnItemReduceClickListener(onItemReduceListener mOnItemReduceListener) {
        this.mOnItemReduceListener = mOnItemReduceListener;
    }

    /**
     * 自定义item子菜单点击监听
     */
    private onItemReduceListener mOnItemReduceListener;

    /**
     * Host callback for the minus icon of a row.
     */
    public interface onItemReduceListener {
        public void onReduceClick(View view, int position);
    }

    public void setOnItemUpdateClickListener(onItemUpdateListener mOnItemUpdateListener) {
        this.mOnItemUpdateListener = mOnItemUpdateListener;
    }

    /**
     * 自定义item子菜单点击监听
     */
    private onItemUpdateListener mOnItemUpdateListener;

    /**
     * Receives the full quantity text after each change, with the row position last set on the
     * holder's watcher.
     */
    public interface onItemUpdateListener {
        public void onUpdateClick(CharSequence editStr, int position);
    }

    public void setOnItemUpdatemoneyClickListener(onItemUpdatemoneyListener mOnItemUpdatemoneyListener) {
        this.mOnItemUpdatemoneyListener = mOnItemUpdatemoneyListener;
    }

    /**
     * 自定义item子菜单点击监听
     */
    private onItemUpdatemoneyListener mOnItemUpdatemoneyListener;

    /**
     * Receives the full amount text after each change, with its row position. It fires only while
     * the amount field has focus, which the allowEdit lock prevents.
     */
    public interface onItemUpdatemoneyListener {
        public void onUpdatemoneyClick(CharSequence editStr, int position);
    }

    /**
     * Cached view references for one row, plus the two watchers that stay with the row view across
     * recycling.
     */
    class CabinViewHolder {
        TextView spu_unis;      // 单位
        LastInputEditText spu_unis_sum;     // 当前金额
        LastInputEditText spu_unis_count;   // 当前数量
        ImageView place_jia;
        ImageView place_jian;
        myWatcher mTextWatcher;
        moneyWatcher mMoneyWatcher;


        /**
         * Called only when a view is reused, because the watchers of a new holder get their
         * position from the focus listeners.
         */
        public void updatePosition(int position) {
            mTextWatcher.Selectposition(position);
            mMoneyWatcher.Selectposition(position);
        }
    }

    class myWatcher implements TextWatcher {
        int Selectposition;

        public void Selectposition(int selectposition) {
            Selectposition = selectposition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // The text is passed as a String snapshot, not the live Editable, so the host can keep
            // it after further typing.
            mOnItemUpdateListener.onUpdateClick(editable.toString(),
                    Selectposition);
        }
    }

    class moneyWatcher implements TextWatcher {
        int Selectposition;

        public void Selectposition(int selectposition) {
            Selectposition = selectposition;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            mOnItemUpdatemoneyListener.onUpdatemoneyClick(editable.toString(),
                    Selectposition);
        }
    }
}
