/*
 * Fills each row of a same-sale order list through BaseAdapter2's convert hook. Each row gets a
 * number counted from 1 in parentheses, so position 0 shows "(1)", and the bean's name. The row
 * layout id comes from the caller.
 */
package com.example.xylogistics.adapter;

import android.content.Context;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.SameSaleOrderBean;

import java.util.List;

public class SameSaleOrderAdapter extends BaseAdapter2<SameSaleOrderBean> {

    public SameSaleOrderAdapter(Context mContext, List<SameSaleOrderBean> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, SameSaleOrderBean orderBean, int position) {
        holder.setText(R.id.tv_number, "(" + (position + 1) + ")");
        holder.setText(R.id.tv_orderNo, orderBean.getName());
    }
}
