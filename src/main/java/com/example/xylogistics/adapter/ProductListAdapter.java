/*
 * Renders ProductBean rows for an order's product list. Each row shows name, stock or quantity,
 * spec, price per unit, an image, a selection background and a returned-goods marker. type and
 * isBack are set through setters and read only during getView, so a change shows up only after the
 * list is redrawn. Tapping the image opens the full picture from getMainImg, or shows a toast when
 * that is empty.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.BackDataBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表
 */

public class ProductListAdapter extends android.widget.BaseAdapter {
    private Context context;
    private List<ProductBean> list;
    /**
     * List type code. "4" switches the quantity column to stock, and "2" or "7" hide the
     * returned-goods marker. The empty default matches neither.
     */
    private String type = "";// 订单列表类型
    private String isBack = "2"; // 为 "2" 时才显示退货标识

    public ProductListAdapter(Context context, List<ProductBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the adapter can be created before data arrives.
        return list == null ? 0 : list.size();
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

        if (convertView != null) {// 已经初始化过该holder
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.spu_item, null);
            holder.spu_name = (TextView) convertView.findViewById(R.id.spu_name);
            holder.spu_wms = (TextView) convertView.findViewById(R.id.spu_wms);
            holder.spu_gg = (TextView) convertView.findViewById(R.id.spu_gg);
            holder.spu_jg = (TextView) convertView.findViewById(R.id.spu_jg);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.sup_xz = (ImageView) convertView.findViewById(R.id.sup_xz);
            holder.ll_spu = (LinearLayout) convertView.findViewById(R.id.ll_spu);
            holder.ll_content = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.tv_kc_tip = (TextView) convertView.findViewById(R.id.tv_kc_tip);
            holder.tv_gg_tip = (TextView) convertView.findViewById(R.id.tv_gg_tip);
            holder.view_last_line = (View) convertView.findViewById(R.id.view_last_line);
            holder.tv_back_tip = convertView.findViewById(R.id.tv_back_tip);
            convertView.setTag(holder);
        }

        final ProductBean productBean = list.get(position);

        holder.spu_name.setText(productBean.getProductName());
        // For type "4", getUomChange is shown with the stock label. Every other type shows
        // getUomChangeSale with the quantity label.
        if ("4".equals(type)) {
            holder.spu_wms.setText(productBean.getUomChange());
            holder.tv_kc_tip.setText("库存:");
        } else {
            holder.spu_wms.setText(productBean.getUomChangeSale());
            holder.tv_kc_tip.setText("数量:");
        }
        holder.spu_gg.setText(productBean.getProductStandard());
        // The text is the rmb string resource, then the price, then 元/ and the unit. For example,
        // price 12.5 and unit 箱 give the resource text followed by 12.5元/箱.
        holder.spu_jg.setText(context.getResources().getString(R.string.rmb) + productBean.getProductPrice() +
                "元" + "/" + productBean.getProductUom());
        // Selected products get the stroked background. Both branches set a background, so
        // recycled rows never keep the wrong one.
        if (productBean.isSelectProduct()) {
            holder.ll_spu.setBackgroundResource(R.drawable.bg_round_stroke_while_0);
        } else {
            holder.ll_spu.setBackgroundResource(R.drawable.bg_round_white_0);
        }

        String productImage = productBean.getProductImage();

        // An empty image path is replaced by the literal "http" before loading, with
        // R.drawable.spzwt passed as the fallback drawable.
        if (TextUtils.isEmpty(productImage)) productImage = "http";

        GlideUtils.loadImage(context, productImage, R.drawable.spzwt, holder.iv_spu);


        //设置View大小
        ViewCalculateUtil.setTextSize(holder.spu_name, 14);
        ViewCalculateUtil.setTextSize(holder.spu_wms, 13);
        ViewCalculateUtil.setTextSize(holder.spu_gg, 13);
        ViewCalculateUtil.setTextSize(holder.spu_jg, 13);
        ViewCalculateUtil.setTextSize(holder.tv_kc_tip, 13);
        ViewCalculateUtil.setTextSize(holder.tv_gg_tip, 13);

        // 图片大小 高 48 宽 48
        ViewCalculateUtil.setViewRelativeLayoutParam(holder.iv_spu, 48, 48, 0, 0, 0, 0, false);

        // Only the final row shows its own divider. Every other row hides it, so a recycled
        // last-row view is reset.
        if (position == list.size() - 1) {
            holder.view_last_line.setVisibility(View.VISIBLE);
        } else {
            holder.view_last_line.setVisibility(View.GONE);
        }

        // 点击监听 查看大图
        holder.iv_spu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The large view uses getMainImg, not the getProductImage thumbnail, so a row can
                // show a thumbnail yet still toast here.
                if (!TextUtils.isEmpty(productBean.getMainImg())) {
                    final ArrayList<String> imagary = new ArrayList<>();
                    imagary.add(productBean.getMainImg());
                    ShowOriginPicActivity.navigateTo((Activity) context, productBean.getMainImg(), imagary);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        List<BackDataBean> backData = productBean.getBackData();

        // Example: isBack "2", type "4" and one BackDataBean give a visible marker. The same data
        // with type "7", or isBack "1", hides it.
        if (backData != null && backData.size() > 0 && "2".equals(isBack) && !"2".equals(type) && !"7".equals(type)) {
            holder.tv_back_tip.setVisibility(View.VISIBLE);
        } else {
            holder.tv_back_tip.setVisibility(View.GONE);
        }


        return convertView;

    }


    /**
     * Static holder, cached in the row view's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class CabinViewHolder {
        TextView spu_name;
        TextView spu_wms;
        TextView spu_gg;
        TextView spu_jg;
        ImageView iv_spu;
        ImageView sup_xz;
        LinearLayout ll_spu;
        LinearLayout ll_content;            // 全部内容
        TextView tv_gg_tip;                 // 规格 固定信息栏
        TextView tv_kc_tip;                 // 库存、数量 固定信息栏
        View view_last_line;                // 最后一行的分割线样式跟其余的不一样
        TextView tv_back_tip;               // 有无退货标识
    }


}
