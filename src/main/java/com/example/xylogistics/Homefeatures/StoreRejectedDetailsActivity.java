package com.example.xylogistics.Homefeatures;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.StoreRejectedDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;

/**
 * 拒收单详情: one refused delivery (StoreRejectedDetailBean, COUNTERMAN_REFUSE_ORDER_DETAIL_V2); its
 * refused products open in StoreRejectedProductsActivity. Refused deliveries are created by the
 * drivers, so this screen only shows them.
 */
public class StoreRejectedDetailsActivity extends DetailsBaseActivity {

    private TextView tv_order_state, tv_order_num, tv_order_date, tv_refuse_reason;
    private ImageView iv_shop;
    private TextView tv_shop_name, tv_shop_contact, tv_shop_tel, tv_other_tel, tv_shop_address;
    private TextView tv_check, tv_in, tv_over_name, tv_car, tv_stor, tv_supplier;

    private String orderId = "";
    private String shopImage = "";

    @Override
    protected int layoutId() {
        return R.layout.activity_store_rejected_details;
    }

    @Override
    protected String titleText() {
        return "拒收单详情";
    }

    @Override
    protected void readExtras(Bundle extras) {
        orderId = extras.getString("orderId", "");
    }

    @Override
    protected void initUI() {
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_order_date = (TextView) findViewById(R.id.tv_order_date);
        tv_refuse_reason = (TextView) findViewById(R.id.tv_refuse_reason);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_contact = (TextView) findViewById(R.id.tv_shop_contact);
        tv_shop_tel = (TextView) findViewById(R.id.tv_shop_tel);
        tv_other_tel = (TextView) findViewById(R.id.tv_other_tel);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
        tv_check = (TextView) findViewById(R.id.tv_check);
        tv_in = (TextView) findViewById(R.id.tv_in);
        tv_over_name = (TextView) findViewById(R.id.tv_over_name);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_stor = (TextView) findViewById(R.id.tv_stor);
        tv_supplier = (TextView) findViewById(R.id.tv_supplier);
        findViewById(R.id.ll_products).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                Intent intent = new Intent(mContext, StoreRejectedProductsActivity.class);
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
                ShowOriginPicActivity.navigateTo(StoreRejectedDetailsActivity.this, shopImage, imgs);
            }
        });
    }

    @Override
    public void requestDetail(boolean show) {
        requestDetail(IPAPI.COUNTERMAN_REFUSE_ORDER_DETAIL_V2, "counterman_refuse_order_detail_v2",
                server.counterman_refuse_order_detail_v2(orderId), show);
    }

    @Override
    protected void showDetail(String result) {
        StoreRejectedDetailBean.ResultEntity d = BaseApplication.mGson.fromJson(result, StoreRejectedDetailBean.class).getResult();
        tv_order_num.setText(d.getOrderNum());
        tv_order_date.setText(d.getOrderDate());
        tv_refuse_reason.setText(d.getRefuseReason());
        shopImage = d.getShopImage();
        GlideUtils.loadImage(mContext, TextUtils.isEmpty(shopImage) ? "http" : shopImage, R.drawable.mdzwt, iv_shop);
        tv_shop_name.setText(d.getShopName());
        tv_shop_contact.setText(d.getShopContact());
        tv_shop_tel.setText(d.getShopTel());
        tv_other_tel.setText(d.getOtherTel());
        tv_shop_address.setText(d.getShopAddress());
        tv_check.setText(DetailsText.person(d.getCheckName(), d.getCheckCategory(), d.getCheckTel()));
        tv_in.setText(DetailsText.person(d.getInName(), d.getInCategory(), d.getInTel()));
        tv_over_name.setText(d.getCarName());
        tv_car.setText(DetailsText.car(d.getCarNumber(), d.getCarWeight(), d.getCarVolume()));
        tv_stor.setText(DetailsText.person(d.getStorName(), d.getStorCategory(), d.getStorTel()));
        tv_supplier.setText(DetailsText.person(d.getSupplierName(), d.getSupplierContact(), d.getSupplierTel()));
        // 状态: 1待审核 2待入库 3已入库 4已拒绝
        switch (d.getOrderState()) {
            case 1:
                tv_order_state.setText("待审核");
                tv_order_state.setTextColor(getResources().getColor(R.color.color_order_psz));
                break;
            case 2:
                tv_order_state.setText("待入库");
                tv_order_state.setTextColor(getResources().getColor(R.color.color_order_uncollected));
                break;
            case 3:
                tv_order_state.setText("已入库");
                tv_order_state.setTextColor(getResources().getColor(R.color.color_order_orange));
                break;
            case 4:
                tv_order_state.setText("已拒绝");
                tv_order_state.setTextColor(getResources().getColor(R.color.black_35));
                break;
            default:
                tv_order_state.setText("");
                break;
        }
    }
}
