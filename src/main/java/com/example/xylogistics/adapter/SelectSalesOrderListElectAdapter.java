/*
 * Binds a list of order rows, each a HashMap of named values, to the select_sales_order_list_elect
 * row layout. The binding matches SelectSalesOrderListAdapter, with no image column. A recycled
 * row gets its views back from the CabinViewHolder in its tag, and a new row is inflated and has
 * its views cached. When spgoods is non-empty, the last occurrence of it in the shop name, order
 * name and address is colored.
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
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectSalesOrderListElectAdapter extends BaseAdapter{

    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Must not be null, as getView calls equals on it; an empty value shows every field without
     * coloring.
     */
    private String spgoods;

    public SelectSalesOrderListElectAdapter(Context context,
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
        // Reusing convertView avoids inflating a new row and repeating the findViewById lookups
        // for each position.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.select_sales_order_list_elect, null);
            holder.md_name = (TextView) convertView.findViewById(R.id.md_name);
            holder.ddbh = (TextView) convertView.findViewById(R.id.ddbh);
            holder.saleNum = (TextView) convertView.findViewById(R.id.saleNum);
            holder.address = (TextView) convertView.findViewById(R.id.address);
            holder.orderDate= (TextView) convertView.findViewById(R.id.createDate);
            convertView.setTag(holder);
        }
        // Each key read below must be present with a non-null value, because toString is called on
        // it.
        final HashMap<String, Object> map = list.get(position);
        if(spgoods.equals("")){
            holder.md_name.setText(map.get("shopName").toString());
            holder.ddbh.setText(map.get("orderName").toString());
            holder.address.setText(map.get("shopAddress").toString());
        }else{
            // lastIndexOf picks the last match only: for a shop name of ABAB and spgoods B, the
            // match is at index 3 and the span covers 3 to 4.
            if(map.get("shopName").toString().lastIndexOf(spgoods)!=-1){
                SpannableString spannableString = new SpannableString(map.get("shopName").toString());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ecb723"));
                spannableString.setSpan(colorSpan, map.get("shopName").toString().lastIndexOf(spgoods),map.get("shopName").toString().lastIndexOf(spgoods)+spgoods.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.md_name.setText(spannableString);
            }else{
                holder.md_name.setText(map.get("shopName").toString());
            }

            // The order name follows the same last-match coloring as the shop name.
            if(map.get("orderName").toString().lastIndexOf(spgoods)!=-1){
                SpannableString spannableString = new SpannableString(map.get("orderName").toString());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ecb723"));
                spannableString.setSpan(colorSpan, map.get("orderName").toString().lastIndexOf(spgoods),map.get("orderName").toString().lastIndexOf(spgoods)+spgoods.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.ddbh.setText(spannableString);
            }else{
                holder.ddbh.setText(map.get("orderName").toString());
            }

            // The address uses the same rule; a field without a match is set as a plain string.
            if(map.get("shopAddress").toString().lastIndexOf(spgoods)!=-1){
                SpannableString spannableString = new SpannableString(map.get("shopAddress").toString());
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ecb723"));
                spannableString.setSpan(colorSpan, map.get("shopAddress").toString().lastIndexOf(spgoods),map.get("shopAddress").toString().lastIndexOf(spgoods)+spgoods.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.address.setText(spannableString);
            }else{
                holder.address.setText(map.get("shopAddress").toString());
            }
        }
        // Date and quantity are set outside the spgoods branch, so they never receive a color
        // span.
        holder.orderDate.setText(map.get("orderDate").toString());
        holder.saleNum.setText(map.get("productQty").toString());
        return convertView;
    }

    class CabinViewHolder {
        TextView md_name;
        TextView ddbh;
        TextView saleNum;
        TextView address;
        TextView orderDate;
    }
}
