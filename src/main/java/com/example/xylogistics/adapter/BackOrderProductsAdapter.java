/*
 * Binds the products of a return order to list rows, reusing inflated views through a holder kept
 * in the row's tag. Each row shows the name, barcode, standard, a unit-change quantity string and
 * a price subtotal prefixed with "¥". The product image is loaded with a placeholder. Tapping it
 * opens a full-size viewer, or shows a toast when the image string is empty.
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
import com.example.xylogistics.bean.BackOrderDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BackOrderProductsAdapter extends BaseAdapter {
    private Context context;
    private List<BackOrderDetailBean.ResultBean.ProductInfoBean> list;

    private onItemUpdateListener mOnItemUpdateListener;
    /**
     * The pattern gives exactly three decimals, for example 2.5 becomes "2.500".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    /**
     * Formats to a whole number with the default half-even rounding, so 2.5 becomes "2" and 3.5
     * becomes "4".
     */
    private DecimalFormat df1 = new DecimalFormat("######0");

    public BackOrderProductsAdapter(Context context, List<BackOrderDetailBean.ResultBean.ProductInfoBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup arg2) {
        CabinViewHolder holder;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.back_order_products_item, null);
            holder.tv_spu_name = (TextView) convertView.findViewById(R.id.tv_spu_name);
            holder.tv_product_num = (TextView) convertView.findViewById(R.id.tv_product_num);
            holder.tv_product_standard = (TextView) convertView.findViewById(R.id.tv_product_standard);
            holder.tv_product_barcode = (TextView) convertView.findViewById(R.id.tv_product_barcode);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            convertView.setTag(holder);
        }

        BackOrderDetailBean.ResultBean.ProductInfoBean productBean = list.get(position);
        holder.tv_spu_name.setText(productBean.getProductName());
        holder.tv_product_barcode.setText(productBean.getBarcode());
        holder.tv_product_standard.setText(productBean.getProductStandard());
        // Shows the quantity string exactly as the bean supplies it.
        holder.tv_product_num.setText(productBean.getUomChange());

        // An empty subtotal clears the price text.
        if (!TextUtils.isEmpty(productBean.getPriceSubtotal())){
            // The subtotal is shown as the bean supplies it, for example "12.50" becomes "¥12.50".
            holder.tv_price.setText("¥" + productBean.getPriceSubtotal());
        } else {
            holder.tv_price.setText("");
        }
        // Final so the click listener below checks the same string that was passed to the image
        // loader.
        final String productImage = productBean.getProductImage();

        // The spzwt drawable is the placeholder passed along with a possibly empty image string.
        GlideUtils.loadImage(context, productImage, R.drawable.spzwt, holder.iv_spu);

        holder.iv_spu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(productImage)) {
                    ArrayList<String> imagary = new ArrayList<>();
                    imagary.add(productImage);
                    ShowOriginPicActivity.navigateTo((Activity) context, productImage, imagary);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });
        return convertView;
    }

    /**
     * Stores the listener, replacing any earlier one.
     */
    public void setOnItemUpdateClickListener(onItemUpdateListener mOnItemUpdateListener){
        this.mOnItemUpdateListener = mOnItemUpdateListener;
    }

    public interface onItemUpdateListener {
        void onUpdateClick(int position);
    }

    static class CabinViewHolder {
        TextView tv_spu_name;
        TextView tv_product_num;
        TextView tv_product_standard;
        TextView tv_product_barcode;
        ImageView iv_spu;
        TextView tv_price;
    }
}
