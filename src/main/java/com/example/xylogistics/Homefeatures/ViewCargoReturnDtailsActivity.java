/*
 * Shows the product lines of a returned order. onCreate reads the order id from the intent extras
 * and reuses the cargo details layout. initDate then sets the back button and title and starts
 * updategoodsOrder. Every call posts the fast product info parameters to the unordered product
 * info endpoint. A successful reply becomes a new adapter with every row collapsed, and
 * UpdateIsShow attaches the listener that flips a product's expanded flag. productList is shared
 * between the request callback and that listener.
 */
package com.example.xylogistics.Homefeatures;

import android.content.Context;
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
import com.example.xylogistics.adapter.ViewCargoReturnDtailsAdapter;
import com.example.xylogistics.bean.CargoReturnDetailBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;

import java.util.List;
import java.util.Map;

public class ViewCargoReturnDtailsActivity extends BaseActivity{
    private TextView spzl;//商品总量
    private TextView ddje;//订单金额
    private LinearLayout img_back;
    private TextView tv_title;
    private ListView sp_list;
    private String orderId;
    private ViewCargoReturnDtailsAdapter viewCargoDtailsAdapter;
    private List<CargoReturnDetailBean.ResultBean.ProductBean> productList;
    private String type;

    private Get2Api server;
    private Map<String,String> params ;
    private String url;
    private String tag;
    private Context context;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseActivity.addActivity(this);
        context=this;
        setContentView(R.layout.activity_viewcargodtails);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // getExtras is used without a check, so the starting intent must carry extras with
        // orderId.
        orderId = getIntent().getExtras().getString("orderId");
        type = getIntent().getExtras().getString("type");

        initUI();
        initDate();
    }

    public void initUI(){
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        spzl = (TextView) findViewById(R.id.spzl);
        ddje = (TextView) findViewById(R.id.ddje);
        sp_list = (ListView) findViewById(R.id.sp_list);

    }
    public void initDate(){
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               finish();
            }
        });

        tv_title.setText("商品信息");
        updategoodsOrder();

    }


    public void updategoodsOrder(){
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();


            // The parameters, URL and tag are fixed, so every call sends the same request for
            // orderId.
            params = server.counterman_fast_fast_get_fast_productinfo_v2( orderId);
            url = IPAPI.COUNTERMAN_GET_UNORDER_PRODUCTINFO_V2;
            tag = "counterman_get_unorder_productinfo_v2";


        VolleyRequest.requestPost(getApplication(), url, tag, params, new VolleyInterface(getApplication(),VolleyInterface.mListener,VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                if(null!= result){
                    try {
                        CargoReturnDetailBean detailBean = BaseApplication.mGson.fromJson(result, CargoReturnDetailBean.class);
                        int code = detailBean.getCode();
                        if(code==0){
                            productList = detailBean.getResult().getProduct();
                            if(productList!=null){
                                // Every product's show flag is set to false before the adapter is
                                // built, so each row starts collapsed whatever the reply held. For
                                // example, if three products arrive, all three open closed.
                                for (int i = 0; i < productList.size(); i++) {
                                    productList.get(i).setShow(false);
                                }
                                // A new adapter is created on each successful load, so
                                // UpdateIsShow must follow it to attach the toggle listener. A
                                // null product list leaves any previous adapter in place.
                                viewCargoDtailsAdapter = new ViewCargoReturnDtailsAdapter(context, productList);
                                sp_list.setAdapter(viewCargoDtailsAdapter);
                                UpdateIsShow();//下拉框显示影藏
                            }

                        }else{
                            // A nonzero code shows the server's error text as a short toast
                            // instead of a dialog.
                            String error = detailBean.getError();
                            showToast(error);
                        }

                    } catch (Exception e) {

                        // Parse or read failures are only printed as a stack trace and no message
                        // reaches the user. The loading dialog below is still dismissed.
                        e.printStackTrace();
                    }
                }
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


    public void UpdateIsShow(){
        viewCargoDtailsAdapter.setOnItemUpdateClickListener(new ViewCargoReturnDtailsAdapter.onItemUpdateListener() {
            @Override
            public void onUpdateClick(int i) {
                // The position i indexes productList directly, which works because the adapter was
                // built on this same list. Tapping a collapsed row opens it, and a second tap
                // closes it.
                CargoReturnDetailBean.ResultBean.ProductBean productBean = productList.get(i);
                boolean show = productBean.isShow();
                show = !show;
                productBean.setShow(show);
                viewCargoDtailsAdapter.notifyDataSetChanged();


            }
        });

    }


}
