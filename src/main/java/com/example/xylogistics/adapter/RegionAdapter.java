/*
 * Lists region names and highlights the row whose area id matches area_id. That row gets a white
 * background, the checked text colour, an arrow and 14 text size. Other rows get a gray
 * background, 13 size and no arrow. setArea_id changes the selection, but rows change only when
 * they are next bound.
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
import com.example.xylogistics.bean.RegionListBean;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

/**
 * 大区adapter
 *
 */

public class RegionAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<RegionListBean.ResultBean> list;
    /**
     * Compared as text against each row's id, so it must not be null, because equals is called on
     * it.
     */
    private String area_id;

    public RegionAdapter(Context context, List<RegionListBean.ResultBean> list, String area_id) {
        this.context = context;
        this.list = list;
        this.area_id = area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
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
        final CabinViewHolder holder;

        if (convertView != null) {// 已经初始化过该holder
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.region_item, null);
            holder.region_name = (TextView) convertView.findViewById(R.id.region_name);
            holder.home_item = convertView.findViewById(R.id.home_item);
            holder.iv_arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.view_fist_line = (View) convertView.findViewById(R.id.view_fist_line);
            //设置View大小
            ViewCalculateUtil.setTextSize(holder.region_name, 13);

            convertView.setTag(holder);
        }

        RegionListBean.ResultBean cabin = list.get(position);
        String area_name = cabin.getArea_name();

        holder.region_name.setText(area_name);
        // The row id is turned into a string before comparing. For example, area_id "3" matches a
        // row whose getArea_id() is 3, because 3 + "" is "3".
        if (area_id.equals(cabin.getArea_id() + "")) {
            holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area_check));
            holder.iv_arrow.setVisibility(View.VISIBLE);
            // 选中时字号放大
            ViewCalculateUtil.setTextSize(holder.region_name, 14);
        } else {
            holder.home_item.setBackgroundColor(context.getResources().getColor(R.color.bg_main_gray));
            holder.region_name.setTextColor(context.getResources().getColor(R.color.text_item_store_area));
            holder.iv_arrow.setVisibility(View.GONE);
            ViewCalculateUtil.setTextSize(holder.region_name, 13);
        }

        // Only the first row shows the top separator line.
        if (position == 0) {
            holder.view_fist_line.setVisibility(View.VISIBLE);
        } else {
            holder.view_fist_line.setVisibility(View.GONE);
        }

        return convertView;
    }


    public static class CabinViewHolder {
        TextView region_name;
        ImageView iv_arrow;
        View view_fist_line;
        LinearLayout home_item;
    }
}
