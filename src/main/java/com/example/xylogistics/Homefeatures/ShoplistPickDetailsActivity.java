/*
 * Shows one pick-up order and the sale orders bundled into it, and each sale order opens its own
 * detail screen. Loading runs in two steps. First the base onCreate calls requestDetail(true), and
 * a code-0 reply reaches showDetail, which fills the order, shop and supplier views, stores
 * detail, and then asks for the bundled sale orders with the pick-up id from that reply. That
 * second reply refills saleOrders, the list given to the adapter, and switches between the list
 * and its empty text. The shop image opens full size once detail is set.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.adapter.ShoplistPickDetailsAdapter;
import com.example.xylogistics.bean.ShopPickDetailBean;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 自提单详情: one pick-up order (ShopPickDetailBean, COUNTERMAN_ZITI_ORDER_DETAIL_V2) and the sale
 * orders it bundles (COUNTERMAN_ZITI_SALE_ORDER_DETAIL); a sale order opens its own detail.
 */
public class ShoplistPickDetailsActivity extends DetailsBaseActivity {

    private TextView tv_order_state, tv_order_num, tv_order_date, tv_pick_time, tv_ziti_name, tv_ziti_tel, tv_user_name;
    private ImageView iv_shop;
    private TextView tv_shop_name, tv_shop_contact, tv_shop_tel, tv_other_tel, tv_address;
    private TextView tv_supplier_name, tv_supplier_contact, tv_supplier_tel;
    private ListView lv_sale_orders;
    private TextView tv_sale_empty;

