/*
 * Binds order entities to rows of a list that can switch into a selection mode. setEditItem flips
 * a shared flag and calls notifyDataSetChanged, so every visible row rebinds and shows or hides
 * its check icon, whose image follows each entity's isSelect. getView fills the holder-cached
 * views with shop name, date, sale type and address. It also labels the order kind, delivery type
 * and warehouse with fixed text and colors, shows a struck-through original price beside an edited
 * one when they differ, and loads the rounded shop image through Picasso.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ExistingOrderBean;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 现有订单条目adapter
 */
public class ExistingOrdersNewAdapter extends BaseAdapter {
    private Context context;
    private List<ExistingOrderBean.ResultEntity> list;
    /**
     * Starts false, so check icons stay hidden until setEditItem(true) is called.
     */
    private boolean isEdit = false;

    public ExistingOrdersNewAdapter(Context context,
            List<ExistingOrderBean.ResultEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The selection itself lives in each entity's isSelect, not in the adapter, so toggling the
     * mode off and on keeps earlier choices.
     */
    public void setEditItem(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.existing_new_order_item, null);
            holder.shop_name = convertView.findViewById(R.id.shop_name);
            holder.tv_date = convertView.findViewById(R.id.tv_date);
            holder.tv_totalPrice = convertView.findViewById(R.id.tv_totalPrice);
            holder.tv_kind_num = convertView.findViewById(R.id.tv_kind_num);
            holder.tv_address = convertView.findViewById(R.id.tv_address);
            holder.iv_check = convertView.findViewById(R.id.iv_check);
            holder.iv_spu = convertView.findViewById(R.id.iv_spu);
            holder.tv_order_type = convertView.findViewById(R.id.tv_order_type);
            holder.tv_back = convertView.findViewById(R.id.tv_back);
            holder.tv_totalPrice_edit = convertView.findViewById(R.id.tv_totalPrice_edit);
            holder.tv_pink_type = convertView.findViewById(R.id.tv_pink_type);
            holder.tv_warehouse = convertView.findViewById(R.id.tv_warehouse);
            convertView.setTag(holder);
        }

        ExistingOrderBean.ResultEntity entity = list.get(position);
        holder.shop_name.setText(entity.getShopName());
        holder.tv_date.setText(entity.getCreateDate());
        // Appending "" turns the value into a String, so setText treats it as text whatever its
        // type.
        holder.tv_kind_num.setText(entity.getSaleType() + "");
        holder.tv_address.setText(entity.getShopAddress());

        // Using "3".equals(...) sends a null orderKind to the final branch. Each branch sets text,
        // color and background together, so a recycled row never mixes two styles.
        if ("3".equals(entity.getOrderKind())) {
            holder.tv_order_type.setText("城区订单");
            holder.tv_order_type.setTextColor(Color.parseColor("#03BA7A"));
            holder.tv_order_type.setBackgroundResource(R.drawable.bg_round_stroke_3_area);
        } else if ("2".equals(entity.getOrderKind())) {
            holder.tv_order_type.setText("自提订单");
            holder.tv_order_type.setTextColor(Color.parseColor("#FF4D4F"));
            holder.tv_order_type.setBackgroundResource(R.drawable.bg_round_stroke_3_ziti);
        } else {
            holder.tv_order_type.setText("普通订单");
            holder.tv_order_type.setTextColor(Color.parseColor("#1677FF"));
            holder.tv_order_type.setBackgroundResource(R.drawable.bg_round_stroke_3_general);
        }

        // Only the exact string "1" shows the tag; null or any other value hides it.
        if ("1".equals(entity.getIsBack())) {
            holder.tv_back.setVisibility(View.VISIBLE);
        } else {
            holder.tv_back.setVisibility(View.GONE);
        }

        // isEmpty is checked first, so parseDouble never sees null or "", though non-numeric text
        // would throw NumberFormatException. With saleAmount "100" and edit "80", the row shows
        // the currency string + "80" with a struck "100" beside it. Equality is by string, so
        // "100" and "100.0" count as different and both show.
        if (TextUtils.isEmpty(entity.getEditSaleAmount()) || Double.parseDouble(entity.getEditSaleAmount()) == 0
                || entity.getEditSaleAmount().equals(entity.getSaleAmount())) {
            holder.tv_totalPrice.setVisibility(View.GONE);
            holder.tv_totalPrice_edit.setText(context.getResources().getString(R.string.rmb) + entity.getSaleAmount());
        } else {
            holder.tv_totalPrice.setVisibility(View.VISIBLE);
            holder.tv_totalPrice_edit.setText(context.getResources().getString(R.string.rmb) + entity.getEditSaleAmount());
            holder.tv_totalPrice.setText(context.getResources().getString(R.string.rmb) + entity.getSaleAmount());
        }
        // The strike flag is set on every bind, even when the view is hidden, so the flag stays in
        // place on recycled rows. The paint's other flags are kept.
        holder.tv_totalPrice.getPaint().setFlags(holder.tv_totalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);


        String url = entity.getShopImage();
        // Picasso rejects an empty path; a dummy one falls through to the error image
        if (TextUtils.isEmpty(url)) {
            url = "http";
        }
        Picasso.with(context).load(url)
                .placeholder(R.drawable.mdzwt).error(R.drawable.mdzwt)
                .transform(new PicassoRoundTransform())
                .resize((int) (ScreenUtils.getScreenWidth(context) * 0.3),
                        (int) (ScreenUtils.getScreenWidth(context) * 0.3)).centerInside()
                .into(holder.iv_spu);

        // 是否编辑 显示按钮
        if (isEdit) {
            holder.iv_check.setVisibility(View.VISIBLE);
            // The image is set in both cases, so a recycled row never shows another entry's
            // selection.
            if (entity.isSelect()) {
                holder.iv_check.setImageResource(R.drawable.icon_item_select);
            } else {
                holder.iv_check.setImageResource(R.drawable.icon_item_unselect);
            }
        } else {
            holder.iv_check.setVisibility(View.GONE);
        }

        // Only 1 and 3 have their own labels; any other deliveryType, including 0 or 2, gets the
        // third label.
        if(entity.getDeliveryType()==1){
            holder.tv_pink_type.setText("共享配送");
        }else if(entity.getDeliveryType()==3){
            holder.tv_pink_type.setText("商行配送");
        }else {
            holder.tv_pink_type.setText("客户自提");
        }
       //仓
        if ("1".equals(entity.getFloorKind())){
            holder.tv_warehouse.setTextColor(Color.parseColor("#EE0A24"));
            holder.tv_warehouse.setText("共享仓");
            holder.tv_warehouse.setBackgroundResource(R.drawable.bg_round_pink_1);
        }else {
            holder.tv_warehouse.setTextColor(Color.parseColor("#0091FF"));
            holder.tv_warehouse.setText("商行仓");
            holder.tv_warehouse.setBackgroundResource(R.drawable.bg_round_blue_1);
        }

        return convertView;
    }

    /**
     * Static, so holders hold no reference to the adapter.
     */
    static class CabinViewHolder {
        TextView shop_name;
        TextView tv_date;
        TextView tv_totalPrice;
        TextView tv_totalPrice_edit;
        TextView tv_kind_num;
        TextView tv_address;
        ImageView iv_check;
        ImageView iv_spu;
        TextView tv_order_type;
        TextView tv_back;
        TextView tv_pink_type;
        TextView tv_warehouse;
    }

}
