/*
 * Read-only adapter for a product's unit lines. Each row shows quantity joined with its unit, the
 * unit price and line amount, each prefixed with the rmb string resource, and a label chosen by
 * the is_free code. Views are inflated from spu_dtails_unist_item2 and reused through a holder
 * stored in the tag.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.info.UnitsDtails;

import java.text.DecimalFormat;
import java.util.List;

public class ViewCargoDtailsUnitsAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<UnitsDtails> list;
    private DecimalFormat df = new DecimalFormat("######0");

    public ViewCargoDtailsUnitsAdapter(Context context, List<UnitsDtails> list) {
        this.context = context;
        this.list = list;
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
        // The holder is the nested class of ViewCargoRejectionDtailsUnitsAdapter, and the tag cast
        // expects that type, so recycled views must come from this same adapter.
        ViewCargoRejectionDtailsUnitsAdapter.CabinViewHolder holder;
        if (convertView != null) {
            holder = (ViewCargoRejectionDtailsUnitsAdapter.CabinViewHolder) convertView.getTag();
        } else {
            holder = new ViewCargoRejectionDtailsUnitsAdapter.CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.spu_dtails_unist_item2, null);

            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

            convertView.setTag(holder);
        }
        UnitsDtails unitsDtails = list.get(position);

        // Joined with no separator, e.g. quantity "3" and unit "box" give "3box".
        holder.tv_num.setText(unitsDtails.getProduct_qty() + unitsDtails.getUnits());
        holder.tv_price.setText(context.getResources().getString(R.string.rmb) + unitsDtails.getUnits_money());
        holder.tv_total_price.setText(context.getResources().getString(R.string.rmb) + unitsDtails.getUnits_amount());

        String free = unitsDtails.getIs_free();
        // Codes "0" and "2" share the "配送" label; "1", "3" and "4" each get their own. Any other
        // value, including null, leaves tv_info unchanged, so a recycled row keeps the label from
        // its last bind.
        if ("0".equals(free) || "2".equals(free)) {
            holder.tv_info.setText("配送");
        } else if ("1".equals(free)) {
            holder.tv_info.setText("赠送");
        } else if ("3".equals(free)) {
            holder.tv_info.setText("陈列");
        } else if ("4".equals(free)) {
            holder.tv_info.setText("兑换");
        }


        return convertView;
    }

    static class CabinViewHolder {
        TextView tv_num;
        TextView tv_total_price;
        TextView tv_info;
        TextView tv_price;

    }


}
