/*
 * Shows one row per unit entry of a sale-order product, with a unit label, an editable count and
 * decrease and add buttons. Clicks and typed input keep each count between 0 and the entry's
 * product_qty, write it back into the entry with setSelectNun, and pass the whole list to the
 * registered listener's calculateNun. Typed text is checked in a task posted 300 ms later on
 * BaseApplication's main handler. The shared isClickAddProduct flag makes that task and the
 * focus-loss handler skip text that the buttons wrote.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.SaleProductInfoBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

/**
 * 按单位（如箱、件）增减销售单产品的数量
 */
public class DecreaseProductAdapter extends RecyclerView.Adapter<DecreaseProductAdapter.MyViewHolder> {
    /**
     * Used only to get the LayoutInflater for each row.
     */
    private Context mContext;
    /**
     * The constructor keeps the list it is given, not a copy, so updateData's clear and addAll
     * change the caller's list as well; the handlers also edit the entries in place.
     */
    private List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> mList;
    /**
     * Shared by every row. Add and decrease clicks set it to true, and so does any count field
     * losing focus; a field gaining focus sets it to false. While it is true the delayed text
     * check ignores changes, so counts set by the buttons are not handled again as typing.
     */
    private boolean isClickAddProduct = false;//当前是否正在点击增加购买的商品

    /**
     * A null list gives zero rows, but updateData calls clear on this same reference, so a list is
     * needed before that is called.
     */
    public DecreaseProductAdapter(Context context, List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> data) {
        this.mContext = context;
        this.mList = data;
    }

