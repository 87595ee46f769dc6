/*
 * Binds a list of customer orders to rows inflated from stores_order_item and forwards row button
 * taps to an OnItemClickListener set by the owner. getView fills order number, date, shop,
 * address, product kind, totals, order type, return marker, delivery type and warehouse kind.
 * Which action buttons and payment labels show is decided in two passes: first by pay state, then
 * by customer order state, so the second pass overrides the first for the cancelled, to-submit and
 * sortable states. Cancel, reorder, collect and print taps reach the listener only when one has
 * been registered, so calling setOnItemClickListener before the list is shown is what makes the
 * buttons do anything.
 */
package com.example.xylogistics.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.bean.StoresOrderListBean;
import com.example.xylogistics.util.GlideUtils;

import java.util.List;

public class StoresTheOrderAdapter extends BaseAdapter {
    private Context context;
    private List<StoresOrderListBean.ResultBean> list;
    /**
     * Stays null until setOnItemClickListener is called; every click handler checks for null and
     * then does nothing.
     */
    OnItemClickListener mListener;

    /**
     * Callbacks for the row actions, each keyed by the order id of the row that was tapped.
     */
    public interface OnItemClickListener {
        void cancelOrder(String orderId);

        void reorder( String orderId);

        /**
         * Receives the amount to collect (the edited total when one differs), then the balance
         * total and the small-money value, all as strings taken straight from the record.
         */
        void collectedMoney( String orderId,  String receipt_money,  String arrears,  String smallMoney);

        void printData(String orderId);
    }

    public StoresTheOrderAdapter(Context context, List<StoresOrderListBean.ResultBean> list) {
        this.context = context;
        // The list is kept by reference; row positions double as item ids, so an id is only
        // meaningful for the list's current order.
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
        CabinViewHolder holder;
        if (convertView != null) {
            // Reusing the holder from the tag avoids repeating the lookups; every field below is
            // reassigned so nothing from the recycled row's earlier order remains.
            holder = (CabinViewHolder) convertView.getTag();
        } else {
            holder = new CabinViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.stores_order_item, null);

            holder.tv_order_num = (TextView) convertView.findViewById(R.id.tv_order_num);
            holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
            holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
            holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            holder.tv_totalPrice = (TextView) convertView.findViewById(R.id.tv_totalPrice);
            holder.tv_kind_num = (TextView) convertView.findViewById(R.id.tv_kind_num);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
            holder.iv_spu = (ImageView) convertView.findViewById(R.id.iv_spu);
            holder.tv_cancel_order = (TextView) convertView.findViewById(R.id.tv_cancel_order);
            holder.tv_reorder = (TextView) convertView.findViewById(R.id.tv_reorder);
            holder.tv_have_received = (TextView) convertView.findViewById(R.id.tv_have_received);
            holder.tv_uncollected = (TextView) convertView.findViewById(R.id.tv_uncollected);
            holder.tv_cancel_payment = (TextView) convertView.findViewById(R.id.tv_cancel_payment);
            holder.ll_print = (LinearLayout) convertView.findViewById(R.id.ll_print);
            holder.tv_order_type = (TextView) convertView.findViewById(R.id.tv_order_type);
            holder.tv_back = (TextView) convertView.findViewById(R.id.tv_back);
            holder.tv_totalPrice_edit = (TextView) convertView.findViewById(R.id.tv_totalPrice_edit);
            holder.tv_pink_type = (TextView) convertView.findViewById(R.id.tv_pink_type);

            holder.tv_warehouse=(TextView) convertView.findViewById(R.id.tv_warehouse);

            convertView.setTag(holder);
        }


        final StoresOrderListBean.ResultBean result = list.get(position);
        // Captured by the click handlers below; it is read once per bind, so a handler always acts
        // on the order this row was last bound to.
        String orderId = result.getOrderId();
        holder.tv_order_num.setText(result.getOrderOrgin());
        holder.tv_date.setText(result.getOrderDate());
        holder.shop_name.setText(result.getShopName());
        holder.tv_address.setText(result.getShopAddress());
        holder.tv_kind_num.setText(result.getProductKind());//产品种类

