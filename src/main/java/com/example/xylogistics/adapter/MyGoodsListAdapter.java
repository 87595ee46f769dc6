/*
 * Lists goods as mygoods_list_item rows showing name, stock with unit, price, volume, weight and a
 * rounded thumbnail, each read from a map by key. When the spgoods text is non-empty and occurs in
 * the product name, that occurrence is coloured. Picasso loads the thumbnail, and tapping it opens
 * the full image in ShowOriginPicActivity or shows a toast when there is no image path. A
 * CabinViewHolder kept as the view tag lets recycled rows skip inflation.
 */
package com.example.xylogistics.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class MyGoodsListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    /**
     * The search text to highlight in names; an empty string turns highlighting off, and it must
     * not be null because equals is called on it.
     */
    private String spgoods;


    public MyGoodsListAdapter(Context context, ArrayList<HashMap<String, Object>> list, String spgoods) {
        this.context = context;
        this.list = list;
        this.spgoods=spgoods;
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
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.mygoods_list_item, null);
            holder.goods_name = (TextView) convertView
                    .findViewById(R.id.goods_name);
            holder.sptj = (TextView) convertView.findViewById(R.id.sptj);
            holder.spzl = (TextView) convertView.findViewById(R.id.spzl);
            holder.kc = (TextView) convertView.findViewById(R.id.kc);
            holder.xsjg = (TextView) convertView.findViewById(R.id.xsjg);
            holder.iv_sp=(ImageView)convertView.findViewById(R.id.iv_sp);
            convertView.setTag(holder);
        }

        final HashMap<String, Object> map = list.get(position);
        if(spgoods.equals("")){
            holder.goods_name.setText(map.get("productName").toString());
        }else{
            // Only the last occurrence is coloured; e.g. name "tea and tea" with spgoods "tea"
            // colours indexes 8 to 10, since the span end 11 is exclusive.
            if(map.get("productName").toString().lastIndexOf(spgoods) != -1){
                SpannableString spanString = new SpannableString(map.get("productName").toString());
                ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#ecb723"));
                // INCLUSIVE_EXCLUSIVE makes the span grow with text inserted at its start but not
                // at its end.
                spanString.setSpan(span, map.get("productName").toString().lastIndexOf(spgoods), map.get("productName").toString().lastIndexOf(spgoods) + spgoods.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                holder.goods_name.setText(spanString);
            }else{
                holder.goods_name.setText(map.get("productName").toString());
            }
        }

        // Each key is read through toString without a null check, so every row map needs all of
        // these keys.
        holder.kc.setText(map.get("productStock").toString()+" "+map.get("productUom").toString());
        holder.xsjg.setText(map.get("productPrice").toString() + "元");
        holder.sptj.setText(map.get("productVolume").toString() + "立方");
        holder.spzl.setText(map.get("productWeight").toString() + "kg");
        // An empty image path is passed to Picasso as null, which makes no request and shows the
        // placeholder. The image is resized to a square a quarter of the screen width, e.g. 270 ×
        // 270 on a 1080-pixel-wide screen.
        Picasso.with(context).load(TextUtils.isEmpty(map.get("productImage").toString()) ? null : map.get("productImage").toString())
                .placeholder(R.drawable.icon_default)
                .error(R.drawable.icon_default)
                .transform(new PicassoRoundTransform())
                .resize((int)(ScreenUtils.getScreenWidth(context)*0.25),(int)(ScreenUtils.getScreenWidth(context)*0.25))
                .into(holder.iv_sp);

        // The listener captures this row's map and is replaced on every bind, so a recycled row
        // opens its current image. The viewer gets the URL and a one-item list holding it, and the
        // context must be an Activity for the cast.
        holder.iv_sp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String testUrl = map.get("productImage").toString();
                ArrayList<String>  imagary =new ArrayList<String>();
                imagary.add(map.get("productImage").toString());
                if(!TextUtils.isEmpty(testUrl)){
                    ShowOriginPicActivity.navigateTo((Activity)context,testUrl,imagary);
                }else{
                    Toast.makeText(context,"暂无图片信息",Toast.LENGTH_LONG).show();
                }
            }
        });

        return convertView;
    }



    /**
     * Static holder for the five text views and the thumbnail of one row.
     */
    static class CabinViewHolder {
        TextView goods_name;
        TextView sptj;
        TextView spzl;
        TextView kc;
        TextView xsjg;
        ImageView iv_sp;
    }
}
