/*
 * Shows each ProductBean as a row in gwc_item with its name, a comma-joined list of selected
 * quantities per unit and a total price, and reports taps on the row's delete area to the
 * registered onItemDeleteListener with the row position. getView inflates the layout only when no
 * recycled view is given. It caches the child views in a CabinViewHolder kept as the view's tag,
 * so a reused row only rebinds data. The adapter keeps the caller's list reference, not a copy.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.List;

public class GwcAdapter extends BaseAdapter {
    private Context context;
    private List<ProductBean> list;


    /**
     * Called from every row's delete click; it is read only at click time, so it must be set
     * before a row's delete area is tapped.
     */
    private onItemDeleteListener mOnItemDeleteListener;

    public void setOnItemDeleteClickListener(onItemDeleteListener mOnItemDeleteListener) {
        this.mOnItemDeleteListener = mOnItemDeleteListener;

    }

    public GwcAdapter(Context context, List<ProductBean> selectProductList) {
        this.context = context;
        this.list = selectProductList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
        return list == null ? 0 : list.size();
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
        // A recycled row already carries its holder as tag; only new rows are inflated and have
        // their children looked up.
        CabinViewHolder holder = null;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();

        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.gwc_item, null);
            holder.gwc_product_price = (TextView) convertView.findViewById(R.id.gwc_product_price);
            holder.gwc_name = (TextView) convertView.findViewById(R.id.gwc_name);
            holder.spu_delete = (ImageView) convertView.findViewById(R.id.spu_delete);
            holder.gwc_product_count = (TextView) convertView.findViewById(R.id.gwc_product_count);
            holder.ll_delete = (LinearLayout) convertView.findViewById(R.id.ll_delete);
            convertView.setTag(holder);
        }

        ProductBean productBean = list.get(position);

        holder.gwc_name.setText(productBean.getProductName());
        //  计算商品的数量  以及价格

        StringBuffer sb = new StringBuffer();
        double price = 0;
        int i;
        // Builds the quantity text from result_units_total, taking only units whose selected
        // number is above zero; e.g. 2 of unit "A" and 3 of unit "B" give "2A,3B".
        for (i = 0; i < productBean.getResult_units_total().size(); i++) {
            if (productBean.getResult_units_total().get(i).getSelectNun() > 0) {
                int selectNum = productBean.getResult_units_total().get(i).getSelectNun();
                // Keeps a leading comma off the first entry; later entries are prefixed with one.
                if (sb.toString().length() == 0) {
                    sb.append(selectNum + productBean.getResult_units_total().get(i).getUnits());
                } else {
                    sb.append("," + selectNum + productBean.getResult_units_total().get(i).getUnits());
                }

            }
        }

        // The price comes from result_units, a separate list from the one used for the quantity
        // text. It sums selected number times unit money, so zero selections add nothing; e.g. 2 ×
        // 5.5 + 1 × 3 gives 14.
        for (i = 0; i < productBean.getResult_units().size(); i++) {
            ProductUnitBean unitBean = productBean.getResult_units().get(i);
            double price2 = unitBean.getUnits_money();
            price += MathUtils.multiply(unitBean.getSelectNun(), price2);
        }


        holder.gwc_product_count.setText(sb.toString());
        // Prefixes the currency text from the rmb string resource to the total formatted by
        // MathUtils.priceDataFormat.
        holder.gwc_product_price.setText(context.getResources().getString(R.string.rmb) + MathUtils.priceDataFormat(price));

        // The click listener is set on every bind so a recycled row reports the position it now
        // shows, not the one it was created for.
        holder.ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回调删除接口   删除当前item
                mOnItemDeleteListener.onDeleteClick(v, position);
            }
        });
        // Text sizes and the delete icon size are set through ViewCalculateUtil on every bind, not
        // only when the row is inflated.
        ViewCalculateUtil.setTextSize(holder.gwc_name, 13);
        ViewCalculateUtil.setTextSize(holder.gwc_product_count, 11);
        ViewCalculateUtil.setTextSize(holder.gwc_product_price, 14);
        ViewCalculateUtil.setViewLinearLayoutParam(holder.spu_delete, 18, 18, false);

        return convertView;
    }

    /**
     * Caches one row's child views so findViewById runs only once per inflated row.
     */
    class CabinViewHolder {
        TextView gwc_product_price;
        TextView gwc_name;
        TextView gwc_product_count;
        ImageView spu_delete;
        LinearLayout ll_delete;
    }

    /**
     * Implemented by the list's owner, which receives the clicked view and the row position to
     * remove.
     */
    public interface onItemDeleteListener {
        void onDeleteClick(View view, int position);
    }
}
