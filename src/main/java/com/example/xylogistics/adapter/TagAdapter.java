/*
 * Adapter that lists categories in a side column and marks one as selected by comparing each row's
 * category id, turned into a string, with the stored area_id. The selected row gets a white
 * background, the checked text color and 14-size text; other rows get a gray background, normal
 * text color and 13-size text. A category whose id is "-1" also shows a hot icon, coloured or gray
 * by selection, and never shows the arrow. Ordinary selected rows show the arrow. setArea_id only
 * stores the new id; rows change the next time getView binds them.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.CategoryListBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class TagAdapter extends android.widget.BaseAdapter {


	/**
	 * Used for inflating rows and reading colors; getView uses it on every bind.
	 */
	private Context context;
	private List<CategoryListBean.ResultBean> list;
	/**
	 * Id of the selected category, kept as a string; it must not be null, since getView calls
	 * equals on it.
	 */
	private String area_id;

	public TagAdapter(Context context, List<CategoryListBean.ResultBean> list, String area_id) {
		this.context = context;
		this.list = list;
		this.area_id = area_id;
	}

	public void setArea_id(String area_ids) {
		area_id = area_ids;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		CabinViewHolder holder;
		if (convertView != null) {
			holder = (CabinViewHolder) convertView.getTag();
		} else {
			holder = new CabinViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.region_item, null);
			holder.region_name = (TextView) convertView.findViewById(R.id.region_name);
			holder.home_item = (LinearLayout) convertView.findViewById(R.id.home_item);
			holder.iv_arrow =(ImageView)convertView.findViewById(R.id.iv_arrow);
			holder.iv_hot =(ImageView)convertView.findViewById(R.id.iv_hot);
			holder.view_fist_line = (View) convertView.findViewById(R.id.view_fist_line);
			convertView.setTag(holder);
		}
		CategoryListBean.ResultBean bean = list.get(position);
		String category_name = bean.getCategory_name();
		holder.region_name.setText(category_name);
		// Hidden and grayed first so a recycled row never keeps the hot icon; only the "-1" branch
		// shows it again.
		holder.iv_hot.setVisibility(View.GONE);
		holder.iv_hot.setBackgroundResource(R.drawable.icon_hot_gray);
		// Prefixing with "" gives the string form of the id whatever its type, e.g. an id of -1
		// becomes "-1", which also matches area_id "-1" below.
		if ("-1".equals(""+bean.getCategory_id())) {
			holder.iv_hot.setVisibility(View.VISIBLE);
			if(area_id.equals(""+bean.getCategory_id()) ) {
				holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area_check));
				ViewCalculateUtil.setTextSize(holder.region_name , 14);
				holder.iv_arrow.setVisibility(View.GONE);
				holder.iv_hot.setImageResource(R.drawable.icon_hot);
			} else {
				holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.bg_main_gray));
				holder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area));
				ViewCalculateUtil.setTextSize(holder.region_name , 13);
				holder.iv_arrow.setVisibility(View.GONE);
				holder.iv_hot.setImageResource(R.drawable.icon_hot_gray);
			}
		} else if("-1".equals(area_id) && area_id.equals(""+bean.getCategory_id())){
			holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area_check));
			ViewCalculateUtil.setTextSize(holder.region_name , 14);
			holder.iv_arrow.setVisibility(View.GONE);
			holder.iv_hot.setVisibility(View.VISIBLE);
		}else{
			if(area_id.equals(""+bean.getCategory_id())){
				holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area_check));
				ViewCalculateUtil.setTextSize(holder.region_name , 14);
				holder.iv_arrow.setVisibility(View.VISIBLE);
			} else {
				holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.bg_main_gray));
				holder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area));
				ViewCalculateUtil.setTextSize(holder.region_name , 13);
				holder.iv_arrow.setVisibility(View.GONE);
			}
		}
		// Only the top row shows the leading divider; the else branch hides it again on recycled
		// views that were once row 0.
		if (position == 0) {
			holder.view_fist_line.setVisibility(View.VISIBLE);
		} else {
			holder.view_fist_line.setVisibility(View.GONE);
		}
		return convertView;
	}
	public static class CabinViewHolder {
		TextView region_name;
		LinearLayout home_item;
		ImageView iv_arrow,iv_hot;
		View view_fist_line;
	}

}
