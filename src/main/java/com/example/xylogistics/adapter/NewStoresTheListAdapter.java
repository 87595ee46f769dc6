/*
 * Lists stores as shop_list_item rows with name, contact and phone, address, a coloured review
 * status and a rounded store image, all read from a map by key. Picasso loads the store image, and
 * tapping it opens the full picture in ShowOriginPicActivity or shows a toast when the path is
 * empty. Rows are recycled through a CabinViewHolder stored as the view tag, so only new rows are
 * inflated and looked up.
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
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.PicassoRoundTransform;
import com.example.xylogistics.util.ScreenUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

public class NewStoresTheListAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HashMap<String, Object>> list;


    public NewStoresTheListAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.shop_list_item, null);
            holder.shop_name = (TextView) convertView
                    .findViewById(R.id.shop_name);
            holder.shop_xm = (TextView) convertView.findViewById(R.id.shop_xm);
            holder.shop_dz = (TextView) convertView.findViewById(R.id.shop_dz);
            holder.tv_status=(TextView)convertView.findViewById(R.id.tv_status);
            holder.iv_shop=(ImageView)convertView.findViewById(R.id.iv_shop);
            holder.shop_zt = (ImageView) convertView.findViewById(R.id.shop_zt);
            convertView.setTag(holder);
        }

        final HashMap<String, Object> map = list.get(position);
        holder.shop_name.setText(map.get("shopName").toString());
        // Contact and phone are joined by a slash, e.g. contact "Li" and phone "555" give
        // "Li/555".
        holder.shop_xm.setText(map.get("shopContact").toString() + "/"
                + map.get("shopTel").toString());
        holder.shop_dz.setText(map.get("shopAddress").toString());

        // check_state "1" shows the pending-review text in red, and "2" shows the approved text in
        // blue. The text and colour are set in every branch so a recycled row never keeps an old
        // status.
        if (map.get("check_state").toString().equals("1")) {
            holder.tv_status.setText("正在审核");
            holder.tv_status.setTextColor(Color.parseColor("#F14646"));
        } else if (map.get("check_state").toString().equals("2")) {
            holder.tv_status.setText("审核通过");
            holder.tv_status.setTextColor(Color.parseColor("#198BFF"));
        }else if(map.get("check_state").toString().equals("3")) {
            holder.tv_status.setText("已拒绝");
            holder.tv_status.setTextColor(Color.parseColor("#FFF14646"));
        }else{
            holder.tv_status.setText("已拒绝");
            holder.tv_status.setTextColor(Color.parseColor("#FFF14646"));
        }

        String imageUrl = map.get("shopImage").toString();
        // Picasso rejects an empty path, so fall back to a placeholder URL
        if(TextUtils.isEmpty(imageUrl)){
            imageUrl="http";
        }
        // The store image is resized to a square a fifth of the screen width, e.g. 216 × 216 on a
        // 1080-pixel-wide screen, with mdzwt shown while loading and on error.
        Picasso.with(context).load(imageUrl)
                .placeholder(R.drawable.mdzwt)
                .error(R.drawable.mdzwt)
                .transform(new PicassoRoundTransform())
                .resize((int)(ScreenUtils.getScreenWidth(context)*0.2),(int)(ScreenUtils.getScreenWidth(context)*0.2))
                .into(holder.iv_shop);
        // The click reads the raw shopImage, not the adjusted imageUrl, so an empty path shows the
        // toast instead of opening the viewer. The context must be an Activity for the cast.
        holder.iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String testUrl = map.get("shopImage").toString();
                ArrayList<String>  imagary =new ArrayList<String>();
                imagary.add(map.get("shopImage").toString());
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
     * Holds one row's text and image views so they are looked up once per inflated row.
     */
    class CabinViewHolder {
        TextView shop_name;
        TextView shop_xm;
        TextView shop_dz;
        TextView tv_status;
        ImageView shop_zt;
        ImageView iv_shop;
    }
}
