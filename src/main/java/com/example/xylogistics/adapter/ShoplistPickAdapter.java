/*
 * Shows one order row per HashMap in the item_store_pick layout: order number, date, shop name,
 * count and address, a colored status label, and a round shop image loaded with Picasso. A
 * recycled row gets its views back from the CabinViewHolder in its tag, and a new row is inflated
 * once and its views cached. The orderState string selects the status label and its color. The
 * image is sized relative to the screen width and fitted with centerInside.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class ShoplistPickAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; the adapter reads it on every getCount and getView call.
     */
    private ArrayList<HashMap<String, Object>> list;

    public ShoplistPickAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
        final CabinViewHolder holder;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_pick, null);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.tv_kind_num = (TextView) convertView.findViewById(R.id.tv_kind_num);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            convertView.setTag(holder);
        }
        // Every key read here must map to a non-null value, because toString is called on each
        // one.
        final HashMap<String, Object> map = list.get(position);
        holder.tv_order_num.setText(map.get("orderNum").toString());
        holder.tv_date.setText(map.get("orderDate").toString());
        holder.shop_name.setText(map.get("shopName").toString());
        holder.tv_kind_num.setText(map.get("saleNum").toString());
        holder.tv_address.setText(map.get("address").toString());
        //订单状态（-3:已取消 -2：待提交  -1：可分拣 1：待分拣 2：已分拣 3：已完成）
        String orderState = map.get("orderState").toString();
        // Constant-first equals keeps each test false rather than throwing for any string that is
        // not one of the six listed states; the canceled state takes its color from the gray_1
        // resource, and the others take parsed hex colors.
        if ("-3".equals(orderState)) {
            holder.tv_order_status.setText("已取消");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.gray_1));
        } else if ("-2".equals(orderState)) {
            holder.tv_order_status.setText("待提交");
            holder.tv_order_status.setTextColor(Color.parseColor("#F14646"));
        } else if ("-1".equals(orderState)) {
            holder.tv_order_status.setText("可分拣");
            holder.tv_order_status.setTextColor(Color.parseColor("#FF8519"));
        } else if ("1".equals(orderState)) {
            holder.tv_order_status.setText("待分拣");
            holder.tv_order_status.setTextColor(Color.parseColor("#198BFF"));
        } else if ("2".equals(orderState)) {
            holder.tv_order_status.setText("已分拣");
            holder.tv_order_status.setTextColor(Color.parseColor("#6463D5"));
        } else if ("3".equals(orderState)) {
            holder.tv_order_status.setText("已完成");
            holder.tv_order_status.setTextColor(Color.parseColor("#4C8D9C"));

        }
        // An empty address is replaced with a non-empty string, since Picasso refuses an empty
        // path; the mdzwt drawable covers both the wait and a failed load.
        String shopImage = map.get("shopImage").toString();
        if (TextUtils.isEmpty(shopImage)) {
            shopImage = "http";
        }
        // For a screen width of 1080 the target is (int) 324.0, which is 324 on each side, and
        // centerInside scales the image to fit within it without cropping.
        Picasso.with(context)    //传入Context
                .load(shopImage)    //传入要加载的图片资源
                .placeholder(R.drawable.mdzwt)//未加载出时的背景图
                .error(R.drawable.mdzwt)//如果图片加载失败或不存在所显示的图
                .transform(new PicassoRoundTransform())
                .resize((int) (ScreenUtils.getScreenWidth(context) * 0.3), (int) (ScreenUtils.getScreenWidth(context) * 0.3))
                .centerInside()
                .into(holder.iv_spu);
        // The same row view is returned whether it was newly inflated or recycled.
        return convertView;
    }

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
