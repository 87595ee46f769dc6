/*
 * Binds the per-unit lines of one product to rows showing quantity with unit name, unit price,
 * line total and a type label. The isSignIn flag passed to the constructor picks which figures are
 * shown: ordered quantity and amount when true, refused quantity and amount when false. The unit
 * price is the same in both cases. Rows are recycled through a holder kept in the view's tag.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.info.UnitsDtails;

import java.text.DecimalFormat;
import java.util.List;

public class ViewCargoRejectionDtailsUnitsAdapter extends BaseAdapter {

    private Context context;
    private List<UnitsDtails> list;
    private boolean isSignIn = true;
    /**
     * Formats with no decimals, so quantities round half-even to whole numbers: 2.5 shows as 2 and
     * 3.5 as 4.
     */
    private DecimalFormat df = new DecimalFormat("######0");
    public ViewCargoRejectionDtailsUnitsAdapter(Context context, boolean isSignIn, List<UnitsDtails> list) {
        this.context = context;
        this.list = list;
        this.isSignIn = isSignIn;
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
        CabinViewHolder holder = null;
        if(convertView != null){
            holder = (CabinViewHolder) convertView.getTag();
        }else{
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.spu_dtails_unist_item2,null);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_total_price = (TextView) convertView.findViewById(R.id.tv_total_price);
            holder.tv_info = (TextView) convertView.findViewById(R.id.tv_info);
            holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);

            convertView.setTag(holder);
        }
        UnitsDtails units = list.get(position);

        // With isSignIn true, a product_qty of "3.0" and units of "box", tv_num shows "3box". The
        // quantity string must be numeric, or parseDouble throws.
        if(isSignIn){
            holder.tv_num.setText(df.format(Double.parseDouble(units.getProduct_qty()))+units.getUnits());
            holder.tv_price.setText(context.getResources().getString(R.string.rmb)+units.getUnits_money());
            holder.tv_total_price.setText(context.getResources().getString(R.string.rmb)+units.getUnits_amount());
        }else{
            holder.tv_num.setText(df.format(Double.parseDouble(units.getRefuse_qty()))+units.getUnits());
            holder.tv_price.setText(context.getResources().getString(R.string.rmb)+units.getUnits_money());
            holder.tv_total_price.setText(context.getResources().getString(R.string.rmb)+units.getRefuse_amount());
        }

        // is_free is matched as a string. "0" and "2" share one label (配送), while "1", "3" and "4"
        // each get their own. Any other value, including null, leaves tv_info's text as it was.
        String is_free = units.getIs_free();
        if("0".equals(is_free) || "2".equals(is_free)){
            holder.tv_info.setText("配送");
        } else if("1".equals(is_free)){
            holder.tv_info.setText("赠送");
        }
        else if("3".equals(is_free)){
            holder.tv_info.setText("陈列");
        } else if("4".equals(is_free)){
            holder.tv_info.setText("兑换");
        }
        return convertView;
    }


    static class CabinViewHolder {
        TextView tv_num;
        TextView tv_price;
        TextView tv_total_price;
        TextView tv_info;
    }
}
