/*
 * Binds a list of store records to rows inflated from shop_list_item, showing name, contact/phone,
 * address, a review-status label and a store image. getView reuses a recycled row when one is
 * passed in, keeping the looked-up child views in a CabinViewHolder stored as the row's tag, and
 * then rewrites every field for the current record. Because rows are recycled, each status branch
 * sets the tv_guanlian visibility itself, so no value is left over from an earlier record. Tapping
 * the image opens ShowOriginPicActivity with that single image URL, or shows a toast when the
 * record has no image.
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
import com.example.xylogistics.bean.StoresListBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

public class StoresTheListAdapter extends BaseAdapter {
    private Context context;
    private List<StoresListBean.ResultEntity> list;

    public StoresTheListAdapter(Context context, List<StoresListBean.ResultEntity> list){
        this.context=context;
        // The list is kept by reference, so changes the caller makes show up after the owner calls
        // notifyDataSetChanged.
        this.list=list;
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
        CabinViewHolder holder;
        if (convertView != null) {
            // A recycled row already carries its holder from the inflate branch below, so no
            // findViewById lookups are repeated.
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            // Inflated without a parent, so the inflater does not apply the layout_ attributes of
            // the row's root.
            convertView = LayoutInflater.from(context).inflate(R.layout.shop_list_item, null);

            holder.shop_name =(TextView) convertView.findViewById(R.id.shop_name);
            holder.shop_xm =(TextView) convertView.findViewById(R.id.shop_xm);
            holder.shop_dz =(TextView) convertView.findViewById(R.id.shop_dz);
            holder.tv_status =(TextView) convertView.findViewById(R.id.tv_status);
            holder.iv_shop =(ImageView) convertView.findViewById(R.id.iv_shop);
            holder.tv_guanlian =(TextView) convertView.findViewById(R.id.tv_guanlian);

            convertView.setTag(holder);
        }
        
       final StoresListBean.ResultEntity resultEntity=list.get(position);

        holder.shop_name.setText(resultEntity.getShopName());
        holder.shop_xm.setText(resultEntity.getShopContact()+"/"+resultEntity.getShopTel());
        holder.shop_dz.setText(resultEntity.getShopAddress());

        // Concatenating with "" turns any value into a string, including null, which becomes
        // "null" and falls through to the final else. Example: a state of 2 gives "2", which takes
        // the reviewed branch.
        String gps=""+resultEntity.getGpsState();
        if(gps.equals("1")){
            //未审核
            holder.tv_status.setText("未审核");
            holder.tv_status.setTextColor(Color.parseColor("#E02020"));
            holder.tv_guanlian.setVisibility(View.GONE);
        }else if(gps.equals("2")){
            //已审核
            holder.tv_status.setText("已审核");
            holder.tv_status.setTextColor(Color.parseColor("#6DD400"));
            // The link marker is shown only for states 2, 3 and 4 with relate flag "1". The
            // reversed equals call is null-safe, so a missing flag hides it.
            if("1".equals(resultEntity.getRelate_flag())){
                holder.tv_guanlian.setVisibility(View.VISIBLE);
            }else {
                holder.tv_guanlian.setVisibility(View.GONE);
            }
        }else if(gps.equals("3")){
            //未校准
            holder.tv_status.setText("未校准");
            holder.tv_status.setTextColor(Color.parseColor("#325FF0"));
            if("1".equals(resultEntity.getRelate_flag())){
                holder.tv_guanlian.setVisibility(View.VISIBLE);
            }else {
                holder.tv_guanlian.setVisibility(View.GONE);
            }
        }else if(gps.equals("4")){
            //校准中
            holder.tv_status.setText("校准中");
            holder.tv_status.setTextColor(Color.parseColor("#0091FF"));
            if("1".equals(resultEntity.getRelate_flag())){
                holder.tv_guanlian.setVisibility(View.VISIBLE);
            }else {
                holder.tv_guanlian.setVisibility(View.GONE);
            }
        }else  if(gps.equals("5")){
            //已拒绝
            holder.tv_status.setText("已拒绝");
            holder.tv_status.setTextColor(Color.parseColor("#758A99"));
            holder.tv_guanlian.setVisibility(View.GONE);
        }else {
            // Unknown states clear the label text but keep whatever text colour the recycled row
            // last had.
            holder.tv_status.setText("");
            holder.tv_guanlian.setVisibility(View.GONE);
        }

        String tupian = resultEntity.getShopImage();
        // The image is reloaded on every bind so a recycled row never keeps the previous store's
        // picture. mdzwt is the drawable argument passed to GlideUtils.
        GlideUtils.loadImage(context,tupian,R.drawable.mdzwt,holder.iv_shop);

        holder.iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String testUrl = resultEntity.getShopImage();
                ArrayList<String> imagary = new ArrayList<>();
                imagary.add(resultEntity.getShopImage());
                if(!TextUtils.isEmpty(testUrl)){
                    // This cast requires the adapter's context to be an Activity; the viewer
                    // receives the URL plus a one-item list holding the same URL.
                    ShowOriginPicActivity.navigateTo((Activity) context,testUrl,imagary);
                } else{
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the child views found once per inflated row, stored through setTag and read back
     * through getTag.
     */
    static class CabinViewHolder {
        TextView shop_name,shop_xm,shop_dz,tv_status,tv_guanlian;
        ImageView iv_shop;
    }

}
