/*
 * Lists the products of one order in two modes, signed-for and rejected, chosen by the isSignIn
 * flag. initDate creates one adapter over a single productList that lives for the whole screen,
 * sets the row toggle listener, and wires the two tabs. Each tab click restyles the tabs, clears
 * the list and calls updategoodsOrder for its mode. The reply's products are appended to the
 * shared list, and the adapter is told which mode it draws. The tab bar and its count bubbles are
 * shown only when the order state passed in the intent is "6".
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.ViewCargoRejectionDtailsAdapter;
import com.example.xylogistics.bean.ProductDetailBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ViewCargoRejectionDtailsActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView tv_title;
    private ListView sp_list;
    private String orderId;
    private ViewCargoRejectionDtailsAdapter viewCargoRejectionDtailsAdapter;
    private List<ProductDetailBean.ResultBean.ProductBean> productList;
    private Get2Api server;
    private Map<String, String> params;
    private String url;
    private String tag;
    private Context context;

    private LinearLayout ll_tab;
    private TextView tv_qs;
    private TextView tv_js;

    private LinearLayout layout_empty;
    private LinearLayout ll_sign;
    private View view_sign;
    private LinearLayout ll_rejection;
    private View view_rejection;

    private TextView tv_sign_num;//已签收数量
    private TextView tv_rejection_num;//已拒收数量

    /**
     * True selects the signed-for request and row style, false the rejected one. It starts true so
     * that the first load from initDate matches the signed-for tab, which initDate colors as
     * selected.
     */
    private boolean isSignIn = true;//签收或拒收

    /**
     * The field and the read in onCreate both default to an empty string, so the "6" comparison in
     * onSuccess never sees null.
     */
    private String orderState="";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.addActivity(this);
        context = this;
        setContentView(R.layout.activity_viewcargorejectiondtails);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // getExtras is used without a check, so the starting intent must carry extras.
        orderId = getIntent().getExtras().getString("orderId");
        orderState = getIntent().getExtras().getString("orderState","");
        initUI();
        initDate();
    }

    public void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        sp_list = (ListView) findViewById(R.id.sp_list);
        ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
        tv_qs = (TextView) findViewById(R.id.tv_qs);
        tv_js = (TextView) findViewById(R.id.tv_js);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        ll_sign = (LinearLayout) findViewById(R.id.ll_sign);
        view_sign = (View) findViewById(R.id.view_sign);
        ll_rejection = (LinearLayout) findViewById(R.id.ll_rejection);
        view_rejection = (View) findViewById(R.id.view_rejection);
        tv_sign_num = (TextView) findViewById(R.id.tv_sign_num);
        tv_rejection_num = (TextView) findViewById(R.id.tv_rejection_num);

    }

    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tv_title.setText("商品信息");
        tv_qs.setTextColor(Color.parseColor("#0091FF"));

        // The list and the adapter are created once here and never replaced. Later loads clear and
        // refill this same list, which is why the row listener can index productList with the
        // adapter's position.
        productList = new ArrayList<>();
        viewCargoRejectionDtailsAdapter = new ViewCargoRejectionDtailsAdapter(context, productList);
        sp_list.setAdapter(viewCargoRejectionDtailsAdapter);
        viewCargoRejectionDtailsAdapter.setOnItemUpdateClickListener(new ViewCargoRejectionDtailsAdapter.onItemUpdateListener() {
            @Override
            public void onUpdateClick(int i) {
                // Flips the tapped row's show flag, so an expanded row collapses and a collapsed
                // one expands, then redraws the list.
                ProductDetailBean.ResultBean.ProductBean productBean = productList.get(i);
                boolean show = productBean.isShow();
                show = !show;
                productBean.setShow(show);
                viewCargoRejectionDtailsAdapter.notifyDataSetChanged();

            }
        });


        ll_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_qs.setTextColor(Color.parseColor("#0091FF"));
                tv_js.setTextColor(Color.parseColor("#000000"));
                tv_sign_num.setBackgroundResource(R.drawable.icon_bubble_select);
                tv_rejection_num.setBackgroundResource(R.drawable.icon_bubble);

                view_sign.setVisibility(View.VISIBLE);
                view_rejection.setVisibility(View.GONE);
                isSignIn = true;
                // Clearing is needed because onSuccess uses addAll; without it, the previous tab's
                // products would stay above the new ones. Notifying right away also empties the
                // visible list while the request runs.
                productList.clear();
                viewCargoRejectionDtailsAdapter.notifyDataSetChanged();
                updategoodsOrder();

            }
        });

        ll_rejection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                tv_qs.setTextColor(Color.parseColor("#000000"));
                tv_js.setTextColor(Color.parseColor("#0091FF"));
                tv_sign_num.setBackgroundResource(R.drawable.icon_bubble);
                tv_rejection_num.setBackgroundResource(R.drawable.icon_bubble_select);

                // This tab also makes sp_list visible and hides layout_empty before loading. The
                // sign tab leaves their visibility as it is.
                isSignIn = false;
                sp_list.setVisibility(View.VISIBLE);
                layout_empty.setVisibility(View.GONE);
                productList.clear();
                viewCargoRejectionDtailsAdapter.notifyDataSetChanged();
                view_sign.setVisibility(View.GONE);
                view_rejection.setVisibility(View.VISIBLE);
                updategoodsOrder();

            }
        });

        updategoodsOrder();

    }


    public void updategoodsOrder() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();

        // The mode picks the endpoint and the parameters. Both modes post with the same tag string
        // set below.
        if (isSignIn) {
            params = server.counterman_get_order_product_info(orderId);
            url = IPAPI.COUNTERMAN_GET_ORDER_PRODUCT_INFO;
        } else {
            params = server.counterman_refuse_get_product_info_v2(orderId, orderId);
            url = IPAPI.COUNTERMAN_REFUSE_GET_PRODUCT_INFO_V2;
        }
        tag = "counterman_get_order_product_info";


        VolleyRequest.requestPost(getApplication(), url, tag, params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                if (null != result) {
                    try {

                        ProductDetailBean productDetailBean = BaseApplication.mGson.fromJson(result, ProductDetailBean.class);
                        int code = productDetailBean.getCode();
                        if (code == 0) {
                            // Counts come from different places per mode. In signed-for mode, the
                            // rejected total and the sale count are read from the result itself.
                            // In rejected mode, only the rejected total is refreshed, from the
                            // result's data object, so the sign count keeps its last signed-for
                            // value. For any other order state, the whole tab bar is hidden.
                            if("6".equals(orderState)){
                                ll_tab.setVisibility(View.VISIBLE);
                                tv_rejection_num.setVisibility(View.VISIBLE);
                                if(isSignIn){
                                    tv_rejection_num.setText(productDetailBean.getResult().getRefuseTotalNum() + "");
                                    tv_sign_num.setText(productDetailBean.getResult().getSaleNum() + "");
                                }else {
                                    tv_rejection_num.setText(productDetailBean.getResult().getData().getRefuseTotalNum()+"");
                                }
                            }else {
                                ll_tab.setVisibility(View.GONE);
                            }
                            ProductDetailBean.ResultBean resultBean = productDetailBean.getResult();
                            // If the reply has no product list, addAll throws. The catch below
                            // then shows a parse-error toast, and the list stays empty because it
                            // was cleared before the request.
                            productList.addAll(resultBean.getProduct());
                            // The mode is set after the data is added, and the following
                            // notifyDataSetChanged redraws the rows with both.
                            viewCargoRejectionDtailsAdapter.setIsSignIn(isSignIn);
                            viewCargoRejectionDtailsAdapter.notifyDataSetChanged();
                        } else {
                            String error = productDetailBean.getError();
                            showDialog(error, true);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("数据解析错误");

                    }
                }
                // This is outside the try block, so the loading dialog closes for null, rejected
                // and unparseable replies alike.
                dismissLoadingDialog();

            }

            @Override


            public void onError(VolleyError volleyError) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(volleyError,
                        getApplication()), Toast.LENGTH_SHORT).show();
            }

        });
    }


}
