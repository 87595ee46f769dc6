/*
 * Adapter for product detail rows. Each row shows name, barcode, standard and a formatted total,
 * loads the product image with a placeholder, and contains a nested list of the product's unit
 * lines. Tapping the image opens ShowOriginPicActivity with that one URL, or shows a toast when
 * the URL is empty. The expand toggle only reports its row position to the listener; the row shows
 * or hides its detail block from bean.isShow() on the next bind, so the caller has to change that
 * flag and refresh the list.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ViewCargoDtailsAdapter extends android.widget.BaseAdapter {
    private Context context;

    private List<ProductDetailBean.ResultBean.ProductBean> mList;

    /**
     * Must be set before the toggle is tapped, because the click handler calls it directly.
     */
    private onItemUpdateListener mOnItemUpdateListener;//数据监听
    /**
     * Always three decimals and at least one integer digit, e.g. 12.5 becomes "12.500" and 0.25
     * becomes "0.250".
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    private DecimalFormat df1 = new DecimalFormat("######0");

    public ViewCargoDtailsAdapter(Context context, List<ProductDetailBean.ResultBean.ProductBean> list) {
        this.context = context;
        this.mList = list;
    }


    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * The row views come from the holder kept in the tag; every bind sets text, visibility, image
     * and click handlers again, because recycled views hold the previous row's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.viewcargo_dtails_item, null);
            holder.tv_spu_name = (TextView) convertView.findViewById(R.id.tv_spu_name);
            holder.tv_open = (TextView) convertView.findViewById(R.id.tv_open);
            holder.tv_product_standard = (TextView) convertView.findViewById(R.id.tv_product_standard);
            holder.tv_product_barcode = (TextView) convertView.findViewById(R.id.tv_product_barcode);

            holder.ll_order_info = (LinearLayout) convertView.findViewById(R.id.ll_order_info);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.listView = (ListView) convertView.findViewById(R.id.listView);


            convertView.setTag(holder);
        }

        final ProductDetailBean.ResultBean.ProductBean bean = mList.get(position);
        holder.tv_spu_name.setText(bean.getProductName());
        holder.tv_product_barcode.setText(bean.getBarcode());
        holder.tv_product_standard.setText(bean.getProductStandard());
        // amount_total is parsed as a double, so a null or non-numeric value throws here before
        // anything is displayed.
        String price = df.format(Double.parseDouble(bean.getAmount_total()));

        holder.tv_price.setText(price);

        // The label reads "展开" while collapsed and "隐藏" while expanded, matching the detail
        // block's visibility.
        if (!bean.isShow()) {
            holder.ll_order_info.setVisibility(View.GONE);
            holder.tv_open.setText("展开");
        } else {
            holder.ll_order_info.setVisibility(View.VISIBLE);
            holder.tv_open.setText("隐藏");
        }
        holder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemUpdateListener.onUpdateClick(position);
            }
        });
        GlideUtils.loadImage(context, bean.getProductImage(), R.drawable.spzwt, holder.iv_spu);

        holder.iv_spu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String testUrl = bean.getProductImage();
                ArrayList<String> imagary = new ArrayList<>();
                imagary.add(testUrl);
                if (!TextUtils.isEmpty(testUrl)) {
                    // The context is cast to Activity, so this adapter must be built with an
                    // Activity for the image tap to work.
                    ShowOriginPicActivity.navigateTo((Activity) context, testUrl, imagary);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        // A new inner adapter is built on each bind, because the row may now show a different
        // product's units. The list's height is then set with
        // UiStartUtil.setListViewHeightBasedOnChildren.
        final ViewCargoDtailsUnitsAdapter unitsAdapter = new ViewCargoDtailsUnitsAdapter(context, bean.getResult_units());
        holder.listView.setAdapter(unitsAdapter);
        UiStartUtil.setListViewHeightBasedOnChildren(holder.listView);
        return convertView;
    }


    public void setOnItemUpdateClickListener(onItemUpdateListener listener) {
        this.mOnItemUpdateListener = listener;
    }

    public interface onItemUpdateListener {
        void onUpdateClick(int Position);
    }

    static class CabinViewHolder {
        TextView tv_spu_name;//商品名称
        TextView tv_price;//商品小计
        TextView tv_open;//展开隐藏
        TextView tv_product_standard;//商品规格
        TextView tv_product_barcode;//商品条码
        LinearLayout ll_order_info;
        ImageView iv_spu;
        ListView listView;
    }


}
