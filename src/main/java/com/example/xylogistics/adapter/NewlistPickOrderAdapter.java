/*
 * Binds pick-up order rows to the ziti_market_order_item layout, one row per string-keyed map in
 * the list. getView reuses row views through a holder kept in each view's tag, copies four text
 * fields out of the map by key and picks one of two drawables from the "xz" flag. The adapter
 * keeps the caller's list reference rather than a copy, so changes the caller makes show on the
 * next redraw.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 提货订单
 */
public class NewlistPickOrderAdapter extends android.widget.BaseAdapter  {
	private Context context;

	private ArrayList<HashMap<String, Object>> list;

	public NewlistPickOrderAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public int getCount() {
		// 返回要添加的条目数
		return list.size();
	}

	public Object getItem(int item) {
		// 返回在数据集中的位置的数据项
		return list.get(item);
	}

	public long getItemId(int id) {
		// 返回在数据集中的位置行的ID。
		return id;
	}

	/**
	 * A recycled convertView already carries its holder in its tag, so the findViewById lookups
	 * run only once per inflated row.
	 */
	public View getView(final int position, View convertView, final ViewGroup parent) {
		CabinViewHolder holder;
		if (convertView != null) {
			holder = (CabinViewHolder) convertView.getTag();
		} else {
			holder = new CabinViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.ziti_market_order_item, null);
			holder.order_bh = (TextView) convertView.findViewById(R.id.order_bh);
			holder.order_rq = (TextView) convertView.findViewById(R.id.order_rq);
			holder.shop_sl = (TextView) convertView.findViewById(R.id.shop_sl);
			holder.shop_dz = (TextView) convertView.findViewById(R.id.shop_dz);
			holder.ziti_imager = (ImageView) convertView.findViewById(R.id.ziti_imager);
			convertView.setTag(holder);
		}
		
		// Each map must hold orderName, orderDate, productQty, shopAddress and xz; a missing key
		// yields null and its toString call throws NullPointerException.
		HashMap<String, Object> map = list.get(position);
		holder.order_bh.setText(map.get("orderName").toString());
		holder.order_rq.setText(map.get("orderDate").toString());
		holder.shop_sl.setText(map.get("productQty").toString());
		holder.shop_dz.setText(map.get("shopAddress").toString());
		// Only the exact string "0" selects ziti_wx; any other value, such as "1", selects
		// ziti_xz.
		if(map.get("xz").toString().equals("0")){
			holder.ziti_imager.setImageResource(R.drawable.ziti_wx);
		}else {
			holder.ziti_imager.setImageResource(R.drawable.ziti_xz);
		}
		return convertView;
	}

	class CabinViewHolder {
		TextView order_bh;
		TextView order_rq;
		TextView shop_sl;
		TextView shop_dz;
		ImageView ziti_imager;
	}
	
}
