/*
 * Binds product rows held as string-keyed maps to a ListView, showing name, standard, quantity, a
 * money-formatted total, a rounded thumbnail and two badges chosen by is_free. Each map must
 * contain productName, productTotal, productStandard, productNum, productImage and is_free with
 * non-null values, because every one is read through toString. Rows are recycled through a holder
 * kept in the view's tag, and the tag is read back on reuse.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public class ViewcargodetailsAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<HashMap<String, Object>> list;
	/**
	 * Totals get three decimals, so "25" becomes "25.000" after the rmb prefix string.
	 */
	private DecimalFormat df = new DecimalFormat("######0.000");
	public ViewcargodetailsAdapter(Context context,ArrayList<HashMap<String, Object>> list) {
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
		CabinViewHolder holder = null;
		if(convertView != null){
			holder = (CabinViewHolder) convertView.getTag();
		}else{
			holder = new CabinViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.viewcargodetails_list_item,null);
			holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
			holder.xj = (TextView) convertView.findViewById(R.id.xj);
			holder.gg = (TextView) convertView.findViewById(R.id.gg);
			holder.sl = (TextView) convertView.findViewById(R.id.sl);
			holder.iv_sp = (ImageView) convertView.findViewById(R.id.iv_sp);
			holder.zp = (ImageView) convertView.findViewById(R.id.zp);
			holder.yh = (ImageView) convertView.findViewById(R.id.yh);
			convertView.setTag(holder);
		}
		final HashMap<String,Object> map = list.get(position);
		holder.goods_name.setText(map.get("productName").toString());
		// The text of productTotal must parse as a double. The rmb string is prefixed to the
		// formatted value.
		holder.xj.setText(context.getResources().getString(R.string.rmb)+df.format(Double.parseDouble(map.get("productTotal").toString())));
		holder.gg.setText(map.get("productStandard").toString());
		holder.sl.setText(map.get("productNum").toString());
		// An empty image string becomes a null path, which Picasso accepts and answers with the
		// placeholder, whereas an empty-string path would make it throw. The thumbnail is resized
		// to a square a quarter of the screen width, for example 270 by 270 on a 1080-pixel-wide
		// screen.
		Picasso.with(context).load(TextUtils.isEmpty(map.get("productImage").toString()) ? null : map.get("productImage").toString())
				.placeholder(R.drawable.errsp)
				.error(R.drawable.errsp)
				.transform(new PicassoRoundTransform())
				.resize((int) (ScreenUtils.getScreenWidth(context)*0.25),(int) (ScreenUtils.getScreenWidth(context)*0.25))
				.into(holder.iv_sp);
		holder.iv_sp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The viewer opens the same productImage URL the thumbnail uses, as a one-item
				// list. An empty URL shows a toast instead.
				String testUrl = map.get("productImage").toString();
				ArrayList<String> imagary = new ArrayList<>();
				imagary.add( map.get("productImage").toString());
				if(!TextUtils.isEmpty(testUrl)){
					ShowOriginPicActivity.navigateTo((Activity)context,testUrl,imagary);
				}else{
					Toast.makeText(context,"暂无图片信息",Toast.LENGTH_LONG).show();
				}
			}
		});
//		1（赠品）2（优惠）
		if(map.get("is_free").toString().equals("1")){
			holder.zp.setVisibility(View.VISIBLE);
		}else{
			holder.zp.setVisibility(View.GONE);
		}
		// Each badge is set visible or gone on every bind, so a recycled row never keeps a badge
		// from its previous item. Values other than "1" and "2" hide both badges.
		if(map.get("is_free").toString().equals("2")){
			holder.yh.setVisibility(View.VISIBLE);
		}else{
			holder.yh.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class CabinViewHolder {
		TextView goods_name;
		TextView xj;
		TextView gg;
		TextView sl;
		ImageView iv_sp,zp,yh;

	}
}
