/*
 * Binds the products of a return order to expandable list rows, reusing inflated views through a
 * holder. A row collapses or expands according to the bean's isShow flag. The expand toggle only
 * reports the row position to an onItemUpdateListener; nothing here changes isShow. For every
 * result unit the row rebuilds one label line and one quantity line. The inbound and outbound
 * change columns are filled only when setOrderState was given 2.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.BackOrderDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BackOrderProductsAdapter2 extends BaseAdapter {
    private Context context;
    private List<BackOrderDetailBean.ResultBean.ProductInfoBean> list;

    private onItemUpdateListener mOnItemUpdateListener;
    /**
     * Three fixed decimals, for example 1.2 becomes "1.200".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    /**
     * Whole number with half-even rounding, for example 2.5 becomes "2".
     */
    private DecimalFormat df1 = new DecimalFormat("######0");

    /**
     * Defaults to 0 until setOrderState is called. Only the value 2 reveals the change tips and
     * values.
     */
    private int orderState;

    public BackOrderProductsAdapter2(Context context, List<BackOrderDetailBean.ResultBean.ProductInfoBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOrderState(int orderState) {
        this.orderState = orderState;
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
            convertView = LayoutInflater.from(context).inflate(R.layout.back_order_products_item_2, null);
            holder.tv_spu_name = (TextView) convertView.findViewById(R.id.tv_spu_name);
            holder.tv_open = (TextView) convertView.findViewById(R.id.tv_open);
            holder.tv_product_standard = (TextView) convertView.findViewById(R.id.tv_product_standard);
            holder.tv_product_barcode = (TextView) convertView.findViewById(R.id.tv_product_barcode);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.ll_order_info = (LinearLayout) convertView.findViewById(R.id.ll_order_info);
            holder.ll_order_num = (LinearLayout) convertView.findViewById(R.id.ll_order_num);
            holder.ll_free_info = (LinearLayout) convertView.findViewById(R.id.ll_free_info);
            holder.tv_outChange_tip = (TextView) convertView.findViewById(R.id.tv_outChange_tip);
            holder.tv_tv_inChange_tip = (TextView) convertView.findViewById(R.id.tv_tv_inChange_tip);
            convertView.setTag(holder);
        }

        BackOrderDetailBean.ResultBean.ProductInfoBean productBean = list.get(position);
        holder.tv_spu_name.setText(productBean.getProductName());
        holder.tv_product_barcode.setText(productBean.getBarcode());
        holder.tv_product_standard.setText(productBean.getProductStandard());

        if (!TextUtils.isEmpty(productBean.getPriceSubtotal())){
            // Concatenating with "" yields the same string; unlike the other product adapter, no
            // currency prefix is added.
            holder.tv_price.setText("" + productBean.getPriceSubtotal());
        } else {
            holder.tv_price.setText("");
        }
        String productImage = productBean.getProductImage();
        GlideUtils.loadImage(context, productImage, R.drawable.spzwt, holder.iv_spu);

        holder.iv_spu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tap opens getMainImg, which can differ from getProductImage shown in the
                // thumbnail. An empty main image gives the toast even when a thumbnail is visible.
                if (!TextUtils.isEmpty(productBean.getMainImg())) {
                    ArrayList<String> imagary = new ArrayList<>();
                    imagary.add(productBean.getMainImg());
                    ShowOriginPicActivity.navigateTo((Activity) context, productBean.getMainImg(), imagary);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });


        if(productBean.isShow()){
            holder.ll_order_info.setVisibility(View.VISIBLE);
            holder.tv_open.setText("收起");
            Drawable top1 = context.getResources().getDrawable(
                    R.drawable.icon_arrow_top_blue);
            // setCompoundDrawables draws with the bounds already set on the drawable, so without
            // setBounds the arrow would not appear at its 42 by 42 pixel size.
            top1.setBounds(0, 0, 42, 42);
            holder.tv_open.setCompoundDrawables(null, null, top1, null);
        }else{
            holder.ll_order_info.setVisibility(View.GONE);
            holder.tv_open.setText("展开");
            Drawable top2 = context.getResources().getDrawable(
                    R.drawable.icon_arrow_down_product_detail);
            top2.setBounds(0, 0, 42, 42);
            holder.tv_open.setCompoundDrawables(null, null, top2, null);
        }

        holder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before a user can tap, because a null listener throws
                // here.
                mOnItemUpdateListener.onUpdateClick(position);
            }
        });

        if(orderState == 2){
            holder.tv_tv_inChange_tip.setVisibility(View.VISIBLE);
            holder.tv_outChange_tip.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the tips' space in the layout, so rows keep the same height in
            // either state.
            holder.tv_tv_inChange_tip.setVisibility(View.INVISIBLE);
            holder.tv_outChange_tip.setVisibility(View.INVISIBLE);
        }

        // Recycled rows still hold the unit views from their last bind. Without clearing, the
        // lines would pile up on every scroll.
        holder.ll_free_info.removeAllViews();
        holder.ll_order_num.removeAllViews();

        // getResultUnits must be non-null. Each unit adds one view to each container, so the two
        // columns line up by index.
        for (int i = 0; i < productBean.getResultUnits().size() ; i++){
            BackOrderDetailBean.ResultBean.ProductInfoBean.InfoBean infoBean = productBean.getResultUnits().get(i);

            /**
             * free
             * */
            View view_free = LayoutInflater.from(context).inflate(R.layout.item_back_order_detail_product_item_free, null);
            // The isFree codes map "0", "1", "3" and "4" to labels. Any other code, such as "2",
            // leaves the text the freshly inflated layout provides.
            if("0".equals(infoBean.getIsFree())){
                ((TextView)view_free.findViewById(R.id.tv_isFree)).setText("配送");
            }else if("1".equals(infoBean.getIsFree())){
                ((TextView)view_free.findViewById(R.id.tv_isFree)).setText("赠送");
            }else if("3".equals(infoBean.getIsFree())){
                ((TextView)view_free.findViewById(R.id.tv_isFree)).setText("陈列");
            }else if("4".equals(infoBean.getIsFree())){
                ((TextView)view_free.findViewById(R.id.tv_isFree)).setText("兑换");
            }

            // Outside state 2 the change values are set to empty strings instead of the bean's
            // values.
            if(orderState == 2){
                ((TextView)view_free.findViewById(R.id.tv_inChange)).setText(infoBean.getInChange());
                ((TextView)view_free.findViewById(R.id.tv_outChange)).setText(infoBean.getOutChange());
            }else{
                ((TextView)view_free.findViewById(R.id.tv_inChange)).setText("");
                ((TextView)view_free.findViewById(R.id.tv_outChange)).setText("");
            }

            holder.ll_free_info.addView(view_free);

            /**
             * num
             * */
            View view_order = LayoutInflater.from(context).inflate(R.layout.item_back_order_detail_product_item_num, null);
            ((TextView)view_order.findViewById(R.id.tv_uomChange)).setText(infoBean.getUomChange());
            // The quantity line for this unit goes into its own container, parallel to the label
            // line added above.
            holder.ll_order_num.addView(view_order);
        }

        return convertView;
    }

    public void setOnItemUpdateClickListener(onItemUpdateListener mOnItemUpdateListener){
        this.mOnItemUpdateListener = mOnItemUpdateListener;
    }

    /**
     * Receives the adapter position of the row whose expand toggle was tapped.
     */
    public interface onItemUpdateListener {
        void onUpdateClick(int position);
    }

    /**
     * Holds the row's child views, including the two containers that are emptied and refilled on
     * each bind.
     */
    static class CabinViewHolder {
        TextView tv_spu_name;
        TextView tv_open;
        TextView tv_product_standard;
        TextView tv_product_barcode;
        ImageView iv_spu;
        TextView tv_price;
        LinearLayout ll_order_num;
        LinearLayout ll_free_info;
        TextView tv_outChange_tip;
        TextView tv_tv_inChange_tip;
        LinearLayout ll_order_info;
    }
}
