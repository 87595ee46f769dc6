/*
 * Shows one emergency delivery order, read-only. The base onCreate reads orderId, sets up the
 * views through initUI and calls requestDetail(true), which posts the stored partnerId with
 * orderId. A code-0 reply reaches showDetail, which copies the fields into the views, builds the
 * people and vehicle lines with DetailsText, and picks the state text and colour from the order
 * state. The products link passes only the id, so the products are not read from this reply.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.EmergencyOrderDetailBean;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.SpUtils;

/**
 * 紧急配送详情: one emergency order (EmergencyOrderDetailBean, COUNTERMAN_FAST_FAST_ORDER_DETAIL_V2).
 * The buyer is carried in the shop fields; its products open in ViewCargoDtailsActivity type "1".
 */
public class EmergencyDetailsActivity extends DetailsBaseActivity {

    private TextView tv_order_state, tv_order_num, tv_pick_time;
    private TextView tv_shop_name, tv_shop_tel, tv_shop_address;
    private TextView tv_counterman, tv_counterman_date, tv_put_person, tv_put_date, tv_put_info,
            tv_over_name, tv_over_date, tv_car, tv_stor, tv_supplier;

    /**
     * The class extends DetailsBaseActivity directly, so it keeps its own id; the id stays "" when
     * the screen opens without extras and is then sent as it is.
     */
    private String orderId = "";

    @Override
    protected int layoutId() {
        return R.layout.activity_emergency_details;
    }

    @Override
    protected String titleText() {
        return "紧急配送详情";
    }

    @Override
    protected void readExtras(Bundle extras) {
        orderId = extras.getString("orderId", "");
    }

    @Override
    protected void initUI() {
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
        findViewById(R.id.ll_products).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the id and type "1" are passed and nothing from the loaded reply is used,
                // so the link also works before the load returns.
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("type", "1");
                Intent intent = new Intent(mContext, ViewCargoDtailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    public void requestDetail(boolean show) {
        // partnerId comes from SpUtils, with "" as the default when none is stored.
        requestDetail(IPAPI.COUNTERMAN_FAST_FAST_ORDER_DETAIL_V2, "counterman_fast_fast_order_detail_v2",
                server.counterman_fast_fast_order_detail_v2(SpUtils.getString(mContext, "partnerId", ""), orderId), show);
    }

    @Override
    protected void showDetail(String result) {
        // If the reply lacks result, d is null and the next line throws; the base catches that and
        // toasts 数据解析错误.
        EmergencyOrderDetailBean.ResultEntity d = BaseApplication.mGson.fromJson(result, EmergencyOrderDetailBean.class).getResult();
        tv_order_num.setText(d.getOrderNum());
        tv_pick_time.setText(d.getPickTime());
        // The buyer's contact name goes into the shop-name view.
        tv_shop_name.setText(d.getShopContact());
        tv_shop_tel.setText(d.getShopTel());
        tv_shop_address.setText(d.getShopAddress());
        // Each person line reads "name（role）  tel" with empty parts dropped, and the line is blank
        // when the name is empty; a name with a role but no phone shows as "name（role）".
        tv_counterman.setText(DetailsText.person(d.getCountermanName(), d.getCountermanCategory(), d.getCountermanTel()));
        tv_counterman_date.setText(d.getCountermanDate());
        tv_put_person.setText(DetailsText.person(d.getPutPerson(), d.getPutCategory(), d.getPutTel()));
        tv_put_date.setText(d.getPutCDate());
        tv_put_info.setText(d.getPutInfo());
        tv_over_name.setText(DetailsText.person(d.getOverName(), d.getOverCategory(), d.getOverTel()));
        tv_over_date.setText(d.getOverWDate());
        // Whole numbers lose their decimals: plate P with weight 5.0 and volume 12.5 shows "P
        // 载重5吨  容积12.5m³", and no plate gives an empty line.
        tv_car.setText(DetailsText.car(d.getCarNumber(), d.getCarWeight(), d.getCarVolume()));
        tv_stor.setText(DetailsText.person(d.getStorName(), d.getStorCategory(), d.getStorTel()));
        // For the supplier, the contact takes the role slot, so it appears inside the brackets.
        tv_supplier.setText(DetailsText.person(d.getSupplierName(), d.getSupplierContact(), d.getSupplierTel()));
        // 订单状态: -3已取消 -1可分拣 1待分拣 2已分拣 3未接单 4派送中 6已完成
        switch (d.getOrderState()) {
            case -3:
                tv_order_state.setText("已取消");
                // The states use colour resources here, while the back-order screen uses literal
                // colours.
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
            // Any other value, such as 5, blanks the text but keeps the previous colour.
            default:
                tv_order_state.setText("");
                break;
        }
    }
}
