/*
 * Binds returned-product entries to ListView rows showing name, barcode, standard, total amount,
 * and ordered, allowed and refused quantities. Each row also has an expandable detail section with
 * an arrow icon on its toggle. Rows are recycled through a holder kept in the view's tag, so every
 * bind rewrites each field, icon and click handler for the current item. Expansion state lives in
 * each bean's isShow flag, which this adapter only reads. A tap on the toggle is handed out by
 * position through onItemUpdateListener, so the host is responsible for flipping the flag and
 * refreshing. Image taps open a full-size viewer, and the tip area opens a bottom dialog for the
 * product.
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
import com.example.xylogistics.bean.CargoReturnDetailBean;
import com.example.xylogistics.dialog.BottomReturnOrderInfoDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:退货商品详情适配器
 */
public class ViewCargoReturnDtailsAdapter extends BaseAdapter {

    private Context context;
    private List<CargoReturnDetailBean.ResultBean.ProductBean> list;
    /**
     * Three-decimal amount format with at least one integer digit, so 4.2 renders as "4.200".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    private DecimalFormat df1 = new DecimalFormat("######0");

    public ViewCargoReturnDtailsAdapter(Context context, List<CargoReturnDetailBean.ResultBean.ProductBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder = null;
        // A recycled row brings its holder back from the tag, so the lookups below run only for a
        // newly inflated row.
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.viewcargo_return_dtails_item, null);
            holder.tv_spu_name = (TextView) convertView.findViewById(R.id.tv_spu_name);
            holder.tv_open = (TextView) convertView.findViewById(R.id.tv_open);
            holder.tv_product_standard = (TextView) convertView.findViewById(R.id.tv_product_standard);
            holder.tv_product_barcode = (TextView) convertView.findViewById(R.id.tv_product_barcode);
            holder.ll_order_info = (LinearLayout) convertView.findViewById(R.id.ll_order_info);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_allow_num = (TextView) convertView.findViewById(R.id.tv_allow_num);
            holder.tv_reject_num = (TextView) convertView.findViewById(R.id.tv_reject_num);
            holder.ll_message_tip = convertView.findViewById(R.id.ll_message_tip);

            // The holder tag set here is what the recycle branch casts back to CabinViewHolder.
            convertView.setTag(holder);
        }
        final CargoReturnDetailBean.ResultBean.ProductBean productBean = list.get(position);
        holder.tv_spu_name.setText(productBean.getProductName());
        holder.tv_product_barcode.setText(productBean.getBarcode());
        holder.tv_product_standard.setText(productBean.getProductStandard());

        // An empty total skips parsing and clears tv_price, so a recycled row does not keep
        // the previous product's price. A non-empty value must be numeric, or parseDouble throws.
        if (!TextUtils.isEmpty(productBean.getAmountTotal()))
            holder.tv_price.setText(df.format(Double.parseDouble(productBean.getAmountTotal())));
        else
            holder.tv_price.setText("");
        // Quantities are shown as the raw strings from the bean, without the formatting applied to
        // the amount.
        holder.tv_order_num.setText(productBean.getProductQty());
        holder.tv_allow_num.setText(productBean.getAllowQty());
        holder.tv_reject_num.setText(productBean.getRefuseQty());
        // Collapsed rows show 展开 (expand) with a down arrow, and expanded rows show 收起 (collapse)
        // with an up arrow.
        if (!productBean.isShow()) {
            holder.ll_order_info.setVisibility(View.GONE);
            holder.tv_open.setText("展开");
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_arrow_down_product_detail);
            // setCompoundDrawables draws with the drawable's own bounds, so bounds must be set
            // first. Both branches use 42 by 42 pixels, so the toggle keeps one size.
            drawable.setBounds(0, 0, 42, 42);
            holder.tv_open.setCompoundDrawables(null, null, drawable, null);
        } else {
            holder.ll_order_info.setVisibility(View.VISIBLE);
            holder.tv_open.setText("收起");
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_arrow_top_blue);
            drawable.setBounds(0, 0, 42, 42);
            holder.tv_open.setCompoundDrawables(null, null, drawable, null);
        }
        // Re-attached on every bind so the reported position matches the item now in the row. The
        // listener must be set through setOnItemUpdateClickListener before the toggle is tapped.
        holder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemUpdateListener.onUpdateClick(position);
            }
        });
        String productImage = productBean.getProductImage();
        GlideUtils.loadImage(context, productImage, R.drawable.spzwt, holder.iv_spu);
        // Thumbnail and viewer use different fields: getProductImage fills the row, while
        // getMainImg is opened full-size as a one-item list. An empty main image gives a toast
        // instead.
        holder.iv_spu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String testUrl = productBean.getMainImg();
                if (!TextUtils.isEmpty(testUrl)) {
                    ArrayList<String> imagary = new ArrayList<>();
                    imagary.add(testUrl);
                    ShowOriginPicActivity.navigateTo((Activity) context, testUrl, imagary);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        // The dialog gets the bean captured for this bind, so a recycled row opens the current
        // product.
        holder.ll_message_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomReturnOrderInfoDialog bottomOrderInfoDialog = new BottomReturnOrderInfoDialog(context, productBean);
                bottomOrderInfoDialog.show();
            }
        });
        return convertView;
    }


    static class CabinViewHolder {
        TextView tv_spu_name;
        TextView tv_open;
        TextView tv_product_standard;
        TextView tv_product_barcode;
        LinearLayout ll_order_info;
        ImageView iv_spu;
        TextView tv_price;
        private TextView tv_order_num;
        private TextView tv_allow_num;
        private TextView tv_reject_num;
        private LinearLayout ll_message_tip;
    }

    /**
     * A single listener is shared by all rows. It receives only the position, so the handler has
     * to look the item up by that index.
     */
    private onItemUpdateListener mOnItemUpdateListener;

    public void setOnItemUpdateClickListener(onItemUpdateListener mOnItemUpdateListener) {
        this.mOnItemUpdateListener = mOnItemUpdateListener;
    }

    public interface onItemUpdateListener {
        void onUpdateClick(int position);
    }
}