    private String orderId = "";
    /**
     * Null until the first code-0 reply; the shop-image click checks it before use.
     */
    private ShopPickDetailBean.ResultBean detail;
    /**
     * Holds the rows of the sale-order list. It is given to the adapter in initUI, cleared and
     * refilled by requestSaleOrders, and indexed by position on item clicks.
     */
    private ArrayList<HashMap<String, Object>> saleOrders = new ArrayList<>();
    private ShoplistPickDetailsAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_shoplist_pick_details;
    }

    @Override
    protected String titleText() {
        return "自提单详情";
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
        tv_pick_time = (TextView) findViewById(R.id.tv_pick_time);
        tv_ziti_name = (TextView) findViewById(R.id.tv_ziti_name);
        tv_ziti_tel = (TextView) findViewById(R.id.tv_ziti_tel);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_contact = (TextView) findViewById(R.id.tv_shop_contact);
        tv_shop_tel = (TextView) findViewById(R.id.tv_shop_tel);
        tv_other_tel = (TextView) findViewById(R.id.tv_other_tel);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_supplier_name = (TextView) findViewById(R.id.tv_supplier_name);
        tv_supplier_contact = (TextView) findViewById(R.id.tv_supplier_contact);
        tv_supplier_tel = (TextView) findViewById(R.id.tv_supplier_tel);
        lv_sale_orders = (ListView) findViewById(R.id.lv_sale_orders);
        tv_sale_empty = (TextView) findViewById(R.id.tv_sale_empty);
        // The adapter is built on saleOrders before any load, so the list starts empty.
        adapter = new ShoplistPickDetailsAdapter(mContext, saleOrders);
        lv_sale_orders.setAdapter(adapter);
        lv_sale_orders.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The position indexes saleOrders directly, as no header is added to this list;
                // the row's orderId string becomes the next screen's extra.
                bundle.putString("orderId", saleOrders.get(position).get("orderId").toString());
                Intent intent = new Intent(mContext, StoresTheOrderDetailsActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap before the load, or on an order with no shop image, does nothing.
                if (detail == null || TextUtils.isEmpty(detail.getShopImage())) {
                    return;
                }
                ArrayList<String> imgs = new ArrayList<String>();
                imgs.add(detail.getShopImage());
                // The viewer gets the tapped image and a list holding only that image.
                ShowOriginPicActivity.navigateTo(ShoplistPickDetailsActivity.this, detail.getShopImage(), imgs);
            }
        });
    }

    @Override
    public void requestDetail(boolean show) {
        // Posts the stored partnerId (default "") together with the order id.
        requestDetail(IPAPI.COUNTERMAN_ZITI_ORDER_DETAIL_V2, "counterman_ziti_order_detail_v2",
                server.counterman_ziti_order_detail_v2(SpUtils.getString(mContext, "partnerId", ""), orderId), show);
    }

    /** Shows the pick-up order, then loads the sale orders it bundles. */
    @Override
    protected void showDetail(String result) {
        // If the reply lacks result, the next line throws; the base toasts 数据解析错误, and the sale
        // orders are never requested.
        detail = BaseApplication.mGson.fromJson(result, ShopPickDetailBean.class).getResult();
        tv_order_num.setText(detail.getOrderNum());
        tv_order_date.setText(detail.getOrderDate());
        tv_pick_time.setText(detail.getPickTime());
        tv_ziti_name.setText(detail.getZiti_name());
        tv_ziti_tel.setText(detail.getZiti_tel());
        // The category is added in full-width brackets only when it is set: with a category the
        // line reads "name（category）", and without one the name stands alone.
        String creator = detail.getUserName();
        if (!TextUtils.isEmpty(detail.getCategoryName())) {
            creator = creator + "（" + detail.getCategoryName() + "）";
        }
        tv_user_name.setText(creator);
        tv_shop_name.setText(detail.getShopName());
        tv_shop_contact.setText(detail.getShopContact());
        tv_shop_tel.setText(detail.getShopTel());
        tv_other_tel.setText(detail.getOtherTel());
        tv_address.setText(detail.getAddress());
        // An empty image address is passed as "http" instead, with mdzwt as the placeholder
        // drawable.
        GlideUtils.loadImage(mContext, TextUtils.isEmpty(detail.getShopImage()) ? "http" : detail.getShopImage(), R.drawable.mdzwt, iv_shop);
        tv_supplier_name.setText(detail.getSupplierName());
        tv_supplier_contact.setText(detail.getSupplierContact());
        tv_supplier_tel.setText(detail.getSupplierTel());
        //订单状态（-3:已取消 -2：待提交  -1：可分拣 1：待分拣 2：已分拣 3：已完成）
        int orderState = detail.getOrderState();
        // Values outside the listed states leave the state text and colour unchanged.
        if (orderState == -3) {
            tv_order_state.setText("已取消");
            tv_order_state.setTextColor(getResources().getColor(R.color.gray_1));
        } else if (orderState == -2) {
            tv_order_state.setText("待提交");
            tv_order_state.setTextColor(Color.parseColor("#F14646"));
        } else if (orderState == -1) {
            tv_order_state.setText("可分拣");
            tv_order_state.setTextColor(Color.parseColor("#FF8519"));
        } else if (orderState == 1) {
            tv_order_state.setText("待分拣");
            tv_order_state.setTextColor(Color.parseColor("#198BFF"));
        } else if (orderState == 2) {
            tv_order_state.setText("已分拣");
            tv_order_state.setTextColor(Color.parseColor("#6463D5"));
        } else if (orderState == 3) {
            tv_order_state.setText("已完成");
            tv_order_state.setTextColor(Color.parseColor("#4C8D9C"));
        }
        // Runs only after the views above are filled, so a throw earlier in this method skips it.
        // The pick-up id is made a string by concatenation, and the order id is sent again with
        // it.
        requestSaleOrders(detail.getZiti_id() + "");
    }

    /**
     * The sale orders bundled into this pick-up order, as rows of ShoplistPickDetailsAdapter
     * (orderId, orderNum, shopName, saleNum, shopTel, orderState).
     */
    private void requestSaleOrders(String zitiId) {
        // Sends partnerId, this order's id and the pick-up id from the first reply; no loading
        // dialog is shown for this request.
        Map<String, String> params = server.counterman_ziti_sale_order_detail(SpUtils.getString(mContext, "partnerId", ""), orderId, zitiId);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_ZITI_SALE_ORDER_DETAIL, "counterman_ziti_sale_order_detail", params, new VolleyInterface(getApplication(),
                VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                // The list is cleared first, so a refused reply or one that fails to parse leaves
                // an empty list and shows the empty text.
                saleOrders.clear();
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        if (results.getString("code").equals("0")) {
                            JSONArray list = results.getJSONArray("result");
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject o = list.getJSONObject(i);
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                // Each field is read with getString, which throws on a missing
                                // key, and the rows added before that stay. If the third of three
                                // rows lacks shopTel, two rows are shown.
                                map.put("orderId", o.getString("orderId"));
                                map.put("orderNum", o.getString("orderNum"));
                                map.put("shopName", o.getString("shopName"));
                                map.put("saleNum", o.getString("saleNum"));
                                map.put("shopTel", o.getString("shopTel"));
                                map.put("orderState", o.getString("orderState"));
                                saleOrders.add(map);
                            }
                        } else {
                            // A refusal is only toasted, and the list stays empty.
                            showToast(results.getString("error"));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs for every reply that reaches onSuccess, parsed or not, so the views match
                // saleOrders afterwards.
                adapter.notifyDataSetChanged();
                // Comes after the adapter is notified, so the height is taken from the refilled
                // rows.
                UiStartUtil.setListViewHeightBasedOnChildren(lv_sale_orders);
                // Exactly one of the list and the empty text is visible; with zero rows,
                // tv_sale_empty shows.
                lv_sale_orders.setVisibility(saleOrders.size() > 0 ? View.VISIBLE : View.GONE);
                tv_sale_empty.setVisibility(saleOrders.size() > 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onError(VolleyError error) {
                // A network error leaves the previous rows and their visibility unchanged and
                // shows a short toast.
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
