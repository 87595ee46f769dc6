/*
 * Binds order entries (EmergencyOrderBean.ResultEntity) to ListView rows. Each new row is inflated
 * once, and its views are cached in a holder stored as the view's tag, so a recycled row skips the
 * findViewById lookups. Each bind copies the contact name, order origin, sale type, date and
 * address into text views. It then maps the numeric order state to a colored status label and
 * loads the shop image through Picasso, rounded and fitted into a square sized from the screen
 * width.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.EmergencyOrderBean;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class EmergencyOrderNewAdapter extends BaseAdapter {
    private Context context;
    private List<EmergencyOrderBean.ResultEntity> list;
    /**
     * Keeps the caller's list by reference, so the rows reflect whatever that list holds the next
     * time the view asks for them.
     */
    public EmergencyOrderNewAdapter(Context context, List<EmergencyOrderBean.ResultEntity> list) {
        this.context = context;
        this.list = list;
    }
    @Override
    public int getCount() {
        // The list must be non-null; an empty list simply yields no rows.
        return list.size();
    }
    @Override
    public Object getItem(int position) {
        return list.get(position);
    }
    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids shift whenever entries are inserted or removed.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder;
        // A non-null convertView is a recycled row whose tag was set below, so the cast holds only
        // because every row comes from this method.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            // Inflation and the seven lookups run only for new rows; their results live in the
            // holder from then on.
            convertView = LayoutInflater.from(context).inflate(R.layout.stores_returned_order_item, null);
            holder.tv_order_num = convertView.findViewById(R.id.tv_order_num);
            holder.tv_order_status = convertView.findViewById(R.id.tv_order_status);
            holder.shop_name = convertView.findViewById(R.id.shop_name);
            holder.tv_kind_num = convertView.findViewById(R.id.tv_kind_num);
            holder.tv_date = convertView.findViewById(R.id.tv_date);
            holder.tv_address = convertView.findViewById(R.id.tv_address);
            holder.iv_spu = convertView.findViewById(R.id.iv_spu);
            // Stores the holder on the row so that a later recycle of this view can fetch it in
            // the branch above.
            convertView.setTag(holder);
        }
        // Every text field is set on each bind, because a recycled row still carries the previous
        // entry's values.
        EmergencyOrderBean.ResultEntity entity = list.get(position);
        holder.shop_name.setText(entity.getContactName());
        holder.tv_order_num.setText(entity.getOrderOrgin());
        holder.tv_kind_num.setText(entity.getSaleType());
        holder.tv_date.setText(entity.getOrderDate());
        holder.tv_address.setText(entity.getAddress());

        // An orderState outside -3, -1, 1, 2, 3, 4 and 6 clears the status text, so a recycled row
        // does not show the previous row's status.
        if (entity.getOrderState() == -3) {
            holder.tv_order_status.setText("已取消");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.gray_1));
        } else if (entity.getOrderState() == -1) {
            holder.tv_order_status.setText("可分拣");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_orange));
        }else if ( entity.getOrderState() == 1) {
            holder.tv_order_status.setText("待分拣");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.bg_main_titleBar));
        } else if ( entity.getOrderState() == 2) {
            holder.tv_order_status.setText("已分拣");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_yfj));
        } else if ( entity.getOrderState() == 3) {
            holder.tv_order_status.setText("未接单");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_wjd));
        }else if ( entity.getOrderState() == 4) {
            holder.tv_order_status.setText("派送中");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_psz));
        }else if ( entity.getOrderState() == 6) {
            holder.tv_order_status.setText("已完成");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_ywc));
        } else {
            holder.tv_order_status.setText("");
        }

        String url = entity.getShopImage();
        // Picasso rejects an empty path; a dummy one falls through to the error image
        if (TextUtils.isEmpty(url)) {
            url = "http";
        }
        // The placeholder shows while loading. The target square's side is the int part of 0.3 ×
        // screen width, for example 1080 px giving 324 px, and centerInside keeps the image's
        // aspect ratio within that square.
        Picasso.with(context).load(url)
                .placeholder(R.drawable.mdzwt).error(R.drawable.mdzwt)
                .transform(new PicassoRoundTransform())
                .resize((int) (ScreenUtils.getScreenWidth(context) * 0.3),
                        (int) (ScreenUtils.getScreenWidth(context) * 0.3)).centerInside()
                .into(holder.iv_spu);
        return convertView;
    }
    /**
     * Static, so a holder keeps no reference to the adapter; it only caches the row's child views.
     */
    static class CabinViewHolder {
        TextView tv_order_num;
        TextView tv_order_status;
        TextView shop_name;
        TextView tv_kind_num;
        TextView tv_date;
        TextView tv_address;
        ImageView iv_spu;
    }
}
