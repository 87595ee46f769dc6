/*
 * Binds a list of string-keyed maps to order rows, reusing row views through a holder kept in each
 * view's tag. Each bind reads the shopName, saleType, saleNum, shopAddress and saleAmount entries
 * as text and prefixes the amount with a currency string resource. It also picks the row's icon
 * from the bj and xz entries.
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

/**
 * 现有订单条目adapter
 */
public class ExistingOrdersAdapter extends BaseAdapter {
private Context context;
private ArrayList<HashMap<String, Object>> list;
private String spgoods;
/**
 * The list is held by reference, not copied.
 */
public ExistingOrdersAdapter(Context context, ArrayList<HashMap<String, Object>> list, String spgoods) {
   this.context=context;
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

	CabinViewHolder holder;
	if (convertView != null) {
		holder = (CabinViewHolder) convertView.getTag();
	} else {
		holder = new CabinViewHolder();
		convertView = LayoutInflater.from(context).inflate(R.layout.existing_order_item, null);
		holder.shop_name=(TextView) convertView.findViewById(R.id.shop_name);
		holder.spzl=(TextView) convertView.findViewById(R.id.spzl);
		holder.hwsl=(TextView) convertView.findViewById(R.id.hwsl);
		holder.shop_dz=(TextView) convertView.findViewById(R.id.shop_dz);
		holder.ddje=(TextView) convertView.findViewById(R.id.ddje);
		holder.zg=(ImageView) convertView.findViewById(R.id.zg);
		convertView.setTag(holder);
	}
	
	  // Each of the five keys read below must be present with a non-null value, since toString is
	  // called on it directly.
	  HashMap<String,Object> listItem=list.get(position);
	  holder.shop_name.setText(listItem.get("shopName").toString());
	  holder.spzl.setText(listItem.get("saleType").toString());
	  holder.hwsl.setText(listItem.get("saleNum").toString());
	  holder.shop_dz.setText(listItem.get("shopAddress").toString());
	  holder.ddje.setText(context.getString(R.string.rmb)+listItem.get("saleAmount").toString());
	  // bj "0" selects one icon; bj "1" chooses between two icons by whether xz is "0". The values
	  // must be Strings, because an Integer 0 is not equal to "0".
	  if(listItem.get("bj").equals("0")){
		  holder.zg.setImageResource(R.drawable.xdfh);
	  }else if(listItem.get("bj").equals("1")){
		  if(listItem.get("xz").equals("0")){
			  holder.zg.setImageResource(R.drawable.ziti_wx);
		  }else{
			  holder.zg.setImageResource(R.drawable.ziti_xz);
		  }	
	 }
	  
	return convertView;
}
/**
 * Being a non-static inner class, each holder carries an implicit reference to its adapter.
 */
class CabinViewHolder {
	TextView shop_name;
	TextView hwsl;
	TextView shop_dz;
	TextView ddje;
	ImageView zg;
	TextView spzl;
	
}

}
