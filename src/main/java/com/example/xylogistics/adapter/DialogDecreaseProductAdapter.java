/*
 * Shows one row per unit of a product in a dialog, where the user picks a count for each unit with
 * minus and plus buttons or by typing. Each row keeps its count in the bean's dialogSelectNum,
 * held between 0 and the bean's product_qty, and the buttons are enabled or greyed to match. A
 * button click updates the count at once. Typed text is checked 300 ms later on the main handler
 * and then clamped or rewritten. The shared flag isClickAddProduct tells the delayed text check
 * and the focus handler to ignore changes made by the buttons, and after each change the whole
 * list goes to the listener's calculateNun.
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
import com.example.xylogistics.bean.DriverOrderBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class DialogDecreaseProductAdapter extends RecyclerView.Adapter<DialogDecreaseProductAdapter.MyViewHolder> {
    private Context mContext;
    private List<DriverOrderBean.ProductEntity.Result_unitsEntity> mList;
    private OnItemClickListener mItemClickListener;
    /**
     * Shared by every row. It is set to true by a plus or minus click and whenever an EditText
     * loses focus, and set to false once an EditText gains focus. While it is true, the delayed
     * text check and the empty-text reset on focus loss do nothing.
     */
    private boolean isClickAddProduct = false;
    private boolean hasRefund;

    /**
     * Keeps the caller's list itself, so updateData and the count setters change the objects the
     * caller also holds.
     */
    public DialogDecreaseProductAdapter(Context context, List<DriverOrderBean.ProductEntity.Result_unitsEntity> data) {
        mContext = context;
        mList = data;
    }

    public void updateData(List<DriverOrderBean.ProductEntity.Result_unitsEntity> data) {
        // Empties the held list and copies data into it, so the caller's original list is refilled
        // in place rather than replaced.
        mList.clear();
        mList.addAll(data);
        notifyDataSetChanged();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_unit;
        RelativeLayout rl_decrease;
        RelativeLayout rl_add;
        ImageView iv_decrease;
        EditText et_number;
        ImageView iv_add;
        /**
         * Remembers the watcher added at the last bind, so the next bind of this recycled holder
         * can remove it.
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

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_sale_decrease_product, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The row's enabled state and its text both come from dialogSelectNum. Clicks and typing
        // change dialogSelectNum, so the buttons follow the typed or clicked count on every bind.
        final DriverOrderBean.ProductEntity.Result_unitsEntity bean = mList.get(position);
        holder.tv_unit.setText(bean.getUnits() + ":");
        // The tags record which position the holder is bound to now. The listeners below capture
        // the position of their own bind and act only while the tag still matches it.
        holder.et_number.setTag(position);
        holder.rl_decrease.setTag(position);
        holder.rl_add.setTag(position);
        //设置控件的尺寸
        ViewCalculateUtil.setTextSize(holder.tv_unit, 11);
        ViewCalculateUtil.setTextSize(holder.et_number, 15);

        //判断该件数是否可以减一
        if (bean.getDialogSelectNum() == 0) {
            holder.rl_add.setClickable(true);
            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
            holder.rl_decrease.setClickable(false);
            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
        } else {
            holder.rl_decrease.setClickable(true);
            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);

            //判断该件数是否可以加一
            if (bean.getDialogSelectNum() < bean.getProduct_qty()) {
                holder.rl_add.setClickable(true);
                holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
            } else {
                holder.rl_add.setClickable(false);
                holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
            }
        }
        // This setText runs before the previous watcher is removed below, so that watcher still
        // sees the new text. Its delayed check passes only when the holder is bound again at the
        // same position.
        holder.et_number.setText(bean.getDialogSelectNum() + "");
        // Puts the cursor after the last digit.
        holder.et_number.setSelection(holder.et_number.getText().toString().length());

        holder.rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Integer) holder.rl_add.getTag() == position) {
                    // Setting the flag and moving focus onto the button keeps the delayed text
                    // checks for this new text from acting a second time. Clearing the EditText's
                    // focus also runs its focus listener, which sets the flag again.
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();
                    holder.rl_add.setFocusable(true);
                    holder.rl_add.setFocusableInTouchMode(true);
                    holder.rl_add.requestFocus();
                    // The count is read back from the text rather than from the bean, and empty
                    // text counts as 0. Example with product_qty 5: text "4" becomes 5 and greys
                    // plus, and empty text becomes 1. A click already at 5 stays at 5.
                    String numStr = holder.et_number.getText().toString();
                    int selectNun = 0;
                    if (!TextUtils.isEmpty(numStr)) {
                        selectNun = Integer.parseInt(numStr);
                    }
                    selectNun = selectNun + 1;
                    if (selectNun >= bean.getProduct_qty()) {
                        selectNun = bean.getProduct_qty();
                        //设置添加的按钮是否可以被点击
                        holder.rl_add.setClickable(false);
                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                    } else {
                        //设置添加的按钮是否可以被点击
                        holder.rl_add.setClickable(true);
                        holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                    }
                    //设置减少按钮是否可以被点击
                    holder.rl_decrease.setClickable(true);
                    holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                    bean.setDialogSelectNum(selectNun);
                    holder.et_number.setText(selectNun + "");
                    if (mItemClickListener != null) {
                        mItemClickListener.calculateNun(mList);
                    }
                }
            }
        });
        holder.rl_decrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((Integer) holder.rl_decrease.getTag() == position) {
                    isClickAddProduct = true;
                    holder.et_number.clearFocus();
                    holder.rl_decrease.setFocusable(true);
                    holder.rl_decrease.setFocusableInTouchMode(true);
                    holder.rl_decrease.requestFocus();
                    // Example: text "3" gives 2, while text "1" or empty text gives 0 and greys
                    // minus.
                    String numStr = holder.et_number.getText().toString();
                    int selectNun = 0;
                    if (!TextUtils.isEmpty(numStr)) {
                        selectNun = Integer.parseInt(numStr);
                    }
                    selectNun = selectNun - 1;
                    if (selectNun <= 0) {
                        selectNun = 0;
                        bean.setDialogSelectNum(selectNun);
                        holder.et_number.setText(selectNun + "");
                        //设置减少按钮是否可以被点击
                        holder.rl_decrease.setClickable(false);
                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                    } else {
                        bean.setDialogSelectNum(selectNun);
                        holder.et_number.setText(selectNun + "");
                        //设置减少按钮是否可以被点击
                        holder.rl_decrease.setClickable(true);
                        holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                    }
                    //设置添加的按钮是否可以被点击
                    holder.rl_add.setClickable(true);
                    holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                    if (mItemClickListener != null) {
                        mItemClickListener.calculateNun(mList);
                    }
                }
            }
        });

        holder.et_number.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Giving the box focus here clears isClickAddProduct through the focus listener
                // below, so typing that follows is handled by the watcher.
                holder.et_number.requestFocus();
            }
        });

        //设置文本编辑框的焦点变化事件
        holder.et_number.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if ((Integer) holder.et_number.getTag() == position) {
                    if (hasFocus) {
                        // Gaining focus means the user may type, so later text changes are
                        // processed by the delayed check.
                        isClickAddProduct = false;
                        if (!TextUtils.isEmpty(holder.et_number.getText().toString())) {

                        }
                    } else {
                        // If the box is left empty and the focus loss was not caused by a button,
                        // the count resets to 0 and "0" is shown only as a hint.
                        if (TextUtils.isEmpty(holder.et_number.getText().toString())) {
                            if (isClickAddProduct) {
                                //表正在点击加减按钮
                            } else {
                                //表不是正在点击加减按钮
                                holder.rl_decrease.setClickable(false);
                                holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                                //设置添加的按钮是否可以被点击
                                holder.rl_add.setClickable(true);
                                holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                holder.et_number.setHint("0");
                                bean.setDialogSelectNum(0);
                                if (mItemClickListener != null) {
                                    mItemClickListener.calculateNun(mList);
                                }
                            }
                        }
                        // Set after every focus loss, so any delayed text check that runs after
                        // the user leaves the box is skipped.
                        isClickAddProduct = true;
                    }
                }
            }
        });

        // Without this removal, a recycled EditText would keep one watcher per earlier bind, each
        // reacting to every edit.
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
                // Checked 300 ms after each edit, so the tag and isClickAddProduct show the state
                // at that moment, not when the key was pressed. A rebind replaces the holder's
                // watcher.
                BaseApplication.mMainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if ((Integer) holder.et_number.getTag() == position) {
                            if (isClickAddProduct) {
                                //表正在点击加减按钮
                            } else {
                                //表不是正在点击加减按钮
                                String text = s.toString();
                                if (!TextUtils.isEmpty(text)) {
                                    // Multi-digit text of only zeros, e.g. "00", resets the count
                                    // to 0; that setText fires the watcher again with "0". Text
                                    // such as "05" drops its leading zeros.
                                    if (text.length() > 1 && text.startsWith("0") && !text.replaceFirst("^0+", "").isEmpty()) {
                                        // Changing s fires afterTextChanged again, so the count is
                                        // set by the later check on the cleaned text.
                                        s.clear();
                                        s.append(text.replaceFirst("^0+", ""));
                                    } else if (text.length() > 1 && text.startsWith("0")) {
                                        if (isClickAddProduct) {
                                            //表正在点击加减按钮
                                        } else {
                                            bean.setDialogSelectNum(0);
                                            holder.et_number.setText("0");
                                            holder.rl_decrease.setClickable(false);
                                            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                                            //设置添加的按钮是否可以被点击
                                            holder.rl_add.setClickable(true);
                                            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                            if (mItemClickListener != null) {
                                                mItemClickListener.calculateNun(mList);
                                            }
                                        }
                                    } else {
                                        // Text that is not a valid int, e.g. too many digits,
                                        // is ignored.
                                        int num;
                                        try {
                                            num = Integer.parseInt(text);
                                        } catch (NumberFormatException e) {
                                            return;
                                        }
                                        // A typed "0" lands here, keeping the count at 0 with
                                        // minus greyed and plus enabled.
                                        if (num <= 0) {
                                            num = 0;
                                            //设置减少按钮是否可以被点击
                                            holder.rl_decrease.setClickable(false);
                                            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_disable_detail);
                                            //设置添加的按钮是否可以被点击
                                            holder.rl_add.setClickable(true);
                                            holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                        } else {
                                            // Example with product_qty 5: "12" is clamped to 5 and
                                            // the text is rewritten to "5". That rewrite fires
                                            // another check, which takes the equal branch. Text
                                            // "5" greys plus, and "3" enables plus.
                                            if (num > bean.getProduct_qty()) {
                                                num = bean.getProduct_qty();
                                                //设置添加的按钮是否可以被点击
                                                holder.rl_add.setClickable(false);
                                                holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                                                s.clear();
                                                s.append(num + "");
                                            } else if (num == bean.getProduct_qty()) {
                                                //设置添加的按钮是否可以被点击
                                                holder.rl_add.setClickable(false);
                                                holder.iv_add.setBackgroundResource(R.drawable.icon_add_disable_detai);
                                            } else {
                                                //设置添加的按钮是否可以被点击
                                                holder.rl_add.setClickable(true);
                                                holder.iv_add.setBackgroundResource(R.drawable.icon_add_detai);
                                            }
                                            //设置减少按钮是否可以被点击
                                            holder.rl_decrease.setClickable(true);
                                            holder.iv_decrease.setBackgroundResource(R.drawable.icon_decrease_detai);
                                        }
                                        // The bean gets the clamped value here, before any
                                        // rewritten text is checked again.
                                        bean.setDialogSelectNum(num);
                                        if (mItemClickListener != null) {
                                            mItemClickListener.calculateNun(mList);
                                        }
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

    @Override
    public int getItemCount() {
        // A null list is shown as empty.
        return mList == null ? 0 : mList.size();
    }

    /**
     * calculateNun receives the whole held list after every count change, not just the row that
     * changed.
     */
    public interface OnItemClickListener {
        void calculateNun(List<DriverOrderBean.ProductEntity.Result_unitsEntity> product);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }


}
