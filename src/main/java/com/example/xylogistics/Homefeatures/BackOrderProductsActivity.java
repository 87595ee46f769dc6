/*
 * Shows the products of a back order, parsed from a JSON string passed in the launching intent's
 * extras, in a ListView titled 商品信息. onCreate binds the views first, then initDate wires the back
 * button and the list. Each item's update click flips that product's show flag in the parsed list
 * and redraws the adapter, so the flag lives in the product beans themselves.
 */
package com.example.xylogistics.Homefeatures;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.BackOrderProductsAdapter;
import com.example.xylogistics.adapter.BackOrderProductsAdapter2;
import com.example.xylogistics.bean.BackOrderDetailBean;
import com.example.xylogistics.net.Get2Api;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class BackOrderProductsActivity extends BaseActivity{

    private Get2Api server;
    private LinearLayout img_back;
    private TextView tv_title;
    private ListView sp_list;
    private TextView spzl,ddje;
    private String type,orderId;
    private List<BackOrderDetailBean.ResultBean.ProductInfoBean> productList;
    private BackOrderProductsAdapter adapter;
    private BackOrderProductsAdapter2 adapter2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_back_order_products);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        initDate();
    }

    /**
     * Must run before initDate, which uses every view found here.
     */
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
            public void onClick(View v) {
                finish();
            }
        });
        tv_title.setText("商品信息");
        // Without extras, or with an empty jsonData, the list is left without an adapter and shows
        // nothing.
        Bundle extras = getIntent().getExtras();
        if(extras != null){
            String jsonData = extras.getString("jsonData");
            // Bundle.getInt returns 0 when the key is absent, so the adapter then receives state
            // 0.
            int orderState = extras.getInt("orderState");

            if (!TextUtils.isEmpty(jsonData)){
                // The TypeToken keeps the generic element type; with a raw List, Gson would give
                // maps instead of ProductInfoBean objects.
                productList = BaseApplication.mGson.fromJson(jsonData, new TypeToken<List<BackOrderDetailBean.ResultBean.ProductInfoBean>>(){}.getType());
                adapter2 = new BackOrderProductsAdapter2(BackOrderProductsActivity.this, productList);
                sp_list.setAdapter(adapter);

                adapter2.setOrderState(orderState);
                adapter2.setOnItemUpdateClickListener(new BackOrderProductsAdapter2.onItemUpdateListener() {
                    @Override
                    public void onUpdateClick(int position) {
                        // The position is looked up in productList, the list handed to the
                        // adapter, so the toggled flag belongs to the bean the tapped row
                        // displays.
                        BackOrderDetailBean.ResultBean.ProductInfoBean productInfoBean = productList.get(position);
                        productInfoBean.setShow(!productInfoBean.isShow());
                        adapter2.notifyDataSetChanged();
                    }
                });
                sp_list.setAdapter(adapter2);
            }
        }
    }
}
