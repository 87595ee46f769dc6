/*
 * Drives the editable rows of one product's sale units: each row has a unit price field, a unit
 * label and a quantity stepper, all backed by the ProductUnitBean rows of a ProductBean. Quantity
 * edits from the +/- buttons or typing are written into the row's selectNun, and typed values
 * settle 300 ms later on the main handler, where an optional stock check can clamp them. Price
 * edits are trimmed to three decimals and, 500 ms after the last change, mHandle stores them on
 * the row and may spread the price to later rows. The adapter shares data with three further unit
 * lists in the ProductBean, which count against the same stock, and reports changes through
 * OnItemClickListener.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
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
import com.example.xylogistics.util.EditInputFilter;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.example.xylogistics.views.LastInputEditText;

import java.util.List;

/**
 * All rows share the flags below, so a click or focus change on one row changes how every other
 * row's watchers behave until something resets the flag.
 */
public class AddProductAdapter extends RecyclerView.Adapter<AddProductAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Rows are read once from data.getResult_units() at construction; each row's units_sum is how
     * many base items one of that unit holds, which is the factor used in every stock sum.
     */
    private List<ProductUnitBean> mList;
    private OnItemClickListener mItemClickListener;
    private ProductBean data;
    /**
     * Message code for the delayed price cascade that changePrice applies to the rows after the
     * edited one.
     */
    private int RQUEST_CODE = 1;
    /**
     * Message code for the delayed write of a typed price into the edited row's units_money.
     */
    private int RQUEST_CODE_CHANGE = 2;
    /**
     * While true (after a +/- click or focus loss), the delayed leading-zero cleanup is skipped
     * unless the quantity field still has focus.
     */
    private boolean isClickAddProduct = false;
    /**
     * A value of "2" turns off the price cascade in the price watcher.
     */
    private String createOrderType = "";
    /**
     * While true, typed prices schedule no handler messages; a +/- click, or focus on either
     * field, sets it back to false.
     */
    private boolean isResetData = false;
    /**
     * When true, a typed quantity is checked against data.getProductStock() and clamped if the
     * total would exceed it.
     */
    private boolean isCalculateStock;

    /**
     * Stock checking is fixed for the adapter's life, while isResetData and createOrderType can be
     * changed later through their setters.
     */
    public AddProductAdapter(Context context, ProductBean data, boolean isCalculateStock) {
        mContext = context;
        this.data = data;
        this.mList = data.getResult_units();
        this.isCalculateStock = isCalculateStock;
    }


    /**
     * Drops any pending price write and price cascade, so no delayed message from mHandle changes
     * a row after this returns.
     */
    public void clearHandleMessage() {
        if (mHandle.hasMessages(RQUEST_CODE)) {
            mHandle.removeMessages(RQUEST_CODE);
        }
        if (mHandle.hasMessages(RQUEST_CODE_CHANGE)) {
            mHandle.removeMessages(RQUEST_CODE_CHANGE);
        }
    }

    public void setCreateOrderType(String createOrderType) {
        this.createOrderType = createOrderType;
    }

    /**
     * Callers set this before putting prices into the fields themselves, so those prices are not
     * treated as user edits.
     */
    public void setIsResetData(boolean isResetData) {
        this.isResetData = isResetData;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_product_new, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final ProductUnitBean bean = mList.get(position);
        // Both watchers come off before setText so filling a recycled holder with this row's
        // values does not fire the listeners of the row it showed before.
        if (holder.et_price.getTag() instanceof TextWatcher) {
            holder.et_price.removeTextChangedListener((TextWatcher) holder.et_price.getTag());
        }
        if (holder.numberWatcher != null) {
            holder.et_number.removeTextChangedListener(holder.numberWatcher);
        }
        // A row marked with isRecoverPrice shows its getPrice value; any other row shows its
        // current units_money.
        if (bean.isRecoverPrice()) {
            holder.et_price.setText(MathUtils.priceDataFormat(bean.getPrice()));
        } else {
            holder.et_price.setText(MathUtils.priceDataFormat(bean.getUnits_money()));
        }
        holder.tv_price_unit.setText(bean.getUnits());

        // The tags hold the bound position; listeners compare it with the position they captured,
        // so a holder rebound to another row ignores callbacks from its old binding.
        holder.et_number.setTag(position);
        holder.rl_decrease.setTag(position);
        holder.rl_add.setTag(position);

        ViewCalculateUtil.setTextSize(holder.tv_rmb, 15);
        ViewCalculateUtil.setTextSize(holder.tv_price_unit, 15);
        ViewCalculateUtil.setTextSize(holder.et_price, 15);
        ViewCalculateUtil.setTextSize(holder.et_number, 15);


        // The price filter caps the value at 999999.999, and going over it does nothing extra
        // because the listener is empty.
        EditInputFilter editInputFilter = new EditInputFilter();
        editInputFilter.setMaxValue(999999.999);
        editInputFilter.setOnOutMaxValueListener(new EditInputFilter.OnOutMaxValueListener() {
            @Override
            public void outMaxValue(double maxValue) {
            }
        });
        holder.et_price.setFilters(new InputFilter[]{editInputFilter});

        // Negative or zero counts are normalised to 0 here, and the decrease button is disabled so
        // the count cannot go below zero by clicking.
        if (bean.getSelectNun() > 0) {
            holder.et_number.setText("" + bean.getSelectNun());
            holder.rl_decrease.setClickable(true);
            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
        } else {
            bean.setSelectNun(0);
            holder.et_number.setText("" + bean.getSelectNun());
            holder.rl_decrease.setClickable(false);
            holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
        }

        /**
         * 添加商品
         */
        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing focus first makes the focus listener run its loss branch before the
                // count changes; with isClickAddProduct already true, the delayed leading-zero
                // cleanup will not fire for this click.
                if ((int) holder.rl_add.getTag() != position) return;
                isClickAddProduct = true;
                // 清除edittext书签符
                holder.et_number.clearFocus();

                // Adding has no stock check here; the new text goes through the number watcher,
                // which clamps it 300 ms later when isCalculateStock is set.
                int selectNun = bean.getSelectNun();
                selectNun++;
                bean.setSelectNun(selectNun);
                holder.rl_decrease.setClickable(true);
                holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                holder.et_number.setText("" + bean.getSelectNun());
                holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                if (mItemClickListener != null) {
                    mItemClickListener.notifyDataChange();
                }
                isResetData = false;
            }
        });

        /**
         * 减少商品
         */
        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) holder.rl_decrease.getTag() != position) return;
                isClickAddProduct = true;
                // 清除edittext书签符
                holder.et_number.clearFocus();

                int selectNun = bean.getSelectNun();
                selectNun--;
                // The count stops at 0: from 1 or 0, a click leaves 0 and greys the button and
                // text, so a further click stays at 0.
                if (selectNun <= 0) {
                    selectNun = 0;
                    holder.rl_decrease.setClickable(false);
                    holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text_gray));
                } else {
                    holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                }
                bean.setSelectNun(selectNun);
                holder.et_number.setText("" + bean.getSelectNun());
                if (mItemClickListener != null) {
                    mItemClickListener.notifyDataChange();
                }
                isResetData = false;

            }
        });

        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A holder bound to another position since this listener was set ignores the
                // event.
                if ((int) holder.et_number.getTag() != position) {
                    return;
                }

                if (hasFocus) {
                    isClickAddProduct = false;
                    holder.et_number.setHint("");

                    // On gaining focus with an empty or "0" field, the row is zeroed and the
                    // remaining stock is recomputed over every unit list; a negative result leaves
                    // lastProductStork unchanged.
                    if (TextUtils.isEmpty(holder.et_number.getText().toString()) || "0".equals(holder.et_number.getText().toString())) {
                        bean.setSelectNun(0);
                        bean.setSelectNun(0);
                        int selectProductNum = calculateSelectProductNum();

                        int lastStock = data.getProductStock() - selectProductNum;
                        if (lastStock >= 0) {
                            data.setLastProductStork(lastStock);
                        }
                    }
                    isResetData = false;
                } else {
                    isClickAddProduct = true;
                    // On losing focus with an empty or "0" field, the field shows hint "0" instead
                    // of text and the row counts as zero, with the decrease button disabled.
                    if (TextUtils.isEmpty(holder.et_number.getText().toString()) || "0".equals(holder.et_number.getText().toString())) {
                        holder.et_number.setHint("0");
                        holder.rl_decrease.setClickable(false);
                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                        bean.setSelectNun(0);
                        int selectProductNum = calculateSelectProductNum();

                        int lastStock = data.getProductStock() - selectProductNum;
                        if (lastStock >= 0) {
                            data.setLastProductStork(lastStock);
                        }
                    }
                }
                // Called on every focus change of a bound row, gained or lost, and left to the
                // listener to handle.
                if (mItemClickListener != null) {
                    mItemClickListener.toggleSoftInput(holder.et_number);
                }
            }
        });

        // The watcher is kept on the holder so the next bind of this holder can remove it before
        // setting text.
        holder.et_number.addTextChangedListener(holder.numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Each keystroke posts its own run; nothing cancels earlier ones, so each run
                // reads the Editable s as it is when it runs, and quick typing settles to the
                // final text.
                BaseApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // Holders are recycled and runs posted from earlier binds can still be
                        // pending; only the run whose captured position matches the current tag
                        // may act.
                        if ((int) holder.et_number.getTag() != position) return;
                        String text = s.toString();

                        // Clearing the field sets the row to zero without calling
                        // notifyDataChange, unlike the numeric branch below.
                        if (TextUtils.isEmpty(text)) {
                            bean.setSelectNun(0);
                            int selectProductNum = calculateSelectProductNum();

                            int lastStock = data.getProductStock() - selectProductNum;
                            if (lastStock >= 0) {
                                data.setLastProductStork(lastStock);
                            }
                        } else if (text.length() > 1 && text.startsWith("0")) {
                            // 第一个数字不能为0
                            if ((!isClickAddProduct || holder.et_number.hasFocus()) && mItemClickListener != null) {
                                // For "05" the field becomes "5" with the cursor at the end; that
                                // setText fires this watcher again, and 300 ms later "5" is parsed
                                // by the branch below.
                                holder.et_number.setText(text.substring(1, text.length()));
                                holder.et_number.setSelection(text.substring(1, text.length()).length());
                                mItemClickListener.onItemTipMessage("第一个数字不能为0");
                            }
                        } else {
                            // Only the leading-zero case is filtered above, so a value past int
                            // range or with non-digits is not applied; the number field's input
                            // type is what keeps this to digits.
                            int num;
                            try {
                                num = Integer.parseInt(text);
                            } catch (NumberFormatException e) {
                                return;
                            }

                            bean.setSelectNun(num);
                            if (num == 0) {
                                holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text_gray));
                            } else {
                                holder.et_number.setTextColor(mContext.getResources().getColor(R.color.tv_product_add_text));
                            }

                            // The stock check uses the total in base items across this list and
                            // the three other unit lists of data.
                            if (isCalculateStock) {
                                // 计算已选商品数量
                                int selectProductNum = calculateSelectProductNum();
                                // On overflow, the row is set to the largest count that still
                                // fits, given what every other row already uses.
                                if (selectProductNum > data.getProductStock()) {
                                    mItemClickListener.onItemTipMessage("商品库存不足");

                                    // 已选商品总数
                                    int sumNum = 0;
                                    // Rows are skipped by unit name, not by index, so every row
                                    // whose units string matches this row's is left out of the
                                    // sum, not just this one.
                                    for (int i = 0; i < mList.size(); i++) {
                                        ProductUnitBean unitsEntity = mList.get(i);
                                        if (!bean.getUnits().equals(unitsEntity.getUnits())) {
                                            sumNum += MathUtils.multiplyInt(unitsEntity.getSelectNun(), unitsEntity.getUnits_sum());
                                        }
                                    }
                                    sumNum += calculateSelectGiveProductNum();

                                    // Example: stock 100, a row of units_sum 1 at 10 and no other
                                    // selections gives surplus 90; this row with units_sum 12 gets
                                    // 90 / 12 = 7 by integer division.
                                    int surplusNum = data.getProductStock() - sumNum;
                                    int currentNum = surplusNum / bean.getUnits_sum();
                                    if (currentNum <= 0) {
                                        currentNum = 0;
                                        isClickAddProduct = true;
                                        // When nothing fits, the field is emptied and shows hint
                                        // "0"; setting isClickAddProduct keeps the leading-zero
                                        // cleanup from acting on the next run.
                                        s.clear();
                                        s.append("");
                                        holder.et_number.setHint("0");
                                    } else {
                                        // Rewriting s fires this watcher again, and the next run
                                        // sees the clamped count, which now fits, and goes down
                                        // the non-overflow branch.
                                        s.clear();
                                        s.append("" + currentNum);
                                    }
                                    bean.setSelectNun(currentNum);
                                    if (currentNum > 0) {
                                        holder.rl_decrease.setClickable(true);
                                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new);
                                    } else {
                                        holder.rl_decrease.setClickable(false);
                                        holder.iv_decrease.setImageResource(R.drawable.icon_decrease_new_gray);
                                    }

                                    // Recomputed after the clamp because selectNun has just
                                    // changed; lastProductStork is only written when the result is
                                    // non-negative.
                                    int lastStock = data.getProductStock() - calculateSelectProductNum();
                                    if (lastStock >= 0) {
                                        data.setLastProductStork(lastStock);
                                    }

                                } else {
                                    // Within stock, the leftover is recorded and the decrease
                                    // button follows the row's count.
                                    int lastStock = data.getProductStock() - selectProductNum;
                                    if (lastStock >= 0) {
                                        data.setLastProductStork(lastStock);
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

                            // Only the numeric branch notifies; the empty and leading-zero
                            // branches return without it.
                            if (mItemClickListener != null) {
                                mItemClickListener.notifyDataChange();
                            }
                        }
                    }
                }, 300);
            }
        });
        // Price editing depends on a stored preference read on every bind; when it is off, the
        // field is disabled and no price watcher is attached.
        boolean allowEdit = SpUtils.getBooolean(mContext, "allowEdit", false);
        if (allowEdit) {
            holder.et_price.setEnabled(true);
            holder.et_price.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        isResetData = false;
                    }
                }
            });

            // The tag check repeats the removal at the top of the bind; after that, the tag holds
            // the watcher added below.
            if (holder.et_price.getTag() != null && holder.et_price.getTag() instanceof TextWatcher) {

                holder.et_price.removeTextChangedListener((TextWatcher) holder.et_price.getTag());
            }

            TextWatcher textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    String editStr = s.toString().trim();
                    if (!TextUtils.isEmpty(editStr)) {
                        if (editStr.contains(".")) {
                            int posDot = editStr.indexOf(".");
                            if (posDot < 0) {
                                return;
                            } else {
                                // 小数位数
                                if (editStr.length() - posDot - 1 > 3) {
                                    // Only one extra digit is dropped per call: "1.2345" becomes
                                    // "1.234", and the delete fires this watcher again for the new
                                    // text.
                                    s.delete(posDot + 4, posDot + 5);
                                }
                            }
                        }

                        try {

                            // Text starting with "." such as ".5" schedules nothing until a
                            // leading digit is typed.
                            if (!s.toString().startsWith(".")) {
                                double price = Double.parseDouble(s.toString());
                                // Each change replaces the pending write, so only the last price
                                // typed within 500 ms reaches the row's units_money.
                                if (!isResetData) {
                                    if (mHandle.hasMessages(RQUEST_CODE_CHANGE)) {
                                        mHandle.removeMessages(RQUEST_CODE_CHANGE);
                                    }
                                    mHandle.sendMessageDelayed(mHandle.obtainMessage(RQUEST_CODE_CHANGE, position, 0, "" + price), 500);
                                }
                                // The cascade also needs data's timeSwitch set to "1"; like the
                                // write, it is debounced to the last price.
                                if ("1".equals(data.getTimeSwitch()) && !isResetData && !"2".equals(createOrderType)) {
                                    if (mHandle.hasMessages(RQUEST_CODE)) {
                                        mHandle.removeMessages(RQUEST_CODE);
                                    }
                                    mHandle.sendMessageDelayed(mHandle.obtainMessage(RQUEST_CODE, position, 0, "" + price), 500);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // The tag holds the watcher so the next bind can find and remove it.
            holder.et_price.setTag(textWatcher);
            holder.et_price.addTextChangedListener(textWatcher);


        } else {
            // A disabled field still shows the price set above, but it keeps no watcher from this
            // bind.
            holder.et_price.setEnabled(false);
        }


    }

    /**
     * The Handler built with no arguments runs on the looper of the thread that creates the
     * adapter; arg1 carries the row position and obj the price as a string.
     */
    public Handler mHandle = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            if (what == RQUEST_CODE) {
                int position = msg.arg1;
                String price = (String) msg.obj;
                // Pending cascades are dropped after this one runs, so only one cascade per
                // debounce applies.
                changePrice(position, Double.parseDouble(price));
                if (mHandle.hasMessages(RQUEST_CODE)) {
                    mHandle.removeMessages(RQUEST_CODE);
                }
            } else if (what == RQUEST_CODE_CHANGE) {
                int position = msg.arg1;
                String price = (String) msg.obj;
                // The stored price is read back on the next bind of a row that is not marked
                // isRecoverPrice.
                if (!TextUtils.isEmpty(price)) mList.get(position).setUnits_money(Double.parseDouble(price));
            }
        }
    };

    /**
     * Works out a per-base-item price from the edited row and gives every later row units_sum
     * times that price. Example: row 0 with units_sum 12 set to 24 gives 2 per item, so a later
     * row with units_sum 6 becomes 12 and one with units_sum 1 becomes 2. Rows before the edited
     * one are not changed.
     */
    public void changePrice(int position, double price) {

        // The last row has no later rows, so editing it changes nothing else.
        if (position != mList.size() - 1) {
            ProductUnitBean productUnitBean = mList.get(position);
            int priceUnitSum = productUnitBean.getUnits_sum();
            double minPrice = MathUtils.divide(price, priceUnitSum);
            for (int i = position + 1; i < mList.size(); i++) {
                int unitsSum = mList.get(i).getUnits_sum();
                double price1 = MathUtils.multiply(unitsSum, minPrice);
                mList.get(i).setUnits_money(price1);

                // Rebinding removes watchers before setText, so refreshing these rows does not
                // start a new cascade from their own fields.
                notifyItemChanged(i);
                if (mHandle.hasMessages(RQUEST_CODE)) {
                    mHandle.removeMessages(RQUEST_CODE);
                }

            }
        }
    }

    /**
     * Totals selected base items as count times units_sum over this adapter's rows and the three
     * other unit lists of data; a stock of 100 minus this total is the value stored as
     * lastProductStork.
     */
    private int calculateSelectProductNum() {
        int selectProductNum = 0; // 已选商品总数
        for (int i = 0; i < mList.size(); i++) {
            ProductUnitBean unitsEntity = mList.get(i);
            int selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum += MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        // The other lists count against the same stock, so units chosen in them reduce what this
        // adapter's rows may take.
        for (int i = 0; i < data.getResult_units_cl().size(); i++) {
            ProductUnitBean unitsEntity = data.getResult_units_cl().get(i);
            int selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum += MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_zs().size(); i++) {
            ProductUnitBean unitsEntity = data.getResult_units_zs().get(i);
            int selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum += MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_dh().size(); i++) {
            ProductUnitBean unitsEntity = data.getResult_units_dh().get(i);
            int selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum += MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        return selectProductNum;
    }

    /**
     * Same sum as calculateSelectProductNum but over the three other lists only, so the overflow
     * clamp can add them to the other rows of this adapter.
     */
    private int calculateSelectGiveProductNum() {
        int selectProductNum = 0;
        for (int i = 0; i < data.getResult_units_cl().size(); i++) {
            ProductUnitBean unitsEntity = data.getResult_units_cl().get(i);
            int selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum += MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_zs().size(); i++) {
            ProductUnitBean unitsEntity = data.getResult_units_zs().get(i);
            int selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum += MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        for (int i = 0; i < data.getResult_units_dh().size(); i++) {
            ProductUnitBean unitsEntity = data.getResult_units_dh().get(i);
            int selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum += MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        return selectProductNum;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Views are looked up once per holder, and the holder keeps the quantity watcher of its last
     * bind.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
         LastInputEditText et_price;
        TextView tv_price_unit;
        RelativeLayout rl_decrease;
        RelativeLayout rl_add;
        ImageView iv_decrease;
        EditText et_number;
        /**
         * Null until the first bind, which is why the removal at the top of the bind checks it.
         */
        TextWatcher numberWatcher;
        private TextView tv_rmb;
        LinearLayout ll_container;
        RelativeLayout rl_price_edit;
        public MyViewHolder(View itemView) {
            super(itemView);
            et_price = itemView.findViewById(R.id.et_price);
            tv_price_unit = itemView.findViewById(R.id.tv_price_unit);
            rl_decrease = itemView.findViewById(R.id.rl_decrease);
            rl_add = itemView.findViewById(R.id.rl_add);
            iv_decrease = itemView.findViewById(R.id.iv_decrease);
            et_number = itemView.findViewById(R.id.et_number);
            tv_rmb = itemView.findViewById(R.id.tv_rmb);
            ll_container = itemView.findViewById(R.id.ll_container);
            rl_price_edit = itemView.findViewById(R.id.rl_price_edit);
        }
    }


    /**
     * Callbacks are optional in most places, but the overflow tip in the stock check calls
     * onItemTipMessage without a null check, so a listener must be set when stock checking is on.
     */
    public  void setOnItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * notifyDataChange follows count changes from clicks and parsed typing; toggleSoftInput gets
     * the quantity field on each focus change; onItemTipMessage carries the user tips for a
     * leading zero and for too little stock.
     */
    public interface OnItemClickListener {
        void notifyDataChange();

        void toggleSoftInput(EditText editText);

        void onItemTipMessage(String str);
    }

}
