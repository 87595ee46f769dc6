/*
 * Binds each rejected-product entry to a row in a ListView. Each row shows the name, barcode,
 * standard and current amount, plus an edited amount struck through when it differs. It also holds
 * an expandable detail section with a nested per-unit list, and tap targets that open the image
 * viewer and an order-info dialog. getView reuses inflated rows through a view holder kept in the
 * row's tag, so every bind overwrites each field and re-attaches each click handler for the
 * current item. Expansion is driven by the item's isShow flag, which the adapter only reads. Taps
 * on the toggle are passed out by position through onItemUpdateListener, which the host must set
 * before the toggle is used.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductDetailBean;
import com.example.xylogistics.dialog.BottomOrderInfoDialog;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.UiStartUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:拒收商品适配器
 */
public class ViewCargoRejectionDtailsAdapter extends BaseAdapter {

    private Context context;
    private List<ProductDetailBean.ResultBean.ProductBean> mList;
    /**
     * Formats amounts with at least one integer digit and exactly three decimals, so 12.5 becomes
     * "12.500"; ties round half-even, the DecimalFormat default.
     */
    private DecimalFormat df = new DecimalFormat("######0.000");
    private DecimalFormat df1 = new DecimalFormat("######0");
    private boolean isSignIn = true;

    public void setIsSignIn(boolean isSignIn) {
        this.isSignIn = isSignIn;
    }

    public ViewCargoRejectionDtailsAdapter(Context context, List<ProductDetailBean.ResultBean.ProductBean> mList) {
        this.context = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so the view lookups below run only
        // when a row is first inflated.
        CabinViewHolder holder = null;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.viewcargo_rejection_dtails_item, null);
            holder.tv_spu_name = (TextView) convertView.findViewById(R.id.tv_spu_name);
            holder.tv_open = (TextView) convertView.findViewById(R.id.tv_open);
            holder.tv_product_standard = (TextView) convertView.findViewById(R.id.tv_product_standard);
            holder.tv_product_barcode = (TextView) convertView.findViewById(R.id.tv_product_barcode);
            holder.ll_order_info = (LinearLayout) convertView.findViewById(R.id.ll_order_info);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
            holder.tv_edit_price = (TextView) convertView.findViewById(R.id.tv_edit_price);
            holder.listView = (ListView) convertView.findViewById(R.id.listView);
            holder.iv_tip = convertView.findViewById(R.id.iv_tip);
            // The holder stored here is what the recycle branch above casts back to
            // CabinViewHolder.
            convertView.setTag(holder);
        }
        final ProductDetailBean.ResultBean.ProductBean bean = mList.get(position);
        holder.tv_spu_name.setText(bean.getProductName());
        holder.tv_product_barcode.setText(bean.getBarcode());
        holder.tv_product_standard.setText(bean.getProductStandard());
        // Hidden first, so the edited amount appears only when the check below passes.
        holder.tv_price.setVisibility(View.GONE);
        // The comparison is by string, not by number: an edited total of "10" against an
        // amount_total of "10.00" counts as different, so it is shown struck through after the rmb
        // string.
        if (!TextUtils.isEmpty(bean.getEditAmountTotal()) && !bean.getEditAmountTotal().equals(bean.getAmount_total())) {
            holder.tv_price.setText(context.getResources().getString(R.string.rmb) + bean.getEditAmountTotal());
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.tv_price.setVisibility(View.GONE);
        }
        // amount_total must be a numeric string. It is parsed and reformatted to three decimals,
        // so "8" shows as "8.000", while null or non-numeric text makes parseDouble throw.
        holder.tv_edit_price.setText(df.format(Double.parseDouble(bean.getAmount_total())));
        // isShow decides whether the detail section is open and which toggle label is shown (展开 to
        // expand, 隐藏 to hide). The adapter never changes the flag, so the onUpdateClick handler
        // has to flip it and refresh the list.
        if (!bean.isShow()) {
            holder.ll_order_info.setVisibility(View.GONE);
            holder.tv_open.setText("展开");
        } else {
            holder.ll_order_info.setVisibility(View.VISIBLE);
            holder.tv_open.setText("隐藏");
        }
        // Handlers are re-attached on every bind so that a recycled row reports its current
        // position, not the one it was first built for.
        holder.tv_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnItemUpdateListener.onUpdateClick(position);
            }
        });
        String productImage = bean.getProductImage();
        GlideUtils.loadImage(context,productImage,R.drawable.spzwt,holder.iv_spu);
        // The thumbnail comes from getProductImage, while the full-size viewer opens getMainImg as
        // a one-item list. An empty main image gives a toast instead, even when a thumbnail was
        // shown.
        holder.iv_spu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String testUrl = bean.getMainImg();
                if (!TextUtils.isEmpty(testUrl)) {
                    ArrayList<String> imagary = new ArrayList<>();
                    imagary.add(testUrl);
                    ShowOriginPicActivity.navigateTo((Activity) context, testUrl, imagary);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        // A new nested adapter over the item's result units is created on every bind, and the
        // height utility is called only after setAdapter, so it works on the current item's rows.
        ViewCargoDtailsUnitsAdapter viewCargoDtailsUnitsAdapter = new ViewCargoDtailsUnitsAdapter(context,bean.getResult_units());
        holder.listView.setAdapter(viewCargoDtailsUnitsAdapter);
        UiStartUtil.setListViewHeightBasedOnChildren(holder.listView);

        holder.iv_tip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the whole product bean captured for this bind, so a recycled
                // row opens the current product.
                BottomOrderInfoDialog bottomOrderInfoDialog = new BottomOrderInfoDialog(context, bean);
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
        TextView tv_edit_price;
        ListView listView;
        private ImageView iv_tip;
    }

    private onItemUpdateListener mOnItemUpdateListener;

    public void setOnItemUpdateClickListener(onItemUpdateListener mOnItemUpdateListener) {
        this.mOnItemUpdateListener = mOnItemUpdateListener;
    }

    public interface onItemUpdateListener {
        void onUpdateClick(int position);
    }
}
