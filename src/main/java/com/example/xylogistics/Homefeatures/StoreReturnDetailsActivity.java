package com.example.xylogistics.Homefeatures;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.OrderReturnDetailBean;
import com.example.xylogistics.bean.StoresReturnOrderEvent;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退货单详情: one return order (OrderReturnDetailBean, COUNTERMAN_UNORDER_UNORDER_DETAIL_V2) with its
 * pictures; its products open in ViewCargoReturnDtailsActivity. While no driver has it yet (待提交,
 * 待指派) it can be cancelled or re-ordered as StoreReturnActivity does, which then reloads through
 * StoresReturnOrderEvent.
 */
public class StoreReturnDetailsActivity extends CancelableDetailsActivity {

    private TextView tv_order_state, tv_order_num, tv_order_kind, tv_delivery_type, tv_pick_time, tv_reason, tv_audit_comment;
    private LinearLayout ll_images;
    private TextView tv_no_image;
    private ImageView iv_shop;
    private TextView tv_shop_name, tv_shop_contact, tv_shop_tel, tv_other_tel, tv_shop_address;
    private TextView tv_counterman, tv_counterman_date, tv_put_person, tv_put_date, tv_put_info,
            tv_over_name, tv_over_date, tv_car, tv_stor, tv_supplier;
    private LinearLayout ll_btn;
    private TextView tv_cancel_order, tv_reorder;

    private String shopImage = "";

    @Override
    protected int layoutId() {
        return R.layout.activity_store_return_details;
    }

    @Override
    protected String titleText() {
        return "退货单详情";
    }

