/*
 * Loads the product lines of one rejected order, identified by the orderId passed in the intent
 * extras, and shows them in a list. onCreate reads orderId, initUI finds the views, and initDate
 * sets the back button and title, then calls updategoodsOrder. On success, updategoodsOrder builds
 * a new adapter over the returned list and calls UpdateIsShow to attach a per-row toggle. Each
 * toggle flips one product's show flag in productList and redraws, so the expanded state lives in
 * the data, not in the views.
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
import com.example.xylogistics.adapter.StoreRejectedProductsAdapter;
import com.example.xylogistics.bean.ProductDetailBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;

import java.util.List;
import java.util.Map;

/**
 * Description :门店拒收查看商品信息
 */
public class StoreRejectedProductsActivity extends BaseActivity {
    private Context context;// 上下文
    private Get2Api server;// 请求服务
    private LinearLayout img_back;//返回按钮
    private TextView tv_title;//标题
    private String url;// 接口网址
    private String tag;// 接口
    private Map<String, String> params;  // 请求参数
    private List<ProductDetailBean.ResultBean.ProductBean> productList;//商品数据
    private ListView sp_list;// 商品列表
    private String orderId;// 订单编号
    private StoreRejectedProductsAdapter rejectedProductsAdapter;
    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        context = this;
        setContentView(R.layout.activity_viewcargodtails);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        // The launching intent must carry extras, otherwise getExtras() is null and this line
        // throws; a missing "orderId" key gives null instead.
        orderId = getIntent().getExtras().getString("orderId");
        initUI();
        initDate();
    }

    /**
     * 初始化界面
     */
    public void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        sp_list = (ListView) findViewById(R.id.sp_list);
    }

    /**
     * 初始化数据
     */
    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {//点击返回
                finish();
            }
        });
        tv_title.setText("商品信息");
        updategoodsOrder();
    }

    /**
     * 商品更新
     */
    public void updategoodsOrder() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        String type = "0";
        // The request sends the local type "0" together with the order id.
        params = server.counterman_refuse_get_product_info_v2(orderId, type);
        url = IPAPI.COUNTERMAN_REFUSE_GET_PRODUCT_INFO_V2;
        tag = "counterman_refuse_get_product_info_v2";
        VolleyInterface vif = new VolleyInterface(
                getApplication(), VolleyInterface.mListener,
                VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {// 获取数据成功的监听
                // A null body skips parsing and falls through to closing the loading dialog.
                if (result != null) {
                    try {
                        ProductDetailBean productDetailBean = BaseApplication.mGson.fromJson(result, ProductDetailBean.class);
                        if (productDetailBean.getCode() == 0) {
                            List<ProductDetailBean.ResultBean.ProductBean> list = productDetailBean.getResult().getProduct();
                            productList = list;
                            // A null product list leaves the list view as it was; otherwise a new
                            // adapter replaces any earlier one.
                            if (productList != null) {
                                rejectedProductsAdapter = new StoreRejectedProductsAdapter(context, productList);
                                sp_list.setAdapter(rejectedProductsAdapter);
								// Called only after the adapter exists, because UpdateIsShow
								// dereferences rejectedProductsAdapter.
								UpdateIsShow();
                            }
                        } else {
                            String error = productDetailBean.getError();
                            showDialog(error, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Runs after success, server error and caught exceptions alike, so the dialog
                // always closes once a reply arrives.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {// 获取数据失败的监听
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT)
                        .show();
            }
        };
        VolleyRequest.requestPost(getApplication(), url, tag, params, vif);
    }

    /**
     *修改更新是否显示
     */
	public void UpdateIsShow(){
		// position indexes productList, the same list the adapter renders, so flipping the flag
		// and notifying redraws exactly that row.
		rejectedProductsAdapter.setOnItemUpdateClickListener(new StoreRejectedProductsAdapter.onItemUpdateListener() {
			@Override
			public void onUpdateClick(int position) {
				ProductDetailBean.ResultBean.ProductBean productBean = productList.get(position);
				productBean.setShow(!productBean.isShow());
				rejectedProductsAdapter.notifyDataSetChanged();
			}
		});
	}
}