    /**
     * Replaces the rows' content in place and then rebinds every row.
     */
    public void updateData(List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> data) {
        this.mList.clear();
        this.mList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the RecyclerView add the row itself
        // while the row still gets the parent's layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sale_decrease_product, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Every handler below changes this entry directly through setSelectNun.
        final SaleProductInfoBean.ProductEntity.Result_unitsEntity bean = mList.get(position);
        holder.tv_unit.setText(bean.getUnits() + ":");
        // Each tag stores the position last bound to the holder; the handlers compare it with the
        // position they captured, so a handler left over from an earlier binding does nothing.
        holder.et_number.setTag(position);
        holder.rl_decrease.setTag(position);
        holder.rl_add.setTag(position);

        ViewCalculateUtil.setTextSize(holder.tv_unit, 11);
        ViewCalculateUtil.setTextSize(holder.et_number, 15);

        // Initial button state: at 0 only add is enabled; above 0 decrease is enabled, and add
        // stays enabled while the count is still below product_qty.
        if (bean.getSelectNun() == 0) {
            holder.rl_add.setClickable(true);
            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);//增加可点击
            holder.rl_decrease.setClickable(false);
            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);//减少不可
        } else {
            holder.rl_decrease.setClickable(true);
            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);//减少可点击
            boolean canAdd = bean.getSelectNun() < bean.getProduct_qty();
            holder.rl_add.setClickable(canAdd);
            holder.iv_add.setBackgroundResource(canAdd ? R.drawable.icon_add_detai : R.drawable.icon_add_disable_detai);//增加是否可点击
        }
        // This text is set before the old watcher is swapped out below. Because the holder's tag
        // was already set to the new position, the old watcher's delayed check does not match and
        // it ignores this text.
        holder.et_number.setText("" + bean.getSelectNun());
        //增加
        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only acts if the holder is still bound to the position this listener captured.
                if ((Integer) holder.rl_add.getTag() == position) {
                    // Set before the field's text changes, so the delayed text check skips the
                    // value written here.
                    isClickAddProduct = true;
                    // Moving focus onto the button makes the field lose focus while the flag is
                    // true, so the focus handler does not reset an empty field to 0.
                    holder.et_number.clearFocus();
                    holder.rl_add.setFocusable(true);
                    holder.rl_add.setFocusableInTouchMode(true);
                    holder.rl_add.requestFocus();
                    String numStr = holder.et_number.getText().toString();
                    int addNum = 1;
                    int selectNum = 0;
                    // An empty field counts as 0 before adding one.
                    if (!TextUtils.isEmpty(numStr)) {
                        selectNum = Integer.parseInt(numStr);
                    }

                    //数量已经达到单据的最大值时，不能继续增加
                    selectNum = selectNum + addNum;
                    // For example, with product_qty 3 and a field showing 2, the count becomes 3,
                    // is clamped to 3 and add is disabled; with a field showing 1 it becomes 2 and
                    // add stays enabled.
                    if (selectNum >= bean.getProduct_qty()) {
                        selectNum = bean.getProduct_qty();
                        holder.rl_add.setClickable(false);
                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                    } else {
                        holder.rl_add.setClickable(true);
                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                    }
                    // After an add the decrease button is enabled again.
                    holder.rl_decrease.setClickable(true);
                    holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                    bean.setSelectNun(selectNum);
                    holder.et_number.setText("" + bean.getSelectNun());
                    if (mItemClickListener != null) {
                        // The listener gets the whole list so it can recount all units, not just
                        // this row.
                        mItemClickListener.calculateNun(mList);
                    }
                }
            }
        });

        //减少
        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Integer) holder.rl_decrease.getTag() == position) {
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();
                    holder.rl_decrease.setFocusable(true);
                    holder.rl_decrease.setFocusableInTouchMode(true);
                    holder.rl_decrease.requestFocus();

                    String number = holder.et_number.getText().toString();
                    // For example, "3" becomes 2 and decrease stays enabled; "1" or an empty field
                    // becomes 0 and decrease is disabled.
                    int itemNum = TextUtils.isEmpty(number) ? 0 : Integer.parseInt(number);
                    itemNum = itemNum - 1;
                    if (itemNum <= 0) {
                        itemNum = 0;
                        bean.setSelectNun(itemNum);
                        holder.et_number.setText("0");
                        holder.rl_decrease.setClickable(false);
                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                    } else {
                        bean.setSelectNun(itemNum);
                        holder.et_number.setText("" + bean.getSelectNun());
                        holder.rl_decrease.setClickable(true);
                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                    }
                    // After a decrease the count is below what it was, so add is enabled again.
                    holder.rl_add.setClickable(true);
                    holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);

                    if (mItemClickListener != null) {
                        mItemClickListener.calculateNun(mList);
                    }
                }
            }
        });

        // A tap on the field takes focus, which clears the flag in the focus handler so typed
        // input is checked.
        holder.et_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.et_number.requestFocus();
            }
        });

        //购买数量焦点监听
        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((Integer) holder.et_number.getTag() == position) {
                    // On gaining focus, typed changes are no longer skipped by the delayed check.
                    if (hasFocus) {
                        isClickAddProduct = false;
                        if (TextUtils.isEmpty(holder.et_number.getText().toString())) {
                        }
                    } else {
                        // If the user leaves the field empty and no button caused the focus loss,
                        // the count is reset to 0 and "0" is shown as a hint.
                        if (TextUtils.isEmpty(holder.et_number.getText().toString()) && !isClickAddProduct) {
                            holder.rl_decrease.setClickable(false);
                            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                            holder.rl_add.setClickable(true);
                            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                            holder.et_number.setHint("0");
                            bean.setSelectNun(0);
                            if (mItemClickListener != null) {
                                mItemClickListener.calculateNun(mList);
                            }
                        }
                        // Once focus is lost, later text changes are ignored until the field is
                        // focused again.
                        isClickAddProduct = true;
                    }
                }
            }
        });

        //输入购买数量监听
        if (holder.textWatcher != null) {
            holder.et_number.removeTextChangedListener(holder.textWatcher);
        }
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                //例如第一次点0，然后继续点0,那后面的一个0不应该显示，直接过滤掉
                BaseApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((Integer) holder.et_number.getTag() == position && !isClickAddProduct) {
                            String textContent = s.toString();
                            if (!TextUtils.isEmpty(textContent)) {
                                // A multi-digit entry of only zeros, such as "00", is reset to
                                // 0; one such as "05" drops its leading zeros.
                                if (textContent.length() > 1 && textContent.startsWith("0") && Integer.parseInt(textContent) != 0) {
                                    s.clear();
                                    s.append("" + Integer.parseInt(textContent));
                                } else if (textContent.length() > 1 && textContent.startsWith("0")) {
                                    if (!isClickAddProduct) {
                                        bean.setSelectNun(0);
                                        holder.et_number.setText("0");
                                        holder.rl_decrease.setClickable(false);
                                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                                        holder.rl_add.setClickable(true);
                                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                        if (mItemClickListener != null) {
                                            mItemClickListener.calculateNun(mList);
                                        }
                                    }
                                } else {
                                    // For example, with product_qty 10, typing 12 clamps to 10 and
                                    // rewrites the text; the next pass sees 10 equal to
                                    // product_qty and keeps add disabled.
                                    int textNum = Integer.parseInt(textContent);
                                    if (textNum <= 0) {
                                        textNum = 0;
                                        holder.rl_decrease.setClickable(false);
                                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                                        holder.rl_add.setClickable(true);
                                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                    } else {
                                        if (textNum > bean.getProduct_qty()) {
                                            textNum = bean.getProduct_qty();
                                            holder.rl_add.setClickable(false);
                                            holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                                            s.clear();
                                            s.append("" + textNum);
                                        } else if (textNum == bean.getProduct_qty()) {
                                            holder.rl_add.setClickable(false);
                                            holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                                        } else {
                                            holder.rl_add.setClickable(true);
                                            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                        }
                                        holder.rl_decrease.setClickable(true);
                                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                                    }
                                    // Stores the clamped value, or 0 for a non-positive entry,
                                    // then lets the listener recount.
                                    bean.setSelectNun(textNum);
                                    if (mItemClickListener != null) {
                                        mItemClickListener.calculateNun(mList);
                                    }
                                }
                            }
                        }
                    }
                }, 300);
            }
        };
        holder.et_number.addTextChangedListener(holder.textWatcher);
    }

    //必须实现父类的方法
    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return mList == null ? 0 : mList.size();
    }

    //specify an viewHolder
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_unit;
        RelativeLayout rl_decrease;
        RelativeLayout rl_add;
        ImageView iv_add;
        ImageView iv_decrease;
        EditText et_number;
        /**
         * Kept so the next bind of this holder can remove this watcher before adding its own.
         */
        TextWatcher textWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_unit = (TextView) itemView.findViewById(R.id.tv_unit);
            rl_decrease = (RelativeLayout) itemView.findViewById(R.id.rl_decrease);
            rl_add = (RelativeLayout) itemView.findViewById(R.id.rl_add);
            iv_decrease = (ImageView) itemView.findViewById(R.id.iv_decrease);
            et_number = (EditText) itemView.findViewById(R.id.et_number);
            iv_add = (ImageView) itemView.findViewById(R.id.iv_add);
        }
    }


    /**
     * 定义一个回调接口
     */
    public interface OnItemClickListener {
        /**
         * 重新计算数量
         *
         * @param data
         */
        void calculateNun(List<SaleProductInfoBean.ProductEntity.Result_unitsEntity> data);
    }

    /**
     * Optional; every change of a count checks it for null before calling it.
     */
    private OnItemClickListener mItemClickListener;

    /**
     * Register this before the user edits counts. Without a listener, changes update only the
     * entries in the list.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }
}
