/*
 * Lists returnable goods built from HashMap rows with the keys productName, productNum,
 * productModel, productPrice, productStandard and productImage. Every key is read with toString(),
 * so each map must hold all six with non-null values. The search text spgoods is coloured inside
 * the name. A row shows either the add control or the quantity already chosen. Both the add icon
 * and the quantity block call the same onaddyClick callback. The image loads through Picasso, and
 * tapping it opens the full picture.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 退货商品列表
 */

public class RetutnsGoodsAdapter extends android.widget.BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    /**
     * Search text to highlight. The empty string means no highlighting, and it must not be null
     * because equals is called on it.
     */
    private String spgoods;


    public RetutnsGoodsAdapter(Context context, ArrayList<HashMap<String, Object>> list, String spgoods) {
        this.context = context;
        this.list = list;
        this.spgoods = spgoods;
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
        final CabinViewHolder holder;

        if (convertView != null) {// 已经初始化过该holder
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.retutnsgoods_item, null);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.gg = (TextView) convertView.findViewById(R.id.gg);
            holder.kc = (TextView) convertView.findViewById(R.id.kc);
            holder.xsjg = (TextView) convertView.findViewById(R.id.xsjg);
            holder.iv_sp = (ImageView) convertView.findViewById(R.id.iv_sp);
            holder.xgsl = (LinearLayout) convertView.findViewById(R.id.xgsl);
            holder.jia = (ImageView) convertView.findViewById(R.id.jia);
            holder.spsl = (TextView) convertView.findViewById(R.id.spsl);
            holder.kcsl = (LinearLayout) convertView.findViewById(R.id.kcsl);
            convertView.setTag(holder);
        }
        //修改商品数量
        holder.jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemaddListener.onaddyClick(v, position);
            }
        });

        // Tapping the quantity block calls the same callback as the plus icon. The host can tell
        // them apart only by the view argument.
        holder.kcsl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnItemaddListener.onaddyClick(v, position);
            }
        });

        final HashMap map = list.get(position);
        if (spgoods.equals("")) {
            holder.goods_name.setText(map.get("productName").toString());
        } else {
            // Only the last occurrence is coloured. For example, the name "AB-AB" with spgoods
            // "AB" gives index 3, so characters 3 to 5 turn #ecb723.
            if (map.get("productName").toString().lastIndexOf(spgoods) != -1) {
                SpannableString s = new SpannableString(map.get("productName").toString());
                ForegroundColorSpan ff = new ForegroundColorSpan(Color.parseColor("#ecb723"));//设置局部颜色
                s.setSpan(ff, map.get("productName").toString().lastIndexOf(spgoods), map.get("productName").toString().lastIndexOf(spgoods) + spgoods.length(),

                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                holder.goods_name.setText(s);

            } else {
                holder.goods_name.setText(map.get("productName").toString());
            }
        }

        // An empty productNum means nothing has been chosen yet, so the add area xgsl is shown and
        // the quantity block kcsl is hidden.
        if (map.get("productNum").toString().equals("")) {
            holder.xgsl.setVisibility(View.VISIBLE);
            holder.kcsl.setVisibility(View.GONE);
        } else {
            holder.xgsl.setVisibility(View.GONE);
            holder.kcsl.setVisibility(View.VISIBLE);
            // All spaces are removed, then underscores become spaces. For example, "3 _box"
            // becomes "3_box" and then "3 box".
            holder.spsl.setText(map.get("productNum").toString().replace(" ", "").replace("_", " "));
        }

        // The kc text view shows productModel, even though that view sits in the stock slot of the
        // layout.
        holder.kc.setText(map.get("productModel").toString());
        holder.xsjg.setText(map.get("productPrice").toString() + "元");
        holder.gg.setText(map.get("productStandard").toString());


        // Rounded image cut to a square a quarter of the screen width. For example, a 1080 px wide
        // screen gives 270 by 270. errsp serves as both placeholder and error image.
        Picasso.with(context).
                load(map.get("productImage").toString())
                .placeholder(R.drawable.errsp)
                .error(R.drawable.errsp)
                .transform(new PicassoRoundTransform())
                .resize((int) (ScreenUtils.getScreenWidth(context) * 0.25), (int) (ScreenUtils.getScreenWidth(context) * 0.25))
                .into(holder.iv_sp);

        holder.iv_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String testUrl = map.get("productImage").toString();
                final ArrayList<String> imagary = new ArrayList<>();
                imagary.add(map.get("productImage").toString());
                // An empty image path shows a toast instead of opening the viewer.
                if (!TextUtils.isEmpty(testUrl)) {
                    ShowOriginPicActivity.navigateTo((Activity) context, testUrl, imagary);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        return convertView;
    }

    /**
     * @param mOnItemaddListener the mOnItemaddListener to set
     */
    public void setOnItemaddClickListener(onItemaddyListener mOnItemaddListener) {
        this.mOnItemaddListener = mOnItemaddListener;
    }

    /**
     * 自定义item子菜单点击监听
     */
    private RetutnsGoodsAdapter.onItemaddyListener mOnItemaddListener;

    public interface onItemaddyListener {
        public void onaddyClick(View view, int position);
    }


    /**
     * Non-static inner holder, cached in the row view's tag.
     */
    class CabinViewHolder {
        TextView goods_name, gg, kc, xsjg, spsl;
        ImageView iv_sp, jia;
        LinearLayout xgsl, kcsl;
    }
}
