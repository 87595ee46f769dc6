/*
 * Shows function entries for removal in remove_more_itme rows, each entry a map read by its "id",
 * "image" and "name" keys and drawn as an icon and a label. Ids 1 to 9 choose built-in drawables.
 * Other ids and entries without an id take their icon resource from "image". A CabinViewHolder
 * stored as the view tag lets recycled rows skip inflation and view lookup.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MoreFunctionsRemoveAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;
    private String spgoods;

    public MoreFunctionsRemoveAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
        CabinViewHolder holder = null;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.remove_more_itme, null);
            holder.more_name = (TextView) convertView.findViewById(R.id.more_name);
            holder.more_iv = (ImageView) convertView.findViewById(R.id.more_iv);
            convertView.setTag(holder);
        }

        HashMap<String, Object> map = list.get(position);
        // The id is read through toString and parsed, so both Integer and numeric String values
        // work; any other text throws NumberFormatException.
        if (map.get("id") != null) {
            int mapId = Integer.parseInt(map.get("id").toString());
            switch (mapId) {
                case 1: //我的订单
                    holder.more_iv.setImageResource(R.drawable.home_existing_orders);
                    break;
                case 2:
                    holder.more_iv.setImageResource(R.drawable.home_new_shop);
                    break;
                case 3:
                    holder.more_iv.setImageResource(R.drawable.home_shop_list);
                    break;
                case 4:  //门店自提
                    holder.more_iv.setImageResource(R.drawable.home_shop_pick);
                    break;
                case 5:
                    holder.more_iv.setImageResource(R.drawable.home_spu_wms);
                    break;
                case 6: // 拒收订单
                    holder.more_iv.setImageResource(R.drawable.home_shop_rejection);
                    break;
                case 7:
                    holder.more_iv.setImageResource(R.drawable.home_shop_return);
                    break;
                case 8: //紧急配送
                    holder.more_iv.setImageResource(R.drawable.home_emergency_outbound);
                    break;
                case 9: //更多功能
                    holder.more_iv.setImageResource(R.drawable.home_more);
                    break;
                default:
                    // Ids outside 1 to 9 use the entry's "image" value, which has to be a drawable
                    // resource id in numeric form.
                    holder.more_iv.setImageResource(Integer.parseInt(map.get("image").toString()));
                    break;
            }
        } else {
            // Without an id, "image" is the only source of the icon and must be present.
            holder.more_iv.setImageResource(Integer.parseInt(map.get("image").toString()));
        }
        // The "name" key is required for every entry; its value is shown as the label.
        holder.more_name.setText(map.get("name").toString());

        return convertView;
    }

    /**
     * Keeps one row's icon and label views so they are found once and reused with the row.
     */
    class CabinViewHolder {
        ImageView more_iv;
        TextView more_name;
    }
}
