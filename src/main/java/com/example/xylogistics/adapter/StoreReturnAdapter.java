/*
 * Binds a ListView of store return orders that are held as raw key/value maps rather than beans.
 * getView reuses a tagged CabinViewHolder or inflates stire_retutn_item, then reads shopName,
 * orderDate, orderOrgin, saleNum and shopAddress by string key and maps orderState to a status
 * image. toString is called on every value read, so each map needs all six keys with non-null
 * values.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StoreReturnAdapter extends BaseAdapter {
    
    private Context context;
    /**
     * Each map is one order row, with values of any type; they are shown through their toString
     * text.
     */
    private ArrayList<HashMap<String, Object>> list;
    
    public StoreReturnAdapter(Context context, ArrayList<HashMap<String, Object>> list){
        this.context=context;
        this.list =list;
    }
    
    @Override
    public int getCount() {
        // The list must be non-null, since the count is read directly.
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
        
        CabinViewHolder holder=null;
        // When a convertView is given, its tag already holds the holder created on first
        // inflation.
        if (convertView!=null){
            holder= (CabinViewHolder) convertView.getTag();
        }else {
            holder=new CabinViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.stire_retutn_item,null);
            
            holder.shop_name= (TextView) convertView.findViewById(R.id.shop_name);
            holder.order_rq= (TextView) convertView.findViewById(R.id.order_rq);
            holder.shop_bh= (TextView) convertView.findViewById(R.id.shop_bh);
            holder.th_sl= (TextView) convertView.findViewById(R.id.th_sl);
            holder.shop_dz= (TextView) convertView.findViewById(R.id.shop_dz);
            holder.order_zt= (ImageView) convertView.findViewById(R.id.order_zt);
            
            convertView.setTag(holder);
        }
        // Keys must match the map's spelling exactly, orderOrgin included; a mismatched key
        // returns null and toString throws.
        HashMap<String, Object> hashMap=list.get(position);
        holder.shop_name.setText(hashMap.get("shopName").toString());
        
        holder.order_rq.setText(hashMap.get("orderDate").toString());
        holder.shop_bh.setText(hashMap.get("orderOrgin").toString());
        holder.th_sl.setText(hashMap.get("saleNum").toString());
        holder.shop_dz.setText(hashMap.get("shopAddress").toString());
        
        // orderState is compared as text, so the value may be a number or a string: Integer 3 and
        // "3" both pick the third image. Only values 1 to 6 set an image, and any other value
        // leaves the image the recycled view last showed.
        if (hashMap.get("orderState").toString().equals("1")){
            holder.order_zt.setImageResource(R.drawable.th_yqx);//退货单取消
        }else  if (hashMap.get("orderState").toString().equals("2")){
            holder.order_zt.setImageResource(R.drawable.th_dth);//待提货
        }else if (hashMap.get("orderState").toString().equals("3")){
            holder.order_zt.setImageResource(R.drawable.th_wjd);//未接单
        }else if (hashMap.get("orderState").toString().equals("4")){
            holder.order_zt.setImageResource(R.drawable.th_psz);//配送中
        }else  if (hashMap.get("orderState").toString().equals("5")){
            holder.order_zt.setImageResource(R.drawable.th_tfz);//投放中
        }else  if (hashMap.get("orderState").toString().equals("6")){
            holder.order_zt.setImageResource(R.drawable.th_ywc);//已完成
        }
        return convertView;
    }
    
    
    /**
     * As a non-static inner class, each holder keeps a reference to its adapter instance.
     */
    class CabinViewHolder{
        TextView shop_name, order_rq,shop_bh, th_sl, shop_dz;
        ImageView order_zt;
    }
    
}
