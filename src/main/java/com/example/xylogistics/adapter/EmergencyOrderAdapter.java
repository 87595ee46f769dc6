/*
 * Lists emergency orders, each a map whose "orderOrgin", "orderDate", "saleNum" and "address"
 * values are shown as text, and whose "orderState" picks a status image. Rows are reused through
 * convertView, with their view lookups kept in a CabinViewHolder stored as the tag.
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

public class EmergencyOrderAdapter extends BaseAdapter {

	private ArrayList<HashMap<String, Object>> list;
	private Context context;

	public EmergencyOrderAdapter(Context context,
			ArrayList<HashMap<String, Object>> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// The list given to the constructor is read directly and must not be null.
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

		View nsV = null;
		CabinViewHolder nsHolder;
		// A reused row already carries its holder in the tag, so findViewById runs only for newly
		// inflated rows.
		if (convertView != null) {
			nsV = convertView;
			nsHolder = (CabinViewHolder) convertView.getTag();
		} else {
			nsHolder = new CabinViewHolder();
			nsV = LayoutInflater.from(context).inflate(
					R.layout.emergency_order_item, null);

			nsHolder.order_bh = (TextView) nsV.findViewById(R.id.order_bh);
			nsHolder.order_rq = (TextView) nsV.findViewById(R.id.order_rq);
			nsHolder.hw_sl = (TextView) nsV.findViewById(R.id.hw_sl);
			nsHolder.shop_dz = (TextView) nsV.findViewById(R.id.shop_dz);
			nsHolder.order_zt = (ImageView) nsV.findViewById(R.id.order_zt);
			nsV.setTag(nsHolder);
		}
		HashMap<String, Object> item = list.get(position);
		// Each of these keys must be present, since toString on a missing value throws a
		// NullPointerException.
		nsHolder.order_bh.setText(item.get("orderOrgin").toString());
		nsHolder.order_rq.setText(item.get("orderDate").toString());
		nsHolder.hw_sl.setText(item.get("saleNum").toString());
		nsHolder.shop_dz.setText(item.get("address").toString());
		// States "1" to "6" each map to one image; any other value sets no image on this row.
		if(item.get("orderState").toString().equals("1")){
			nsHolder.order_zt.setImageResource(R.drawable.th_yqx);
		}
		else if(item.get("orderState").toString().equals("2")){
			nsHolder.order_zt.setImageResource(R.drawable.jj_wck);
		}
		else if(item.get("orderState").toString().equals("3")){
			nsHolder.order_zt.setImageResource(R.drawable.th_wjd);
		}
		else if(item.get("orderState").toString().equals("4")){
			nsHolder.order_zt.setImageResource(R.drawable.th_psz);
		}
		else if(item.get("orderState").toString().equals("5")){
			nsHolder.order_zt.setImageResource(R.drawable.th_tfz);
		}
		else if(item.get("orderState").toString().equals("6")){
			nsHolder.order_zt.setImageResource(R.drawable.th_ywc);
		}

		return nsV;
	}

	class CabinViewHolder {

		TextView order_bh;
		TextView order_rq;
		TextView hw_sl;
		TextView shop_dz;
		ImageView order_zt;
	}

}