    @Override
    protected void initUI() {
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_kind = (TextView) findViewById(R.id.tv_order_kind);
        tv_delivery_type = (TextView) findViewById(R.id.tv_delivery_type);
        tv_pick_time = (TextView) findViewById(R.id.tv_pick_time);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_audit_comment = (TextView) findViewById(R.id.tv_audit_comment);
        ll_images = (LinearLayout) findViewById(R.id.ll_images);
        tv_no_image = (TextView) findViewById(R.id.tv_no_image);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_contact = (TextView) findViewById(R.id.tv_shop_contact);
        tv_shop_tel = (TextView) findViewById(R.id.tv_shop_tel);
        tv_other_tel = (TextView) findViewById(R.id.tv_other_tel);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
        tv_counterman = (TextView) findViewById(R.id.tv_counterman);
        tv_counterman_date = (TextView) findViewById(R.id.tv_counterman_date);
        tv_put_person = (TextView) findViewById(R.id.tv_put_person);
        tv_put_date = (TextView) findViewById(R.id.tv_put_date);
        tv_put_info = (TextView) findViewById(R.id.tv_put_info);
        tv_over_name = (TextView) findViewById(R.id.tv_over_name);
        tv_over_date = (TextView) findViewById(R.id.tv_over_date);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_stor = (TextView) findViewById(R.id.tv_stor);
        tv_supplier = (TextView) findViewById(R.id.tv_supplier);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        tv_cancel_order = (TextView) findViewById(R.id.tv_cancel_order);
        tv_reorder = (TextView) findViewById(R.id.tv_reorder);
        findViewById(R.id.ll_products).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("type", "2");
                Intent intent = new Intent(mContext, ViewCargoReturnDtailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(shopImage)) {
                    return;
                }
                ArrayList<String> imgs = new ArrayList<String>();
                imgs.add(shopImage);
                ShowOriginPicActivity.navigateTo(StoreReturnDetailsActivity.this, shopImage, imgs);
            }
        });
        tv_cancel_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCancel("请确认是否取消该订单？", null, false);
            }
        });
        tv_reorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmCancel("重新下单将取消之前订单", null, true);
            }
        });
    }

    @Override
    public void requestDetail(boolean show) {
        requestDetail(IPAPI.COUNTERMAN_UNORDER_UNORDER_DETAIL_V2, "counterman_unorder_unorder_detail_v2",
                server.counterman_unorder_unorder_detail_v2(SpUtils.getString(mContext, "partnerId", ""), orderId), show);
    }

    @Override
    protected void showDetail(String result) {
        OrderReturnDetailBean.ResultEntity d = BaseApplication.mGson.fromJson(result, OrderReturnDetailBean.class).getResult();
        tv_order_num.setText(d.getOrderNum());
        String orderKind = d.getOrderKind();
        if ("3".equals(orderKind)) {
            tv_order_kind.setText("城区订单");
        } else if ("2".equals(orderKind)) {
            tv_order_kind.setText("自提订单");
        } else {
            tv_order_kind.setText("普通订单");
        }
        tv_delivery_type.setText("1".equals(d.getDeliveryType()) ? "共享配送" : "商行配送");
        tv_pick_time.setText(d.getPickTime());
        tv_reason.setText(d.getReason());
        tv_audit_comment.setText(d.getAuditComment());
        showImages(d.getImageList());
        shopImage = d.getShopImage();
        GlideUtils.loadImage(mContext, TextUtils.isEmpty(shopImage) ? "http" : shopImage, R.drawable.mdzwt, iv_shop);
        tv_shop_name.setText(d.getShopName());
        tv_shop_contact.setText(d.getShopContact());
        tv_shop_tel.setText(d.getShopTel());
        tv_other_tel.setText(d.getOtherTel());
        tv_shop_address.setText(d.getShopAddress());
        tv_counterman.setText(DetailsText.person(d.getCountermanName(), d.getCountermanCategory(), d.getCountermanTel()));
        tv_counterman_date.setText(d.getCountermanDate());
        tv_put_person.setText(DetailsText.person(d.getPutPerson(), d.getPutCategory(), d.getPutTel()));
        tv_put_date.setText(d.getPutCDate());
        tv_put_info.setText(d.getPutInfo());
        tv_over_name.setText(DetailsText.person(d.getOverName(), d.getOverCategory(),
                TextUtils.isEmpty(d.getOverTel()) ? d.getDriverTel() : d.getOverTel()));
        tv_over_date.setText(d.getOverWDate());
        tv_car.setText(DetailsText.car(d.getCarNumber(), d.getCarWeight(), d.getCarVolume()));
        tv_stor.setText(DetailsText.person(d.getStorName(), d.getStorCategory(), d.getStorTel()));
        tv_supplier.setText(DetailsText.person(d.getSupplierName(), d.getSupplierContact(), d.getSupplierTel()));

        // Same texts and colours as the return list.
        int orderState = d.getOrderState();
        switch (orderState) {
            case 1:
                tv_order_state.setText("待提交");
                tv_order_state.setTextColor(Color.parseColor("#D50000"));
                break;
            case 2:
                tv_order_state.setText("待指派");
                tv_order_state.setTextColor(Color.parseColor("#0288D1"));
                break;
            case 3:
                tv_order_state.setText("未接单");
                tv_order_state.setTextColor(Color.parseColor("#B388FF"));
                break;
            case 4:
                tv_order_state.setText("派送中");
                tv_order_state.setTextColor(Color.parseColor("#00796B"));
                break;
            case 5:
                tv_order_state.setText("已投放");
                tv_order_state.setTextColor(Color.parseColor("#26C6DA"));
                break;
            case 6:
                tv_order_state.setText("待入库");
                tv_order_state.setTextColor(Color.parseColor("#1677FF"));
                break;
            case 7:
                tv_order_state.setText("已入库");
                tv_order_state.setTextColor(Color.parseColor("#F57F17"));
                break;
            case -1:
                tv_order_state.setText("已取消");
                tv_order_state.setTextColor(Color.parseColor("#546E7A"));
                break;
            case -2:
                tv_order_state.setText("已拒绝");
                tv_order_state.setTextColor(Color.parseColor("#455A64"));
                break;
            default:
                tv_order_state.setText("");
                break;
        }
        // Cancelling is possible only before a driver is assigned (待提交, 待指派).
        boolean canCancel = orderState == 1 || orderState == 2;
        tv_cancel_order.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        tv_reorder.setVisibility(canCancel ? View.VISIBLE : View.GONE);
        ll_btn.setVisibility(canCancel ? View.VISIBLE : View.GONE);
    }

    /**
     * One thumbnail per picture; a tap opens the pictures full screen at that one.
     */
    private void showImages(List<String> images) {
        ll_images.removeAllViews();
        final ArrayList<String> list = new ArrayList<String>();
        if (images != null) {
            list.addAll(images);
        }
        int size = (int) (72 * getResources().getDisplayMetrics().density);
        int margin = (int) (8 * getResources().getDisplayMetrics().density);
        for (final String url : list) {
            ImageView iv = new ImageView(mContext);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.rightMargin = margin;
            iv.setLayoutParams(lp);
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GlideUtils.loadImage(mContext, url, R.drawable.spzwt, iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ShowOriginPicActivity.navigateTo(StoreReturnDetailsActivity.this, url, list);
                }
            });
            ll_images.addView(iv);
        }
        ll_images.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
        tv_no_image.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void cancellationOfOrder(boolean reorder) {
        cancelOrder(IPAPI.COUNTERMAN_CANCEL_UNORDER, "counterman_cancel_unorder", new StoresReturnOrderEvent(0, "订单取消成功"), reorder);
    }

    /** Opens NewReturnActivity in mode 3 with the cancelled order, as StoreReturnActivity does. */
    @Override
    protected void reorder() {
        reloadOrder(IPAPI.RELOAD_UNORDER_INFO, "reload_unorder_info", server.reload_unorder_info(orderId,
                SpUtils.getString(getApplication(), "gps_longitude", "") + "," + SpUtils.getString(getApplication(), "gps_latitude", "")),
                NewReturnActivity.class);
    }
}
