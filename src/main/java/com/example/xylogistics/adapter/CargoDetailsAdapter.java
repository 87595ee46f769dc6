package com.example.xylogistics.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.SaleProductInfoBean;
import com.example.xylogistics.util.MathUtils;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.List;

/**
 * List adapter showing each product with its picked and refused quantities per unit and a price
 * subtotal; the list is held as passed in, not copied.
 */
public class CargoDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<SaleProductInfoBean.ProductEntity> list;//添加产品数据

    private DecimalFormat df = new DecimalFormat("######0.000");

    public CargoDetailsAdapter(Context context, List<SaleProductInfoBean.ProductEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list shows an empty view instead of throwing.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        CabinViewHolder holder;
        if (convertView != null) {
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.cargo_details_list_item, null);
            holder.goods_name = (TextView) convertView.findViewById(R.id.goods_name);
            holder.xj = (TextView) convertView.findViewById(R.id.xj);
            holder.gg = (TextView) convertView.findViewById(R.id.gg);
            holder.sl = (TextView) convertView.findViewById(R.id.sl);
            holder.iv_sp = (ImageView) convertView.findViewById(R.id.iv_sp);
            holder.zp = (ImageView) convertView.findViewById(R.id.zp);
            holder.yh = (ImageView) convertView.findViewById(R.id.yh);
            holder.tv_pay_status = (TextView) convertView.findViewById(R.id.tv_pay_status);
            holder.tv_refuseQty = (TextView) convertView.findViewById(R.id.tv_refuseQty);
            convertView.setTag(holder);
        }
        // Holder fields are rebound on every call, so recycled rows never keep a previous
        // product's text.
        SaleProductInfoBean.ProductEntity productEntity = list.get(position);
        holder.goods_name.setText(productEntity.getProductName());
        holder.gg.setText(productEntity.getProductStandard());

        StringBuffer sb = new StringBuffer();
        StringBuffer sbRefuse = new StringBuffer();
        // For each unit in uom_list, sums product_qty and refuse_qty over every result_units entry
        // sharing its units_id, e.g. entries of 2 and 3 in the same unit give "5" plus the unit
        // name. Units totalling zero are left out.
        for (int i = 0; i < productEntity.getUom_list().size(); i++) {
            SaleProductInfoBean.ProductEntity.Uon_listEntity uon_listEntity = productEntity.getUom_list().get(i);
            int totalNun = 0;
            int refuseNum = 0;
            for (int j = 0; j < productEntity.getResult_units().size(); j++) {
                SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units().get(j);
                //拣货数量计算 start
                if (uon_listEntity.getUnits_id() == unitsEntity.getUnits_id()) {
                    totalNun = totalNun + unitsEntity.getProduct_qty();
                    refuseNum = refuseNum + unitsEntity.getRefuse_qty();
                }
            }
            if (totalNun != 0) {
                sb.append(totalNun + uon_listEntity.getUnits());
            }
            if (refuseNum != 0) {
                sbRefuse.append(refuseNum + uon_listEntity.getUnits());
            } //拣货数量计算 end
        }
        //计算小计金额，模拟真实的销货小计
        double totalPrice = 0;
        double refusePrice = 0;
        // Sums quantity times unit money over all result entries, independent of units_id, so
        // entries with no matching uom_list unit still count toward the price.
        for (int j = 0; j < productEntity.getResult_units().size(); j++) {
            SaleProductInfoBean.ProductEntity.Result_unitsEntity unitsEntity = productEntity.getResult_units().get(j);
            //小计 单位金额 求和
            totalPrice = totalPrice + MathUtils.multiply(unitsEntity.getProduct_qty(), unitsEntity.getUnits_money());
            //退货小计金额 = 退货数量 * 单位金额
            refusePrice = refusePrice + MathUtils.multiply(unitsEntity.getRefuse_qty(), unitsEntity.getUnits_money());
        }
        // With no nonzero unit the quantity shows "0". Pieces are joined with no separator, so the
        // trailing "/" trim only acts if a unit name ends in "/".
        if (TextUtils.isEmpty(sb.toString())) {
            holder.sl.setText("0");
        } else {
            String receiptStr = sb.toString();
            if (receiptStr.endsWith("/")) {
                receiptStr = receiptStr.substring(0, receiptStr.length() - 1);
            }
            holder.sl.setText(receiptStr);
        }
        if (TextUtils.isEmpty(sbRefuse.toString())) {
            holder.tv_refuseQty.setText("0");
        } else {
            String refuseStr = sbRefuse.toString();
            if (refuseStr.endsWith("/")) {
                refuseStr = refuseStr.substring(0, refuseStr.length() - 1);
            }
            holder.tv_refuseQty.setText(refuseStr);
        }
        holder.tv_pay_status.setVisibility(View.VISIBLE);
        holder.xj.setVisibility(View.VISIBLE);
        // The price shown is totalPrice, the picked subtotal; the refused amount is subtracted
        // here but not displayed.
        double d = totalPrice - refusePrice;
        holder.xj.setText(context.getResources().getString(R.string.rmb) + MathUtils.priceDataFormat(totalPrice));
        // The same drawable serves as placeholder and error image, so rows with a failed or
        // missing picture still show a fixed image.
        Picasso.with(context).load(productEntity.getProductImage()).placeholder(R.drawable.errsp).error(R.drawable.errsp).into(holder.iv_sp);
        return convertView;
    }

    static class CabinViewHolder {
        TextView goods_name; //商品名称
        TextView xj; //小计
        TextView gg; //规格
        TextView sl; //数量
        TextView tv_pay_status; //支付状态
        TextView tv_refuseQty;//退货数量
        ImageView iv_sp; //商品图片
        ImageView zp;//赠品标识
        ImageView yh;//优惠标识
    }

    // 设置完成收款的监听
    private OnReceiptMoneyListener mListener;

    public void setOnReceiptMoneyListener(OnReceiptMoneyListener listener) {
        mListener = listener;
    }


    /**
     * 回调接口:收款金额
     */
    public interface OnReceiptMoneyListener {

        public void receiptMoney(String money);
    }
}
