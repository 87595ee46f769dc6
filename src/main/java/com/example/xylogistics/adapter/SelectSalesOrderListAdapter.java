/*
 * Binds a list of order rows, each a HashMap of named values, to the select_sales_order_list row
 * layout for an adapter-backed list view. getView reuses a recycled row when one is passed in,
 * reading its views back from the CabinViewHolder stored as the view's tag, and otherwise inflates
 * the layout once and caches its views. When spgoods is non-empty, the last occurrence of spgoods
 * in the shop name, order name and address is colored; otherwise those fields are shown plain. The
 * xz value picks one of two drawables for the row's image.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectSalesOrderListAdapter extends BaseAdapter{

    private Context context;
    /**
     * Held by reference and read on every getCount and getView call, so a caller that changes its
     * contents must call notifyDataSetChanged before the list redraws.
     */
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Must not be null, because getView calls equals on it; the empty string turns all
     * highlighting off.
     */
    private String spgoods;

    public SelectSalesOrderListAdapter(Context context,
                                       ArrayList<HashMap<String, Object>> list, String spgoods) {
        this.context = context;
        this.list = list;
        this.spgoods = spgoods;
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
    public View getView(int position, View convertView, ViewGroup parent) {
        final CabinViewHolder holder;
        // A non-null convertView was built by this method earlier, so its tag already holds a
        // filled holder, and the inflate and findViewById work is skipped.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_sales_order_list, null);
            holder.md_name = (TextView) convertView.findViewById(R.id.md_name);
            holder.ddbh = (TextView) convertView.findViewById(R.id.ddbh);
            holder.saleNum = (TextView) convertView.findViewById(R.id.saleNum);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.orderDate= (TextView) convertView.findViewById(R.id.createDate);
            holder.xz= (ImageView) convertView.findViewById(R.id.xz);
            convertView.setTag(holder);
        }
        // Every key read below must map to a non-null value, since toString is called on each one;
        // a missing key throws NullPointerException.
        final HashMap<String, Object> map = list.get(position);
        if(spgoods.equals("")){
            holder.md_name.setText(map.get("shopName").toString());
            holder.ddbh.setText(map.get("orderName").toString());
            holder.address.setText(map.get("shopAddress").toString());
        }else{
            // Only the last match is colored: for a shop name of ABAB and spgoods AB, lastIndexOf
            // returns 2, so the span covers indexes 2 to 4, end exclusive, and the first AB stays
            // plain.
            if(map.get("shopName").toString().lastIndexOf(spgoods)!=-1){
                SpannableString spannableString = new SpannableString(map.get("shopName").toString());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ecb723"));
                spannableString.setSpan(colorSpan, map.get("shopName").toString().lastIndexOf(spgoods),map.get("shopName").toString().lastIndexOf(spgoods)+spgoods.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.md_name.setText(spannableString);
            }else{
                holder.md_name.setText(map.get("shopName").toString());
            }

            // Same last-match rule as the shop name, applied to the order name shown in ddbh.
            if(map.get("orderName").toString().lastIndexOf(spgoods)!=-1){
                SpannableString spannableString = new SpannableString(map.get("orderName").toString());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ecb723"));
                spannableString.setSpan(colorSpan, map.get("orderName").toString().lastIndexOf(spgoods),map.get("orderName").toString().lastIndexOf(spgoods)+spgoods.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.ddbh.setText(spannableString);
            }else{
                holder.ddbh.setText(map.get("orderName").toString());
            }

            // Same last-match rule again, applied to the shop address.
            if(map.get("shopAddress").toString().lastIndexOf(spgoods)!=-1){
                SpannableString spannableString = new SpannableString(map.get("shopAddress").toString());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ecb723"));
                spannableString.setSpan(colorSpan, map.get("shopAddress").toString().lastIndexOf(spgoods),map.get("shopAddress").toString().lastIndexOf(spgoods)+spgoods.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.address.setText(spannableString);
            }else{
                holder.address.setText(map.get("shopAddress").toString());
            }
        }
        // The date and quantity are never highlighted, whatever spgoods holds.
        holder.orderDate.setText(map.get("orderDate").toString());
        holder.saleNum.setText(map.get("productQty").toString());
        // The test for 0 compares the stored object itself, so it matches only when the value is
        // the String 0; the test for 1 compares the value's toString form.
        if(map.get("xz").equals("0")){
            holder.xz.setImageResource(R.drawable.wjs);
        }else if(map.get("xz").toString().equals("1")){
            holder.xz.setImageResource(R.drawable.yjs);
        }
        return convertView;
    }

    class CabinViewHolder {
        TextView md_name;
        TextView ddbh;
        TextView saleNum;
        TextView address;
        TextView orderDate;
        ImageView xz;
    }
}
