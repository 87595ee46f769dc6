/*
 * Shows message notifications as rows in item_message_notification, each with a category name,
 * content text, date and an icon picked from the category text. getView inflates a row only when
 * no recycled view is given and keeps the looked-up children in a static CabinViewHolder stored as
 * the view's tag. Later binds only set texts and the icon. The adapter reads the caller's list
 * directly, so that list is the only data source.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.MessageNotifiBean;

import java.text.DecimalFormat;
import java.util.List;

public class MessageNotificationAdapter extends BaseAdapter {

    private Context context;
    private List<MessageNotifiBean.ResultEntity> list;
    private DecimalFormat df = new DecimalFormat("######0");


    public MessageNotificationAdapter(Context context,List<MessageNotifiBean.ResultEntity> list) {
        this.context = context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // Calls size() directly, so the list passed to the constructor must not be null.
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
        CabinViewHolder holder = null;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_message_notification, null);
           holder.iv_image=(ImageView)convertView.findViewById(R.id.iv_image);
            holder.tv_name=(TextView)convertView.findViewById(R.id.tv_name);
            holder.tv_time=(TextView)convertView.findViewById(R.id.tv_time);
            holder.tv_content=(TextView)convertView.findViewById(R.id.tv_content);
            holder.ll_content=(LinearLayout)convertView.findViewById(R.id.ll_content);
            convertView.setTag(holder);
        }

        // Category, content and date come from the entity's value, info and date fields in that
        // order.
        MessageNotifiBean.ResultEntity result = list.get(position);
        holder.tv_name.setText(result.getValue());
        holder.tv_content.setText(result.getInfo());
        holder.tv_time.setText(result.getDate());

        // Categories are matched by exact string. A text matching none shows the layout's default icon.
        if ("我的订单".equals(result.getValue())){
            holder.iv_image.setImageResource(R.drawable.icon_message_wddd);
        }else if ("门店自提".equals(result.getValue())){
            holder.iv_image.setImageResource(R.drawable.icon_message_mdzt);
        }else if ("门店管理".equals(result.getValue())){
            holder.iv_image.setImageResource(R.drawable.icon_message_mdlb);
        }else if ("紧急配送".equals(result.getValue())){
            holder.iv_image.setImageResource(R.drawable.icon_message_jjps);
        }else if ("拒收订单".equals(result.getValue())){
            holder.iv_image.setImageResource(R.drawable.icon_message_mdjs);
        }else if ("退货订单".equals(result.getValue())){
            holder.iv_image.setImageResource(R.drawable.icon_message_mdth);
        }else if ("还货订单".equals(result.getValue())){
            holder.iv_image.setImageResource(R.drawable.icon_message_mdhh);
        }else {
            // Text matching none of the listed categories gets the same icon as the first
            // category. Every branch sets an icon, so a recycled row never keeps the previous
            // row's image.
            holder.iv_image.setImageResource(R.drawable.icon_message_wddd);
        }

        return convertView;
    }



    /**
     * Static holder for one row's child views; it is reused with the row through the view tag.
     */
    static class CabinViewHolder {
        ImageView iv_image;
        TextView tv_name;
        TextView tv_time;
        TextView tv_content;
        LinearLayout ll_content;
    }
}
