/*
 * Shows one row per packaging unit from one of a product's three unit lists, chosen by type, and
 * writes the quantity picked for each row into that row's ProductUnitBean. A row's count can
 * change through its add and decrease buttons, focus changes on its quantity field, or a text
 * watcher that acts 300 ms after typing. Each path recomputes the total selected base quantity
 * over all four unit lists of the ProductBean and stores stock minus that total with
 * setLastProductStork when the difference is not negative. When isCalculateStock is set, a typed
 * count that pushes the total past getProductStock is cut down to the most this unit can still
 * take. The host gets refresh, keyboard and tip callbacks through the OnItemClickListener passed
 * to setOnItemClickListener.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class GiftsProductAdapter extends RecyclerView.Adapter<GiftsProductAdapter.MyViewHolder> {
    /**
     * isClickAddProduct is true after a button press or focus loss and false while the user types
     * in a focused field; the delayed watcher reads it to decide whether to strip a leading zero.
     * isCalculateStock turns on the over-stock clamp in the watcher.
     */
    private boolean isClickAddProduct=false,isCalculateStock;
    /**
     * Rows of this adapter, taken from data by type; it stays null for any type other than 1, 2 or
     * 3, and getItemCount then reports 0.
     */
    private List<ProductUnitBean> mList;
    /**
     * Product whose four unit lists are summed against getProductStock and whose remaining stock
     * is written back after each change.
     */
    private ProductBean data;
    /**
     * 1, 2 or 3 select the cl, zs or dh list; the same value decides which other lists
     * calculateSelectGiveProductNum adds.
     */
    private int type;
    /**
     * Quantity field that most recently gained or lost focus.
     */
    private EditText mEditNun;
    private Context mContext;
    private OnItemClickListener mItemClickListener;

    /**
     * Only the list for the given type is kept in mList, but data is kept whole so stock checks
     * can still see selections in the other lists.
     */
    public GiftsProductAdapter(Context mContext,ProductBean data,int type,boolean isCalculateStock) {
        this.mContext = mContext;
        if (type==1){
            this.mList = data.getResult_units_cl();
        }else if (type==2){
            this.mList = data.getResult_units_zs();
        }else if (type==3){
            this.mList = data.getResult_units_dh();
        }

        this.type=type;
        this.data=data;
        this.isCalculateStock=isCalculateStock;

    }

    @Override
    public GiftsProductAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with parent and false lets RecyclerView attach the row itself while the
        // parent's layout params still apply.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gifts_product, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ProductUnitBean bean = mList.get(position);
        // A recycled holder still carries the watcher from its previous row, which captured the
        // old bean and position; removing it before setText keeps the reset text from scheduling
        // an update on that old bean.
        if (holder.textWatcher != null) {
            holder.et_number.removeTextChangedListener(holder.textWatcher);
        }
        holder.tv_units_start.setText(bean.getUnits() + "");
        // Listeners compare this tag with the position they captured, so a callback from a holder
        // that has since been rebound to another row does nothing.
        holder.et_number.setTag(position);
        // A count of zero or below is shown as "0".
        if (bean.getSelectNun()>0){
            holder.et_number.setText(bean.getSelectNun()+"");
        }else {
            holder.et_number.setText("0");
        }
        ViewCalculateUtil.setTextSize(holder.tv_units_start,15);
        ViewCalculateUtil.setTextSize(holder.et_number,15);

        holder.et_number.setTag(position);
        holder.rl_decrease.setTag(position);
        holder.rl_add.setTag(position);

        // A count at or below zero is stored as 0, and the decrease button is disabled and greyed,
        // so pressing it cannot take the count below zero.
        if (bean.getSelectNun()>0){
            holder.et_number.setText(bean.getSelectNun()+"");
            holder.rl_decrease.setClickable(true);
            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
        }else {
            bean.setSelectNun(0);
            holder.rl_decrease.setClickable(false);
            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
        }

        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.rl_add.getTag() == position){
                    isClickAddProduct=true;
                    // Clearing focus first runs the focus listener's not-focused branch, and with
                    // isClickAddProduct true the watcher will not treat the new text as typing.
                    holder.et_number.clearFocus();
                    int  selectNun=bean.getSelectNun();
                    // No stock check happens here; setText fires the watcher, which with
                    // isCalculateStock clamps the count after 300 ms, so adding past stock is
                    // pulled back shortly afterwards.
                    selectNun++;
                        bean.setSelectNun(selectNun);
                        holder.et_number.setText(selectNun+"");
                        holder.rl_decrease.setClickable(true);
                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));

                    // Tells the host that a count changed so it can refresh totals.
                    if (mItemClickListener!=null){
                        mItemClickListener.notifyDataChange();
                    }
                }
            }
        });

        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.rl_decrease.getTag() == position){
                    isClickAddProduct=true;
                    holder.et_number.clearFocus();
                    int  selectNun=bean.getSelectNun();
                    // The count stops at 0: going from 1 to 0 greys the decrease button and the
                    // text, and any count left above 0 keeps the normal text colour.
                    selectNun--;
                    if (selectNun <= 0){
                        selectNun = 0;
                        holder.rl_decrease.setClickable(false);
                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                        holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text_gray));
                    }else {
                        holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                    }
                    bean.setSelectNun(selectNun);
                    holder.et_number.setText(selectNun+"");

                    if (mItemClickListener!=null){
                        mItemClickListener.notifyDataChange();
                    }
                }
            }
        });

        // Tapping the row background asks the host to hide the soft keyboard.
        holder.ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.itemHideSoftInput();
                }
            }
        });

        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((int) holder.et_number.getTag() == position) {
                    mEditNun=holder.et_number;
                    // On gaining focus the hint is cleared, and a field that is empty or "0"
                    // resets the count to 0 and recomputes the remaining stock.
                    if (hasFocus) {
                        isClickAddProduct=false;
                        holder.et_number.setHint("");
                        holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                        if (TextUtils.isEmpty(holder.et_number.getText().toString())||"0".equals(holder.et_number.getText().toString())) {
                            bean.setSelectNun(0);
                            int selectProductNum= calculateSelectProductNum();
                            // Remaining stock is the product stock minus every selected unit in
                            // base units; for example, stock 20 with 2 of a 6-pack selected gives
                            // 20 − 12 = 8. A negative result is not stored, so the earlier value
                            // stays.
                            int a = data.getProductStock() - selectProductNum;
                            if (a >= 0){
                                data.setLastProductStork(a);
                            }
                        }
                    }else {
                        // On losing focus, an empty field or one holding "0" gets the hint "0",
                        // the count is reset to 0 and the decrease button is disabled.
                        isClickAddProduct=true;
                        if (TextUtils.isEmpty(holder.et_number.getText().toString())||"0".equals(holder.et_number.getText().toString())) {
                            holder.et_number.setHint("0");
                            bean.setSelectNun(0);
                            holder.rl_decrease.setClickable(false);
                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                            int selectProductNum= calculateSelectProductNum();
                            int a = data.getProductStock() - selectProductNum;
                            if (a >= 0){
                                data.setLastProductStork(a);
                            }

                        }
                    }
                    // The host is asked to toggle the keyboard on both gaining and losing focus.
                    if (mItemClickListener != null) {
                        mItemClickListener.toggleSoftInput(holder.et_number);
                    }
                }
            }
        });

        // A new watcher is built on each bind and kept in the holder, so the next bind can remove
        // this exact instance.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(final Editable s) {
                // Evaluate the input after a short delay
                BaseApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the holder was rebound to another row during the 300 ms delay, its
                        // tag no longer matches and this stale run is dropped.
                        if ((int) holder.et_number.getTag() == position) {
                            String text = s.toString();
                            // Empty text sets the count to 0 and updates the remaining stock,
                            // without notifying the host.
                            if (TextUtils.isEmpty(text)) {
                                bean.setSelectNun(0);
                                int selectProductNum = calculateSelectProductNum();
                                int a = data.getProductStock() - selectProductNum;
                                if (a >= 0) {
                                    data.setLastProductStork(a);
                                }
                            } else if (text.length() > 1 && text.startsWith("0")) {
                                if (!isClickAddProduct || holder.et_number.hasFocus()) {
                                    if (mItemClickListener != null) {
                                        holder.et_number.setText(text.substring(1, text.length()));
                                        holder.et_number.setSelection(text.substring(1, text.length()).length());
                                        mItemClickListener.onItemTipMessage("第一个数字不能为0");
                                    }
                                }
                            } else {
                                // Only digits and a single "0" reach here; a value above int
                                // range is ignored.
                                int num;
                                // A parse failure leaves the count as it was and does not notify
                                // the host.
                                try {
                                    num = Integer.parseInt(text);
                                } catch (NumberFormatException e) {
                                    return;
                                }
                                bean.setSelectNun(num);
                                // A typed 0 is drawn in the grey colour, and any other count in
                                // the normal colour.
                                if (num==0){
                                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text_gray));
                                }else {
                                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));

                                }
                                if (isCalculateStock) {
                                    int selectProductNum = calculateSelectProductNum();
                                    // Worked example with stock 20, this unit's units_sum 6, and 6
                                    // base units chosen elsewhere: typing 4 gives 24 + 6 = 30 >
                                    // 20, so lastProductNum = 20 − 6 = 14 and the count becomes 14
                                    // / 6 = 2 by integer division.
                                    if (selectProductNum > data.getProductStock()) {
                                        mItemClickListener.onItemTipMessage("商品库存不足");
                                        int otherUnitsProductTotalNum=0;
                                        // Units in this list are compared by getUnits, so every
                                        // entry whose unit equals this row's unit is left out of
                                        // the sum.
                                        for (int i = 0; i < mList.size(); i++) {
                                            ProductUnitBean units = mList.get(i);
                                            if (!bean.getUnits().equals(units.getUnits())) {
                                                otherUnitsProductTotalNum += MathUtils.multiplyInt(units.getSelectNun(), units.getUnits_sum());
                                            }
                                        }
                                        // Adds the base list and the two lists not owned by this
                                        // adapter, so the sum covers every selection except this
                                        // row's unit.
                                        otherUnitsProductTotalNum+=calculateSelectGiveProductNum();
                                        int lastProductNum=data.getProductStock()-otherUnitsProductTotalNum;
                                        int currentUnitProductNum=lastProductNum/bean.getUnits_sum();
                                        // If not even one of this unit fits, the field is emptied
                                        // and shows the hint "0"; isClickAddProduct is set so the
                                        // follow-up run does not treat the change as typing.
                                        if (currentUnitProductNum<=0){
                                            isClickAddProduct=true;
                                            currentUnitProductNum=0;
                                            // Editing the Editable directly fires this watcher
                                            // again and schedules one more run, which reads the
                                            // clamped text (empty text takes the empty branch and
                                            // sets 0).
                                            s.clear();
                                            s.append("");
                                            holder.et_number.setHint("0");
                                        }else {
                                            s.clear();
                                            s.append(currentUnitProductNum + "");
                                        }
                                        bean.setSelectNun(currentUnitProductNum);
                                        if (currentUnitProductNum > 0) {
                                            holder.rl_decrease.setClickable(true);
                                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                                        } else {
                                            holder.rl_decrease.setClickable(false);
                                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                                        }
                                        // Remaining stock is recomputed from the clamped count,
                                        // which now fits within stock.
                                        int a = data.getProductStock() - calculateSelectProductNum();
                                        if (a >= 0){
                                            data.setLastProductStork(a);
                                        }
                                    } else {
                                        // When the total fits, the remaining stock is stored
                                        // straight from the total already computed.
                                        int a = data.getProductStock() - selectProductNum;
                                        if (a >= 0){
                                            data.setLastProductStork(a);
                                        }
                                        if (bean.getSelectNun() > 0) {
                                            holder.rl_decrease.setClickable(true);
                                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                                        } else {
                                            holder.rl_decrease.setClickable(false);
                                            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                                        }
                                    }
                                } else {
                                    if (bean.getSelectNun() > 0) {
                                        holder.rl_decrease.setClickable(true);
                                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                                    } else {
                                        holder.rl_decrease.setClickable(false);
                                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                                    }
                                }
                                // The host is notified after every parsed value, including one
                                // that was clamped.
                                if (mItemClickListener!=null){
                                    mItemClickListener.notifyDataChange();
                                }
                            }
                        }
                    }
                }, 300);

            }
        };
        holder.et_number.addTextChangedListener(holder.textWatcher);
    }


    /**
     * 计算已选商品数量
     */
    private int calculateSelectProductNum() {
        // Sums selectNun × units_sum over the base list and the cl, zs and dh lists of data, so
        // the result is in base units and includes this adapter's own list; for example, 2 × 6
        // plus 3 × 1 gives 15.
        int selectProductNum = 0;

        ProductUnitBean unitsEntity;
        int selectNun;
        for (int i = 0; i < data.getResult_units().size(); i++) {
            unitsEntity = data.getResult_units().get(i);
            selectNun = unitsEntity.getSelectNun();
            // Units with a zero count add nothing and are skipped.
            if (selectNun != 0) {
                selectProductNum +=  MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_cl().size(); i++) {
            unitsEntity = data.getResult_units_cl().get(i);
            selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum +=  MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_zs().size(); i++) {
            unitsEntity = data.getResult_units_zs().get(i);
            selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum +=  MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_dh().size(); i++) {
            unitsEntity = data.getResult_units_dh().get(i);
            selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum +=  MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }

        return selectProductNum;
    }

    // Selected quantity of the base units plus the unit lists other than this adapter's type
    private int calculateSelectGiveProductNum() {
        // Always includes the base list, then only the two typed lists this adapter does not show:
        // zs and dh for type 1, cl and dh for type 2, and zs and cl for type 3. Any other type
        // counts the base list alone.
        int selectProductNum = 0;

        ProductUnitBean unitsEntity;
        int selectNun;
        for (int i = 0; i < data.getResult_units().size(); i++) {
            unitsEntity = data.getResult_units().get(i);
            selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum +=  MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        if (type==1){
            for (int i = 0; i < data.getResult_units_zs().size(); i++) {
                unitsEntity = data.getResult_units_zs().get(i);
                selectNun = unitsEntity.getSelectNun();
                if (selectNun != 0) {
                    selectProductNum +=  MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
                }
            }
            for (int i = 0; i < data.getResult_units_dh().size(); i++) {
                unitsEntity = data.getResult_units_dh().get(i);
                selectNun = unitsEntity.getSelectNun();
                if (selectNun != 0) {
                    selectProductNum +=  MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
                }
            }
        }else if (type==2){
            for (int i = 0; i < data.getResult_units_cl().size(); i++) {
                unitsEntity = data.getResult_units_cl().get(i);
                selectNun = unitsEntity.getSelectNun();
                if (selectNun != 0) {
                    selectProductNum +=  MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
                }
            }
            for (int i = 0; i < data.getResult_units_dh().size(); i++) {
                unitsEntity = data.getResult_units_dh().get(i);
                selectNun = unitsEntity.getSelectNun();
                if (selectNun != 0) {
                    selectProductNum +=  MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
                }
            }
        }else if (type==3){
            for (int i = 0; i < data.getResult_units_zs().size(); i++) {
                unitsEntity = data.getResult_units_zs().get(i);
                selectNun = unitsEntity.getSelectNun();
                if (selectNun != 0) {
                    selectProductNum +=  MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
                }
            }
            for (int i = 0; i < data.getResult_units_cl().size(); i++) {
                unitsEntity = data.getResult_units_cl().get(i);
                selectNun = unitsEntity.getSelectNun();
                if (selectNun != 0) {
                    selectProductNum +=  MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
                }
            }
        }

        return selectProductNum;
    }

    @Override
    public int getItemCount() {
        // A null list (a type outside 1 to 3) shows no rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    /**
     * notifyDataChange follows count changes, toggleSoftInput follows focus changes of a quantity
     * field, itemHideSoftInput follows a tap on the row, and onItemTipMessage carries the
     * leading-zero and stock tips.
     */
    public interface OnItemClickListener {
        void notifyDataChange();
        void toggleSoftInput(EditText editText);

        void itemHideSoftInput();

        void onItemTipMessage(String msg);
    }


    /**
     * Views of one unit row; textWatcher is kept so onBindViewHolder can detach it before
     * rebinding.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_units_start;
        EditText et_number;
        LinearLayout ll_container;
        ImageView iv_decrease;
        RelativeLayout rl_decrease, rl_add;
        TextWatcher textWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_units_start = (TextView) itemView.findViewById(R.id.tv_units_start);
            et_number = (EditText) itemView.findViewById(R.id.et_number);
            ll_container = (LinearLayout) itemView.findViewById(R.id.ll_container);
            iv_decrease = (ImageView) itemView.findViewById(R.id.iv_decrease);
            rl_decrease = (RelativeLayout) itemView.findViewById(R.id.rl_decrease);
            rl_add = (RelativeLayout) itemView.findViewById(R.id.rl_add);
        }
    }


}
