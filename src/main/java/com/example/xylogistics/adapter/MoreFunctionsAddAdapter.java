/*
 * Shows function entries for adding, each entry a map read by its "id", "image" and "name" keys,
 * as an icon and a label in add_more_itme rows. Ids 1 to 9 pick built-in drawables. Any other id,
 * or an entry with no id, uses the entry's "image" value as the drawable resource. Rows are
 * recycled through a CabinViewHolder kept as the view tag, so a reused row only has its icon and
 * label replaced.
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

public class MoreFunctionsAddAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<HashMap<String, Object>> list;

    public MoreFunctionsAddAdapter(Context context, ArrayList<HashMap<String, Object>> list) {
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
                    R.layout.add_more_itme, null);
            holder.more_name = (TextView) convertView.findViewById(R.id.more_name);
            holder.more_iv = (ImageView) convertView.findViewById(R.id.more_iv);
            convertView.setTag(holder);
        }
        HashMap<String, Object> map = list.get(position);
        // The id goes through toString before parsing, so the map may store it as an Integer or as
        // numeric text; non-numeric text makes parseInt throw NumberFormatException.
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
                    // Ids outside 1 to 9 fall back to the entry's own "image", which must be
                    // present and hold a drawable resource id as a number or numeric text.
                    holder.more_iv.setImageResource(Integer.parseInt(map.get("image").toString()));
                    break;
            }
        } else {
            // Entries without an id rely entirely on "image" for their icon.
            holder.more_iv.setImageResource(Integer.parseInt(map.get("image").toString()));
        }
        // Every entry needs a "name" key, since toString is called on its value without a null
        // check.
        holder.more_name.setText(map.get("name").toString());

        return convertView;
    }

    /**
     * Holds the icon and label of one row so they are looked up once per inflated view.
     */
    class CabinViewHolder {
        ImageView more_iv;
        TextView more_name;
    }
}
