/*
 * Shows one product row per HashMap in the spu_item layout, with name, stock with unit,
 * specification, unit price, a selection marker and a round product image loaded with Picasso. A
 * recycled row gets its views back from the CabinViewHolder in its tag, and a new row is inflated
 * and its views cached. The pitch value picks the row background and selectProduct shows or hides
 * the marker. Tapping the image opens ShowOriginPicActivity with that image, or shows a toast when
 * there is no image address.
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

public class SpuAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference and read on every bind, so edits need notifyDataSetChanged to show.
     */
    private ArrayList<HashMap<String, Object>> list;

    public SpuAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.spu_item, null);
            holder.spu_name = (TextView) convertView.findViewById(R.id.spu_name);
            holder.spu_wms = (TextView) convertView.findViewById(R.id.spu_wms);
            holder.spu_gg = (TextView) convertView.findViewById(R.id.spu_gg);
            holder.spu_jg = (TextView) convertView.findViewById(R.id.spu_jg);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.sup_xz = (ImageView) convertView.findViewById(R.id.sup_xz);
            holder.ll_spu = (LinearLayout) convertView.findViewById(R.id.ll_spu);

            convertView.setTag(holder);
        }
        // Each key read below must map to a non-null value, because toString is called on each
        // one.
        final HashMap<String, Object> map = list.get(position);
        holder.spu_name.setText(map.get("productName").toString());
        // Stock and unit are joined with no separator: a stock of 12 and a unit of box display as
        // 12box.
        holder.spu_wms.setText(map.get("productStock").toString()+map.get("productUom").toString());
        holder.spu_gg.setText(map.get("productStandard").toString());
        // With a price of 3.5 and a unit of box, the text is 3.5元/box.
        holder.spu_jg.setText(map.get("productPrice").toString()+"元/"+map.get("productUom").toString());
        // Any value other than 0 selects the blue_corners background, not only 1.
        if(map.get("pitch").toString().equals("0")){
            holder.ll_spu.setBackgroundResource(R.drawable.home_list_item_white);
        }else{
            holder.ll_spu.setBackgroundResource(R.drawable.blue_corners);
        }
        // Any value other than 0 makes the marker visible.
        if(map.get("selectProduct").toString().equals("0")){
            holder.sup_xz.setVisibility(View.GONE);
        }else{
            holder.sup_xz.setVisibility(View.VISIBLE);
        }

        // An empty productImage is passed to Picasso as null, so the placeholder is shown.
        Picasso.with(context)	//传入Context
                .load(TextUtils.isEmpty(map.get("productImage").toString()) ? null : map.get("productImage").toString())	//传入要加载的图片资源
                .placeholder(R.drawable.spzwt)//未加载出时的背景图
                .error(R.drawable.spzwt)//如果图片加载失败或不存在所显示的图
                .transform(new PicassoRoundTransform())
                .resize((int) (ScreenUtils.getScreenWidth(context) * 0.2),(int) (ScreenUtils.getScreenWidth(context) * 0.2)) //图片高宽为屏幕宽度0.2 正方形
                .into(holder.iv_spu);
        // A new listener is set on every bind and replaces the one on a recycled view, so a tap
        // always uses this position's map.
        holder.iv_spu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The address is read at tap time from the map captured at bind, and the list
                // passed on holds just that one address.
                String testUrl = map.get("productImage").toString();
                ArrayList<String> imagary = new ArrayList<>();
                imagary.add(map.get("productImage").toString());
                if (!TextUtils.isEmpty(testUrl)) {
                    String url = testUrl;
                    // The context must be an Activity, or this cast throws ClassCastException when
                    // the image is tapped.
                    ShowOriginPicActivity.navigateTo((Activity) context, url, imagary);
                } else {
                    Toast.makeText(context, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        return convertView;
    }

    class CabinViewHolder {
        TextView spu_name;
        TextView spu_wms;
        TextView spu_gg;
        TextView spu_jg;
        ImageView iv_spu;
        ImageView sup_xz;
        LinearLayout ll_spu;

    }
}
