/*
 * Shows the product lines of one order in a list. onCreate reads the order id and a type code from
 * the intent extras, initUI binds the views, and initDate wires the back button, sets the title
 * and starts updategoodsOrder. The type code picks the request parameters, endpoint URL and
 * request tag. A successful reply's product list becomes a new adapter's data, and UpdateIsShow
 * then lets each row toggle its expanded flag. The request callback and the row listener share
 * productList, the adapter and the list view through fields.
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
import com.example.xylogistics.adapter.ViewCargoDtailsAdapter;
import com.example.xylogistics.bean.ProductDetailBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;

import java.util.List;
import java.util.Map;

public class ViewCargoDtailsActivity extends BaseActivity{
    private LinearLayout img_back;
    private TextView tv_title;
    private ListView sp_list;
    private String orderId;
    private ViewCargoDtailsAdapter viewCargoDtailsAdapter;
    private List<ProductDetailBean.ResultBean.ProductBean> productList;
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
        // Both extras are read without a null check, so the starting intent must carry extras with
        // orderId and type. type must also be non-null, because updategoodsOrder calls equals on
        // it.
        orderId = getIntent().getExtras().getString("orderId");
        type = getIntent().getExtras().getString("type");

        initUI();
        initDate();
    }

    public void initUI(){
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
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
        // The dialog is closed at the end of onSuccess and in onError, so each way the request
        // ends closes it.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();


        // Types 1 and 2 build the same parameters but post to different URLs. Type 3 passes
        // orderId with a second argument of "0", and type 4 uses the order product info call. Any
        // other value leaves params, url and tag as they were, which is null on the first call.
        if(type.equals("1")){
            params = server.counterman_fast_fast_get_fast_productinfo_v2( orderId);
            url = IPAPI.COUNTERMAN_FAST_FAST_GET_FAST_PRODUCTINFO_V2;
            tag = "counterman_fast_fast_get_fast_productinfo_v2";
        }else if(type.equals("2")){
            params = server.counterman_fast_fast_get_fast_productinfo_v2( orderId);
            url = IPAPI.COUNTERMAN_GET_UNORDER_PRODUCTINFO_V2;
            tag = "counterman_get_unorder_productinfo_v2";
        }else if(type.equals("3")){

            params = server.counterman_refuse_get_product_info_v2( orderId,"0");
            url = IPAPI.COUNTERMAN_REFUSE_GET_PRODUCT_INFO_V2;
            tag = "counterman_refuse_get_product_info_v2";
        }else if(type.equals("4")){
            params = server.counterman_get_order_product_info(orderId);
            url = IPAPI.COUNTERMAN_GET_ORDER_PRODUCT_INFO;
            tag = "counterman_get_order_product_info";
        }



        VolleyRequest.requestPost(getApplication(), url, tag, params, new VolleyInterface(getApplication(),VolleyInterface.mListener,VolleyInterface.mErrorListener) {

            @Override
            public void onSuccess(String result) {
                if(null!= result){
                    try {
                        // Gson parses the raw reply, and a code of 0 means success. Any other code
                        // shows the server's error text in a dialog. An exception thrown while
                        // parsing or reading the result, such as a missing result object, is
                        // caught and shown as a parse-failure toast.
                        ProductDetailBean productDetailBean = BaseApplication.mGson.fromJson(result, ProductDetailBean.class);
                        int code = productDetailBean.getCode();
                        if(code==0){
                            ProductDetailBean.ResultBean resultBean = productDetailBean.getResult();
                            productList = resultBean.getProduct();
                            // A fresh adapter is built on each successful load, so UpdateIsShow
                            // has to run after it to attach the toggle listener to that adapter.
                            // When the product list is null, any previous adapter stays on the
                            // list view.
                            if(productList!=null){
                                viewCargoDtailsAdapter = new ViewCargoDtailsAdapter(context, productList);
                                sp_list.setAdapter(viewCargoDtailsAdapter);
                                UpdateIsShow();
                            }

                        }else{
                            String error = productDetailBean.getError();
                            showDialog(error,true);
                        }

                    } catch (Exception e) {

                        e.printStackTrace();
                        Toast.makeText(getApplicationContext(), "数据解析失败", Toast.LENGTH_SHORT).show();
                    }
                }
                // This sits outside both the null check and the try block, so it runs for null,
                // successful, rejected and unparseable replies alike.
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



    /**
     * The position i from the adapter indexes productList directly, which works because the
     * adapter was built on this same list. For example, tapping a row whose show flag is false
     * sets it to true and redraws the list.
     */
    public void UpdateIsShow(){
        viewCargoDtailsAdapter.setOnItemUpdateClickListener(new ViewCargoDtailsAdapter.onItemUpdateListener() {
            @Override
            public void onUpdateClick(int i) {
                ProductDetailBean.ResultBean.ProductBean productBean = productList.get(i);
                boolean show = productBean.isShow();
                show = !show;
                productBean.setShow(show);
                viewCargoDtailsAdapter.notifyDataSetChanged();
            }
        });
    }
}
