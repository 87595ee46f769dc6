/*
 * Binds return orders to list rows, recycling child views through a holder stored in the row's
 * tag. A numeric state id picks the status label and colour, and only state 1 shows the cancel and
 * reorder buttons. Tapping the shop image opens a full-size viewer, or shows a toast when there is
 * no image. Taps on the two buttons are forwarded to an optional OnItemClickListener with the
 * order id as a string.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.BackOrderBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 返品订单
 */
public class BackOrderAdapter extends BaseAdapter {
    private Context context;
    private List<BackOrderBean.ResultEntity> list;

    /**
     * May stay null; the button clicks then do nothing.
     */
    OnItemClickListener mListener;

    public BackOrderAdapter(Context context, List<BackOrderBean.ResultEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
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
    public View getView(final int position, View convertView, ViewGroup arg2) {
        CabinViewHolder holder;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.back_order_item, null);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.tv_kind_num = (TextView) convertView.findViewById(R.id.tv_kind_num);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.rl_btn = (RelativeLayout) convertView.findViewById(R.id.rl_btn);
            holder.tv_reload_order = (TextView) convertView.findViewById(R.id.tv_reload_order);
            holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_cancel);
            convertView.setTag(holder);
        }
        final BackOrderBean.ResultEntity entity = list.get(position);
        holder.shop_name.setText(entity.getShopName());
        holder.tv_order_num.setText(entity.getOrderName());
        holder.tv_kind_num.setText(entity.getProductKind());
        holder.tv_date.setText(entity.getCreateDate());
        holder.tv_address.setText(entity.getAddressStreet());
        // Hidden before the state check so a recycled row that last showed a state-1 order does
        // not keep its buttons.
        holder.rl_btn.setVisibility(View.GONE);
        if(entity.getStateId() == 1){
            holder.tv_order_status.setText("待提取");
            // Each state sets both text and colour, because a recycled row keeps the previous
            // colour otherwise.
            holder.tv_order_status.setTextColor(Color.parseColor("#E02020"));
            holder.rl_btn.setVisibility(View.VISIBLE);
        }else if(entity.getStateId() == 2){
            holder.tv_order_status.setText("提取中");
            holder.tv_order_status.setTextColor(Color.parseColor("#00796B"));
        }else if(entity.getStateId() == 3){
            holder.tv_order_status.setText("已提取");
            holder.tv_order_status.setTextColor(Color.parseColor("#1677FF"));
        }else if(entity.getStateId() == 4){
            holder.tv_order_status.setText("已取消");
            holder.tv_order_status.setTextColor(Color.parseColor("#546E7A"));
        }

        String shopImage = entity.getShopImage();
        // An empty image becomes "http" for loading, so the placeholder shows; the click below
        // uses the original value so it reaches the empty-image toast.
        if (TextUtils.isEmpty(shopImage)){
            shopImage = "http";
        }

        GlideUtils.loadImage(context, shopImage, R.drawable.mdzwt, holder.iv_spu);
        // Captured before the "http" substitution, so it is still empty when the shop has no
        // image.
        final String finalShopImage = entity.getShopImage();
        holder.iv_spu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(finalShopImage)) {
                    ArrayList<String> imagary = new ArrayList<>();
                    imagary.add(finalShopImage);
                    // The cast requires the adapter to have been built with an Activity context.
                    ShowOriginPicActivity.navigateTo((Activity) context, finalShopImage, imagary);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The tag and the captured position are written in the same bind and the listener is
        // replaced on every bind, so the comparison matches for the current item.
        holder.tv_cancel.setTag(position);
        holder.tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int tag = (Integer) view.getTag();
                if(tag == position)
                    if (mListener != null)
                        mListener.cancelOrder(entity.getOrderId() + "");
            }
        });

        holder.tv_reload_order.setTag(position);
        holder.tv_reload_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((Integer) view.getTag() == position){
                    if (mListener != null)
                        mListener.reorder(entity.getOrderId() + "");
                }
            }
        });
        return convertView;
    }

    /**
     * Receives the order id of the tapped row as a string.
     */
    public interface OnItemClickListener{
         void cancelOrder(String id);
         void reorder(String id);
    }

    /**
     * Holds the row's child views so findViewById runs only when a row is first inflated.
     */
    static class CabinViewHolder {

        TextView tv_order_num;
        TextView tv_order_status;
        TextView tv_kind_num;
        TextView shop_name;
        TextView tv_date;
        TextView tv_address;
        ImageView iv_spu;
        RelativeLayout rl_btn;
        TextView tv_reload_order;
        TextView tv_cancel;
    }
}
