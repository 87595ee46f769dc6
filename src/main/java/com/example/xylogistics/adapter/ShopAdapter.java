/*
 * Shows one row per ShopListBean.ResultBean in the shop_item layout, filling in name, contact,
 * phone and address and loading the shop image with Picasso. A recycled row gets its views back
 * from the CabinViewHolder stored as its tag, and a new row is inflated and its views cached. Each
 * call also reapplies text sizes and image and container dimensions through ViewCalculateUtil, and
 * shows the bottom divider only on the final row.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ShopListBean;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.example.xylogistics.util.UIUtils;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ShopAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so changes to it appear only after notifyDataSetChanged.
     */
    private List<ShopListBean.ResultBean> list;

    public ShopAdapter(Context context, List<ShopListBean.ResultBean> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_item, null);
            holder.shop_name = convertView.findViewById(R.id.shop_name);
            holder.shop_xm=convertView.findViewById(R.id.shop_xm);
            holder.shop_dz=convertView.findViewById(R.id.shop_dz);
            holder.iv_shop=convertView.findViewById(R.id.iv_shop);
            holder.shop_tel=convertView.findViewById(R.id.shop_tel);
            holder.ll_content=convertView.findViewById(R.id.ll_content);
            holder.ll_container=convertView.findViewById(R.id.ll_container);
            holder.view_last_line=convertView.findViewById(R.id.view_last_line);
            convertView.setTag(holder);
        }
        // The bean's getters supply the four text fields directly.
        ShopListBean.ResultBean resultBean=list.get(position);
        holder.shop_name.setText(resultBean.getShopName());
        holder.shop_xm.setText(resultBean.getShopContact());
        holder.shop_tel.setText(resultBean.getShopTel());
        holder.shop_dz.setText(resultBean.getShopAddress());
        // Sizes are reapplied on every bind, so recycled and newly inflated rows end up with the
        // same text sizes.
        ViewCalculateUtil.setTextSize(holder.shop_name,16);
        ViewCalculateUtil.setTextSize(holder.shop_xm,14);
        ViewCalculateUtil.setTextSize(holder.shop_tel,14);
        ViewCalculateUtil.setTextSize(holder.shop_dz,13);
        //设置图像宽高
        ViewCalculateUtil.setViewLinearLayoutParam(holder.iv_shop, UIUtils.STORE_PIC_WIDTH,UIUtils.STORE_PIC_WIDTH,8,8,8,12,false);
        //设置容器高度
        ViewCalculateUtil.setViewLinearLayoutParam(holder.ll_container, ViewGroup.LayoutParams.MATCH_PARENT,UIUtils.STORE_ITEM_HEIGHT,1,0,0,0,false);
        // An empty or null image address is replaced with a non-empty string, because Picasso
        // rejects an empty path; with that string the mdzwt drawable is what the row shows.
        String shopImage = resultBean.getShopImage();
        if (TextUtils.isEmpty(shopImage)){
            shopImage="http";
        }
        // The target size follows the screen width: if ScreenUtils reports 1080, each side is
        // (int) 216.0, which is 216.
        Picasso.with(context)	//传入Context
                .load(shopImage)	//传入要加载的图片资源
                .placeholder(R.drawable.mdzwt)//未加载出时的背景图
                .error(R.drawable.mdzwt)//如果图片加载失败或不存在所显示的图
                .transform(new PicassoRoundTransform())
                .resize((int) (ScreenUtils.getScreenWidth(context) * 0.2),(int) (ScreenUtils.getScreenWidth(context) * 0.2)) //图片高宽为屏幕宽度0.2 正方形
                .into(holder.iv_shop);
        // Visibility is set in both branches, so a recycled row that was once the last one loses
        // its divider when reused higher up.
        if (position==list.size()-1){
            holder.view_last_line.setVisibility(View.VISIBLE);
        }else {
            holder.view_last_line.setVisibility(View.GONE);
        }
        return convertView;
    }

    //定义变量
    static class CabinViewHolder {
        TextView shop_name;
        TextView shop_xm;
        TextView shop_dz;
        TextView shop_tel;
        LinearLayout ll_content;
        ImageView iv_shop;
        LinearLayout ll_container;
        View view_last_line;
    }
}
