package com.example.xylogistics.Homefeatures;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.EmergencyOrderDetailBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.SpUtils;

import java.util.Map;

/**
 * 紧急配送详情: one emergency order (EmergencyOrderDetailBean, COUNTERMAN_FAST_FAST_ORDER_DETAIL_V2).
 * The buyer is carried in the shop fields; its products open in ViewCargoDtailsActivity type "1".
 */
public class EmergencyDetailsActivity extends BaseActivity {

    private Get2Api server;
    private LinearLayout img_back;
    private TextView tv_title;
    private TextView tv_order_state, tv_order_num, tv_pick_time;
    private TextView tv_shop_name, tv_shop_tel, tv_shop_address;
    private TextView tv_counterman, tv_counterman_date, tv_put_person, tv_put_date, tv_put_info,
            tv_over_name, tv_over_date, tv_car, tv_stor, tv_supplier;
    private LinearLayout ll_products;

    private String orderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_emergency_details);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            orderId = extras.getString("orderId", "");
        }
        initUI();
        initDate();
    }

    private void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        tv_pick_time = (TextView) findViewById(R.id.tv_pick_time);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_tel = (TextView) findViewById(R.id.tv_shop_tel);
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
        ll_products = (LinearLayout) findViewById(R.id.ll_products);
    }

    private void initDate() {
        tv_title.setText("紧急配送详情");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_products.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("type", "1");
                Intent intent = new Intent(mContext, ViewCargoDtailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        requestDetail();
    }

    public void requestDetail() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_fast_fast_order_detail_v2(SpUtils.getString(mContext, "partnerId", ""), orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_FAST_FAST_ORDER_DETAIL_V2, "counterman_fast_fast_order_detail_v2", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if (result != null) {
                    try {
                        EmergencyOrderDetailBean bean = BaseApplication.mGson.fromJson(result, EmergencyOrderDetailBean.class);
                        if (bean.getCode() == 0) {
                            showDetail(bean.getResult());
                        } else {
                            showDialog(bean.getError(), true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据解析错误");
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void showDetail(EmergencyOrderDetailBean.ResultEntity d) {
        tv_order_num.setText(d.getOrderNum());
        tv_pick_time.setText(d.getPickTime());
        tv_shop_name.setText(d.getShopContact());
        tv_shop_tel.setText(d.getShopTel());
        tv_shop_address.setText(d.getShopAddress());
        tv_counterman.setText(DetailsText.person(d.getCountermanName(), d.getCountermanCategory(), d.getCountermanTel()));
        tv_counterman_date.setText(d.getCountermanDate());
        tv_put_person.setText(DetailsText.person(d.getPutPerson(), d.getPutCategory(), d.getPutTel()));
        tv_put_date.setText(d.getPutCDate());
        tv_put_info.setText(d.getPutInfo());
        tv_over_name.setText(DetailsText.person(d.getOverName(), d.getOverCategory(), d.getOverTel()));
        tv_over_date.setText(d.getOverWDate());
        tv_car.setText(DetailsText.car(d.getCarNumber(), d.getCarWeight(), d.getCarVolume()));
        tv_stor.setText(DetailsText.person(d.getStorName(), d.getStorCategory(), d.getStorTel()));
        tv_supplier.setText(DetailsText.person(d.getSupplierName(), d.getSupplierContact(), d.getSupplierTel()));
        // 订单状态: -3已取消 -1可分拣 1待分拣 2已分拣 3未接单 4派送中 6已完成
        switch (d.getOrderState()) {
            case -3:
                tv_order_state.setText("已取消");
                tv_order_state.setTextColor(getResources().getColor(R.color.gray_1));
                break;
            case -1:
                tv_order_state.setText("可分拣");
                tv_order_state.setTextColor(getResources().getColor(R.color.color_order_collected));
                break;
            case 1:
                tv_order_state.setText("待分拣");
                tv_order_state.setTextColor(getResources().getColor(R.color.bg_main_titleBar));
                break;
            case 2:
                tv_order_state.setText("已分拣");
                tv_order_state.setTextColor(getResources().getColor(R.color.color_order_yfj));
                break;
            case 3:
                tv_order_state.setText("未接单");
                tv_order_state.setTextColor(getResources().getColor(R.color.color_order_wjd));
                break;
            case 4:
                tv_order_state.setText("派送中");
                tv_order_state.setTextColor(getResources().getColor(R.color.color_order_psz));
                break;
            case 6:
                tv_order_state.setText("已完成");
                tv_order_state.setTextColor(getResources().getColor(R.color.color_order_ywc));
                break;
            default:
                tv_order_state.setText("");
                break;
        }
    }
}
