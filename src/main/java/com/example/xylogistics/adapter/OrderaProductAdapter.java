/*
 * Renders the selected products on an order page, one ProductBean per row: image, name, a summary
 * of the chosen unit counts with a gift marker, and a total price. getView builds the summary from
 * result_units_total, scans the zs, cl and dh unit lists for any gift selection, and totals
 * selected count against unit price over result_units. Delete, add and edit taps go to the single
 * OnItemClickListener set through setOnItemClickListener; without one, taps do nothing.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 商品
 */
public class OrderaProductAdapter extends android.widget.BaseAdapter  {
	private Context context;
	private List<ProductBean> mData;
	private OnItemClickListener mListener;
	private DecimalFormat df = new DecimalFormat("######0.000");
	private int type=0;
	
	/**
	 * The list is held by reference, not copied; a null list gives zero rows through getCount.
	 */
	public OrderaProductAdapter(Context context, List<ProductBean> selectProductList) {
		this.context = context;
		mData = selectProductList;
		
	}
	
	public void setType(int type){
		this.type=type;
	}

	public int getCount() {
		// 返回要添加的条目数
		return mData == null ? 0 : mData.size();
	}

	public Object getItem(int item) {
		// 返回在数据集中的位置的数据项
		return mData.get(item);
	}

	public long getItemId(int id) {
		// 返回在数据集中的位置行的ID。
		return id;
	}

	public View getView(final int position, View convertView, final ViewGroup parent) {
		CabinViewHolder holder;
		if (convertView != null) {
			holder = (CabinViewHolder) convertView.getTag();
		} else {
			holder = new CabinViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.place_new_ordera_item, null);
			holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_product_num = (TextView) convertView.findViewById(R.id.tv_product_num);
			holder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			holder.rl_add = (RelativeLayout) convertView.findViewById(R.id.rl_add);
			holder.rl_del = (RelativeLayout) convertView.findViewById(R.id.rl_del);
			holder.rl_product_editor = (RelativeLayout) convertView.findViewById(R.id.rl_product_editor);
			convertView.setTag(holder);
		}
		
		// Each clickable view stores the row position as its tag, and the click listeners below
		// read it back.
		holder.rl_add.setTag(position);
		holder.rl_del.setTag(position);
		holder.tv_product_num.setTag(position);
		holder.rl_product_editor.setTag(position);
		
		// The add control is hidden on every bind, so onAddItem cannot be reached through this row
		// layout.
		holder.rl_add.setVisibility(View.GONE);
		
//		list类赋值
		ProductBean productBean = mData.get(position);
		
//		显示已选商品
		StringBuffer sb = new StringBuffer();
		int i;
		// Joins each unit with a positive selected count as the count followed by the unit name,
		// with a full-width comma between entries; for example, 2 of 箱 and 3 of 瓶 give "2箱，3瓶".
		for (i = 0; i < productBean.getResult_units_total().size(); i++) {
			if(productBean.getResult_units_total().get(i).getSelectNun() > 0){
				if(sb.toString().length() == 0){
					sb.append(productBean.getResult_units_total().get(i).getSelectNun()+productBean.getResult_units_total().get(i).getUnits());
				}else{
					sb.append("，"+productBean.getResult_units_total().get(i).getSelectNun()+productBean.getResult_units_total().get(i).getUnits());
				}
			}
		}

		// A summary longer than 10 characters is cut to its first 10 plus "...", so 14 characters
		// become 13. This runs before the gift suffix is added, so the suffix is never cut.
		if(sb.length() > 10){
			CharSequence substring = sb.subSequence(0, 10);
			sb.setLength(0);  
			sb.append(substring);  
			sb.append("...");
			
		}
		
		// Set when any zs, cl or dh unit has a positive selection. Once it is true, each later
		// loop exits at once.
		boolean fal = false;
		
//		赠数
		for (i = 0; i < productBean.getResult_units_zs().size(); i++) {
			ProductUnitBean productUnitBean = productBean.getResult_units_zs().get(i);
			if(productUnitBean.getSelectNun() > 0){
				fal = true;
				break;
			}
		}
		
//		产量
		for (i = 0; i < productBean.getResult_units_cl().size(); i++) {
			if(fal){
				break;
			}else{
				ProductUnitBean productUnitBean = productBean.getResult_units_cl().get(i);
				if(productUnitBean.getSelectNun() > 0){
					fal = true;
					break;
				}
				
			}
		}
		
//		兑换
		for (i = 0; i < productBean.getResult_units_dh().size(); i++) {
			if(fal){
				break;
			}else{
				ProductUnitBean productUnitBean = productBean.getResult_units_dh().get(i);
				if(productUnitBean.getSelectNun() > 0){
					fal = true;
					break;
				}
				
			}
		}
		
//		赠数.产量.兑换同时显示已选赠品
		if(fal){
			// The suffix is appended even when no regular unit was chosen, so the summary then
			// starts with the comma.
			sb.append("，已选赠品");
		}
		
		
		holder.tv_product_num.setText(sb.toString());
		GlideUtils.loadImage(parent.getContext(),productBean.getProductImage(), R.drawable.spzwt, holder.iv_image);
		holder.tv_product_name.setText(productBean.getProductName());
		
//		计算金额
		double money = 0;
		// Adds the MathUtils.multiply result of selectNun and units_money for every unit in
		// result_units, then formats the sum with MathUtils.priceDataFormat.
		for (i = 0; i < productBean.getResult_units().size(); i++) {
			ProductUnitBean productUnitBean = productBean.getResult_units().get(i);
			double mulNum = MathUtils.multiply(productUnitBean.getSelectNun(), productUnitBean.getUnits_money());
			money = money + mulNum;
		}
		holder.tv_price.setText(MathUtils.priceDataFormat(money));
		
		// A new listener is attached on every bind, so its captured position matches the row now
		// shown; it is checked against the position tag on the clicked view.
		holder.rl_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				if (pos == position) {
					if (mListener != null) {
						//交给外部监听器处理点击事件
						mListener.onDelItem(position);
					}
				}
			}
		});
		holder.rl_add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				if (pos == position) {
					if (mListener != null) {
						//交给外部监听器处理点击事件
						mListener.onAddItem(position);
					}
				}
			}
		});
		holder.rl_product_editor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				if (pos == position) {
					if (mListener != null) {
						//交给外部监听器处理点击事件
						mListener.onEditorItem(position);
					}
				}
			}
		});
		
		
		// Text sizes are applied again on each bind through ViewCalculateUtil.
		ViewCalculateUtil.setTextSize(holder.tv_product_name, 13);
		ViewCalculateUtil.setTextSize(holder.tv_product_num, 10);
		ViewCalculateUtil.setTextSize(holder.tv_price, 14);
		
		return convertView;
	}

	static class CabinViewHolder {
		TextView tv_product_name,tv_price;
		TextView tv_product_num;
		ImageView iv_image;
		RelativeLayout rl_add,rl_del,rl_product_editor;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * Each callback receives the adapter position of the tapped row.
	 */
	public interface OnItemClickListener {
		void onDelItem(int position);
		void onAddItem(int position);
		void onEditorItem(int position);
	}
	
}
