/*
 * Lists payment methods from string-keyed maps in the pay_ment_item layout and marks the one whose
 * pay_id equals the stored payId. Each row loads its icon URL with Picasso, shows the pay_type
 * name and shows or hides the check image. setCheckId only replaces payId; rows show the new
 * choice only once getView runs again, for example after notifyDataSetChanged.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 选择支付方式
 */
public class PaymentAdapter extends android.widget.BaseAdapter {

	private Context context;

	private ArrayList<HashMap<String, Object>> list;
	
	/**
	 * Id of the chosen method, compared by string equality with each row's pay_id.
	 */
	private String payId = "";
	
	public PaymentAdapter(Context context,ArrayList<HashMap<String, Object>> list) {
		this.context = context;
		this.list = list;
	}

	public void setCheckId(String payId){
		this.payId = payId;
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

	public View getView(int position, View convertView, final ViewGroup parent) {
		CabinViewHolder holder;
		if (convertView != null) {
			holder = (CabinViewHolder) convertView.getTag();
		} else {
			holder = new CabinViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.pay_ment_item, null);
			holder.pay_image = (ImageView) convertView.findViewById(R.id.pay_image);
			holder.pay_name = (TextView) convertView.findViewById(R.id.pay_name);
			holder.iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
			convertView.setTag(holder);
		}
		HashMap<String, Object> map = list.get(position);
		// Both the memory and network caches are skipped, so the icon is fetched again on every
		// bind. yhtx shows while loading and on failure, and fit() sizes the image to the view's
		// measured bounds.
		Picasso.with(context).load(map.get("pay_selectImg").toString()).fit().memoryPolicy(MemoryPolicy.NO_CACHE).networkPolicy(NetworkPolicy.NO_CACHE).placeholder(R.drawable.yhtx).error(R.drawable.yhtx).into(holder.pay_image);
		holder.pay_name.setText(map.get("pay_type").toString());
		
		// Visibility is set in both branches because a recycled row may still show the check from
		// the item it held before.
		if(map.get("pay_id").toString().equals(payId)){
			holder.iv_check.setVisibility(View.VISIBLE);
		}else{
			holder.iv_check.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	class CabinViewHolder {
		ImageView pay_image,iv_check;
		TextView pay_name;
	}
}
