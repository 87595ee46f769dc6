/*
 * Shows one order row per HashMap in the ziti_order_details_item layout, with order number, shop
 * name, count, phone and a status label. A recycled row gets its views back from the
 * CabinViewHolder stored as its tag, and a new row is inflated and its views cached. The
 * orderState value, read as a string, chooses one of three labels.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoplistPickDetailsAdapter extends BaseAdapter{

    private Context context;
    /**
     * Kept by reference, so edits to it show only after notifyDataSetChanged.
     */
    private ArrayList<HashMap<String, Object>> list;

    public ShoplistPickDetailsAdapter(Context context,
                                      ArrayList<HashMap<String, Object>> list) {
        this.context = context;
        this.list = list;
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
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.ziti_order_details_item, null);
            holder.order_bh = (TextView) convertView.findViewById(R.id.order_bh);
            holder.order_zt = (TextView) convertView.findViewById(R.id.order_zt);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_sl = (TextView) convertView.findViewById(R.id.shop_sl);
            holder.shop_lxdh= (TextView) convertView.findViewById(R.id.shop_lxdh);
            convertView.setTag(holder);
        }
        // Each key read below must hold a non-null value, since toString is called on it.
        final HashMap<String, Object> map = list.get(position);
        holder.order_bh.setText(map.get("orderNum").toString());
        holder.shop_name.setText(map.get("shopName").toString());
        holder.shop_sl.setText(map.get("saleNum").toString());
        holder.shop_lxdh.setText(map.get("shopTel").toString());
        // Only 0, 1 and 2 set a label; each test recomputes toString on the same value.
        if(map.get("orderState").toString().equals("0")){
            holder.order_zt.setText("未出库");
        }else if(map.get("orderState").toString().equals("1")){
            holder.order_zt.setText("已完成");
        }else if(map.get("orderState").toString().equals("2")){
            holder.order_zt.setText("已取消");
        }
        return convertView;
    }

    class CabinViewHolder {
        TextView order_bh;
        TextView order_zt;
        TextView shop_name;
        TextView shop_sl;
        TextView shop_lxdh;
    }
}
