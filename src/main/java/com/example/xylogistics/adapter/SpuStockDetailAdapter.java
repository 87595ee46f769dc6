/*
 * Shows one row per unit entry of a product's stock detail in a RecyclerView. onCreateViewHolder
 * inflates item_sup_stock, and MyViewHolder looks up its eight TextViews once per row view.
 * onBindViewHolder then copies the entry's unit name, barcode, times, weight, volume, price,
 * on-sale and retail price values into them. The list is kept by reference, so a caller that
 * changes it must notify the adapter before the rows update.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.SpuStockDetailBean;

import java.util.List;

public class SpuStockDetailAdapter extends RecyclerView.Adapter<SpuStockDetailAdapter.MyViewHolder> {

    private Context mContext;
    /**
     * Stored as given rather than copied, and may be null, which getItemCount treats as an empty
     * list.
     */
    private List<SpuStockDetailBean.ResultEntity.Uom_infoEntity> mList;

    public SpuStockDetailAdapter(Context context, List<SpuStockDetailBean.ResultEntity.Uom_infoEntity> data) {
        mContext = context;
        mList=data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it; the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(
                R.layout.item_sup_stock, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Every field is set on each bind, so a recycled holder keeps no text from the row it
        // showed before.
        SpuStockDetailBean.ResultEntity.Uom_infoEntity detailEntity=mList.get(position);
        holder.tv_uin_name.setText(detailEntity.getUnit_name());
        holder.tv_code.setText(detailEntity.getBarcode());
        holder.tv_double.setText(detailEntity.getTimes());
        holder.tv_weight.setText(detailEntity.getWeight());
        holder.tv_volume.setText(detailEntity.getVolume());
        holder.tv_price.setText(detailEntity.getPrice());
        holder.tv_sale.setText(detailEntity.getOn_sale());
        holder.tv_retailPrice.setText(detailEntity.getRetailPrice());
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so onBindViewHolder is never reached and the list is
        // never dereferenced.
        return mList==null?0:mList.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_uin_name;
        TextView tv_code;
        TextView tv_double;
        TextView tv_weight;
        TextView tv_volume;
        TextView tv_price;
        TextView tv_sale;
        TextView tv_retailPrice;

        /**
         * Each id must exist in item_sup_stock; a missing one leaves its field null and the
         * matching setText in onBindViewHolder throws.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_uin_name = (TextView) itemView.findViewById(R.id.tv_units_name);
            tv_code = (TextView) itemView.findViewById(R.id.tv_code);
            tv_double = (TextView) itemView.findViewById(R.id.tv_double);
            tv_weight = (TextView) itemView.findViewById(R.id.tv_weight);
            tv_volume = (TextView) itemView.findViewById(R.id.tv_volume);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_sale = (TextView) itemView.findViewById(R.id.tv_sale);
            tv_retailPrice = (TextView) itemView.findViewById(R.id.tv_retailPrice);
        }
    }
}