        // Example: total "100" and edited total "90" show the struck-through original ¥100 next to
        // ¥90. With an empty edited total, or an edited total of "100", only ¥100 shows and the
        // original line is hidden.
        if (!TextUtils.isEmpty(result.getEditAmountTotal()) && !result.getEditAmountTotal().equals(result.getAmountTotal())) {
            holder.tv_totalPrice.setVisibility(View.VISIBLE);
            holder.tv_totalPrice_edit.setText(context.getResources().getString(R.string.rmb) + result.getEditAmountTotal());
            holder.tv_totalPrice.setText(context.getResources().getString(R.string.rmb) + result.getAmountTotal());
        } else {
            holder.tv_totalPrice.setVisibility(View.GONE);
            holder.tv_totalPrice_edit.setText(context.getResources().getString(R.string.rmb) + result.getAmountTotal());
        }
        // The strike flag is OR-ed in on every bind, which leaves it unchanged if it is already
        // set; the field is hidden whenever there is no differing edited total.
        holder.tv_totalPrice.getPaint().setFlags(holder.tv_totalPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

        // Kind "3" and "2" get their own label, colour and background; any other value, including
        // null, is shown as a normal order.
        String orderKind = result.getOrderKind();
        if("3".equals(orderKind)){
            //城区订单
            holder.tv_order_type.setText("城区订单");
            holder.tv_order_type.setTextColor(Color.parseColor("#03BA7A"));
            holder.tv_order_type.setBackgroundResource(R.drawable.bg_round_stroke_3_area);
        }else if("2".equals(orderKind)){
            //自提订单
            holder.tv_order_type.setText("自提订单");
            holder.tv_order_type.setTextColor(Color.parseColor("#FF4D4F"));
            holder.tv_order_type.setBackgroundResource(R.drawable.bg_round_stroke_3_ziti);
        }else {
            //普通订单
            holder.tv_order_type.setText("普通订单");
            holder.tv_order_type.setTextColor(Color.parseColor("#1677FF"));
            holder.tv_order_type.setBackgroundResource(R.drawable.bg_round_stroke_3_general);
        }

        // Null-safe: only the exact value "1" shows the return marker.
        if ("1".equals(result.getIsBack())) {
            holder.tv_back.setVisibility(View.VISIBLE);
        } else {
            holder.tv_back.setVisibility(View.GONE);
        }

        //收款状态:1未付款  2已付款 3已 取消付款   4部分付款
        if (result.getPayState().equals("1")) {
            //未付款
            holder.tv_have_received.setVisibility(View.GONE);

            // Within the unpaid state, cancel and reorder are offered only for customer states -2
            // and -1. The customer-state pass below sets these two buttons again for every state
            // it recognises.
            String customState=result.getCustomState();
            if("-2".equals(customState) || "-1".equals(customState)){
                holder.tv_cancel_order.setVisibility(View.VISIBLE);
                holder.tv_reorder.setVisibility(View.VISIBLE);
            }else {
                holder.tv_cancel_order.setVisibility(View.GONE);
                holder.tv_reorder.setVisibility(View.GONE);
            }

            holder.tv_uncollected.setVisibility(View.VISIBLE);
            holder.tv_uncollected.setText("未收款");
            holder.tv_uncollected.setBackgroundResource(R.drawable.bg_round_red_3);
            holder.tv_cancel_payment.setVisibility(View.GONE);
        } else if(result.getPayState().equals("2")){
            //已付款
            String customState=result.getCustomState();
            // Paid and still in state -2 or -1: the order can still be cancelled or reordered, so
            // the received marker shows instead of the payment label.
            if("-2".equals(customState) || "-1".equals(customState)){
                holder.tv_cancel_order.setVisibility(View.VISIBLE);
                holder.tv_reorder.setVisibility(View.VISIBLE);
                holder.tv_have_received.setVisibility(View.VISIBLE);
                holder.tv_uncollected.setVisibility(View.GONE);
                holder.tv_cancel_payment.setVisibility(View.GONE);
            }else {
                holder.tv_cancel_order.setVisibility(View.GONE);
                holder.tv_reorder.setVisibility(View.GONE);
                holder.tv_have_received.setVisibility(View.GONE);
                holder.tv_uncollected.setVisibility(View.GONE);
                holder.tv_cancel_payment.setVisibility(View.VISIBLE);
                holder.tv_cancel_payment.setText("已收款");
                holder.tv_cancel_payment.setTextColor(context.getResources().getColor(R.color.color_order_ywc));
                holder.tv_cancel_payment.setBackgroundResource(R.drawable.bg_round_white_3);
            }
        }else if(result.getPayState().equals("3")){
            //已取消付款
            holder.tv_have_received.setVisibility(View.GONE);
            holder.tv_cancel_order.setVisibility(View.GONE);
            holder.tv_reorder.setVisibility(View.GONE);
            holder.tv_uncollected.setVisibility(View.GONE);
            // The pay-state checks call equals on getPayState directly, so a null pay state throws
            // before reaching any branch.
            holder.tv_cancel_payment.setTextColor(Color.parseColor("#A7A7A7"));
            holder.tv_cancel_payment.setText("取消收款");
            holder.tv_cancel_payment.setVisibility(View.VISIBLE);
        } else if(result.getPayState().equals("4")){
            //部分付款
            holder.tv_have_received.setVisibility(View.GONE);

            String customState=result.getCustomState();
            if("-2".equals(customState) || "-1".equals(customState)){
                holder.tv_cancel_order.setVisibility(View.VISIBLE);
                holder.tv_reorder.setVisibility(View.VISIBLE);
            }else {
                holder.tv_cancel_order.setVisibility(View.GONE);
                holder.tv_reorder.setVisibility(View.GONE);
            }

            holder.tv_uncollected.setVisibility(View.VISIBLE);
            holder.tv_uncollected.setText("部分收款");
            holder.tv_uncollected.setBackgroundResource(R.drawable.bg_round_yellow);
            holder.tv_cancel_payment.setVisibility(View.GONE);
        }else {
            //无状态也显示取消收款
            holder.tv_have_received.setVisibility(View.GONE);
            // Any pay state other than 1 to 4 is shown like a cancelled payment.
            holder.tv_cancel_order.setVisibility(View.GONE);
            holder.tv_reorder.setVisibility(View.GONE);
            holder.tv_uncollected.setVisibility(View.GONE);
            holder.tv_cancel_payment.setTextColor(Color.parseColor("#A7A7A7"));
            holder.tv_cancel_payment.setText("取消收款");
            holder.tv_cancel_payment.setVisibility(View.VISIBLE);
        }

        //客户商城状态:-4待回库，-3已取消，-2待提交，-1可分拣，1待分拣，2已分拣，3未接单，4派送中，5已完成
        String customState=result.getCustomState();

        // This pass runs after the pay-state pass and overrides it. Example: pay state "2" with
        // customer state "-3" first shows the received label on tv_cancel_payment, then this
        // branch hides every other action and keeps that label. With pay state "1", the unpaid
        // label is hidden and tv_cancel_payment is relabelled as a cancelled collection.
        if("-3".equals(customState)){
            holder.tv_have_received.setVisibility(View.GONE);
            holder.tv_cancel_order.setVisibility(View.GONE);
            holder.tv_reorder.setVisibility(View.GONE);
            holder.tv_uncollected.setVisibility(View.GONE);
            holder.tv_cancel_payment.setVisibility(View.VISIBLE);
            // Pay states 2 and 3 keep the text the pay-state pass already put on
            // tv_cancel_payment; only 1 and 4 need it rewritten here.
            if ("1".equals(result.getPayState()) || "4".equals(result.getPayState())) {
                holder.tv_cancel_payment.setTextColor(Color.parseColor("#A7A7A7"));
                holder.tv_cancel_payment.setText("取消收款");
            }

            holder.tv_order_status.setText("已取消");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.gray_1));
        }else if("-2".equals(customState)){
            //待提交
            holder.tv_order_status.setText("待提交");
            // States -2 and -1 always show cancel and reorder, whatever the pay-state pass
            // decided.
            holder.tv_cancel_order.setVisibility(View.VISIBLE);
            holder.tv_reorder.setVisibility(View.VISIBLE);
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_uncollected));
        }else if("-1".equals(customState)){
            //可分拣
            holder.tv_order_status.setText("可分拣");
            holder.tv_cancel_order.setVisibility(View.VISIBLE);
            holder.tv_reorder.setVisibility(View.VISIBLE);
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_collected));
        }else if("1".equals(customState)){
            //待分拣
            holder.tv_order_status.setText("待分拣");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.bg_main_titleBar));
            holder.tv_cancel_order.setVisibility(View.GONE);
            holder.tv_reorder.setVisibility(View.GONE);
        }else if("2".equals(customState)){
            //已分拣
            holder.tv_order_status.setText("已分拣");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_yfj));
            holder.tv_cancel_order.setVisibility(View.GONE);
            holder.tv_reorder.setVisibility(View.GONE);
        }else if("-4".equals(customState)){
            //待回库
            holder.tv_order_status.setText("待回库");
            holder.tv_order_status.setTextColor(Color.parseColor("#E02020"));
            holder.tv_cancel_order.setVisibility(View.GONE);
            holder.tv_reorder.setVisibility(View.GONE);
        }else if("3".equals(customState)){
            //未接单
            holder.tv_order_status.setText("未接单");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_wjd));
            holder.tv_cancel_order.setVisibility(View.GONE);
            holder.tv_reorder.setVisibility(View.GONE);
        }else if("4".equals(customState)){
            //派送中
            holder.tv_order_status.setText("派送中");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_psz));
            holder.tv_cancel_order.setVisibility(View.GONE);
            holder.tv_reorder.setVisibility(View.GONE);
        }else if("5".equals(customState)){
            //已完成
            holder.tv_order_status.setText("已完成");
            holder.tv_order_status.setTextColor(context.getResources().getColor(R.color.color_order_ywc));
            holder.tv_cancel_order.setVisibility(View.GONE);
            holder.tv_reorder.setVisibility(View.GONE);
        }

        // An empty or null image is replaced with the string "http", so GlideUtils always receives
        // a non-empty value; mdzwt is the drawable argument it is given.
        String shopImage = result.getShopImage();
        if (TextUtils.isEmpty(shopImage)) {
            shopImage="http";
        }
        GlideUtils.loadImage(context, shopImage, R.drawable.mdzwt, holder.iv_spu);
        // The tag and the listener's captured position are both rewritten on each bind, so the
        // check in onClick compares values set by the same getView call.
        holder.tv_cancel_order.setTag(position);
        holder.tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) v.getTag() == position) {
                    if (mListener != null) {
                        mListener.cancelOrder(orderId);
                    }
                }
            }
        });

        holder.tv_reorder.setTag(position);
        holder.tv_reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) v.getTag() == position) {
                    if (mListener != null) {
                        mListener.reorder(orderId);
                    }
                }
            }
        });

        // Only this button's tap calls collectedMoney; it is visible just for unpaid and partly
        // paid orders outside the cancelled state.
        holder.tv_uncollected.setTag(position);
        holder.tv_uncollected.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) v.getTag() == position) {
                    if (mListener != null) {
                        // getAmountTotal must be non-null here, or the click throws. When the two
                        // totals differ and an edited total exists, the edited total is sent.
                        mListener.collectedMoney(orderId, TextUtils.isEmpty(result.getEditAmountTotal()) || result.getAmountTotal().equals(result.getEditAmountTotal()) ? result.getAmountTotal() : result.getEditAmountTotal(),
                                result.getBalanceTotal(), result.getSmallMoney());
                    }
                }
            }
        });

        holder.ll_print.setTag(position);
        holder.ll_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((int) v.getTag() == position) {
                    if (mListener != null) {
                        mListener.printData(orderId);
                    }
                }
            }
        });

        //配送方式:1共享配送 3商行配送 其他客户自提
        if (result.getDeliveryType() == 1) {
            // Delivery type is compared as an int: 1 and 3 have their own labels, and every other
            // value is shown as customer pickup.
            holder.tv_pink_type.setText("共享配送");
        } else if (result.getDeliveryType() == 3){
            holder.tv_pink_type.setText("商行配送");
        } else {
            holder.tv_pink_type.setText("客户自提");
        }

        //1共享仓 其他商行仓
        String floorKind = result.getFloorKind();
        // Only floor kind "1" gets the shared-warehouse label; any other value, including null,
        // gets the other label and background.
        if ("1".equals(floorKind)){
            holder.tv_warehouse.setTextColor(Color.parseColor("#EE0A24"));
            holder.tv_warehouse.setText("共享仓");
            holder.tv_warehouse.setBackgroundResource(R.drawable.bg_round_pink_1);
        }else {
            holder.tv_warehouse.setTextColor(Color.parseColor("#0091FF"));
            holder.tv_warehouse.setText("商行仓");
            holder.tv_warehouse.setBackgroundResource(R.drawable.bg_round_blue_1);
        }

        return convertView;
    }

    /**
     * Holds the row's child views, looked up once per inflated row and reused through the row's
     * tag.
     */
    static class CabinViewHolder {
        TextView tv_order_num, tv_order_status, shop_name, tv_date, tv_totalPrice, tv_kind_num,
                tv_address, tv_cancel_order, tv_reorder, tv_have_received, tv_uncollected, tv_cancel_payment,tv_order_type,
                tv_back, tv_totalPrice_edit, tv_pink_type,tv_warehouse;

        ImageView iv_spu;

        LinearLayout ll_print;
    }

    /**
     * Replaces any earlier listener; the handlers read mListener when tapped, so rows that were
     * bound earlier also use the new one.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }
}
