/*
 * Scans one-dimensional barcodes through a ZBar camera view and either returns the raw code to the
 * caller or looks the product up on the server. Intent extras read in initData choose the mode and
 * supply the shop, floor and return context, plus a JSON list of products already selected. In
 * lookup mode a scan pauses recognition, sets isRequest and posts a request. The response is
 * parsed into a ProductBean, its units are copied into three parallel unit lists and earlier
 * selections are merged in, and then a BottomAddNewProductDialog opens. When the user confirms,
 * per-unit quantities are summed into result_units_total and the product is returned as JSON in
 * the activity result.
 */
package com.example.xylogistics.salesman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductInfoBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UIUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ScanCodeActivity extends BaseActivity implements QRCodeView.Delegate {
    private LinearLayout ll_back;
    private TextView tv_scan_title;
    private ZBarView mZBarView;

    private Get2Api server;
    private Context mContext;
    /**
     * Only the value 1 takes the direct-return path in onScanQRCodeSuccess; 0 and any other value
     * go through the server lookup.
     */
    private int type = 0;//0：请求接口，1：直接返回扫描值
    private RelativeLayout rl_container;
    /**
     * Sent as the shop argument of server.getProduct. It defaults to "" when extras exist and
     * stays null when the intent has no extras.
     */
    private String shopId;
    /**
     * Read without a default, so it is null when the extra is absent, and it is passed to
     * getProduct as it is.
     */
    private String floorKind;

    //已选择商品
    private List<ProductBean> oldSelectProductList;

    private String flag = "0";

    /**
     * Kept so that a second lookup finishing while this dialog is still showing can be detected
     * and dropped.
     */
    private BottomAddNewProductDialog bottomAddProductDialog;
    /**
     * When false, the dialog is told not to calculate stock and is switched to return-order mode
     * before it is shown.
     */
    private boolean isCalculateStock = false;  //是否计算库存 由哪里进来的
    /**
     * Passed to getProduct as its third argument; "2" is used when the extra is missing.
     */
    private String isBack = "2";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData, because initData writes to tv_scan_title and
        // rl_container, and before initEvent, which attaches a listener to ll_back.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        initView();
        initData();
        initEvent();
    }

    private void initData() {
        mContext = this;
        tv_scan_title.setText("扫条形码");
        server = BaseApplication.gatService();

        // On Lollipop and later the status bar is made translucent, so the layout extends under
        // it. The container is then padded by the status bar height so the title row does not sit
        // beneath the bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            rl_container.setPadding(0, UIUtils.getInstance().getStatusBarHeight(this),0,0);

        }

        // With no extras at all, every field keeps its initializer: type 0, isBack "2", flag "0",
        // isCalculateStock false, and null shop and floor.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getInt("type", 0);
            shopId = extras.getString("shopId", "");
            isCalculateStock = extras.getBoolean("isCalculateStock", false);
            isBack = extras.getString("isBack", "2");
            flag = extras.getString("flag", "0");
            String selectProductListData = getIntent().getExtras().getString("selectProductListData");
            if(!TextUtils.isEmpty(selectProductListData)){
                // A TypeToken is needed because List<ProductBean> loses its element type at
                // runtime. This local named type shadows the int field only inside this block.
                Type type = new TypeToken<List<ProductBean>>() {
                }.getType();
                oldSelectProductList = BaseApplication.mGson.fromJson(selectProductListData, type);
            }
            floorKind = extras.getString("floorKind");
        }
    }

    private void initView() {

        rl_container = (RelativeLayout) findViewById(R.id.rl_container);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_scan_title = (TextView) findViewById(R.id.tv_scan_title);
        mZBarView = (ZBarView) findViewById(R.id.zbarview);
        // Registers this activity to receive onScanQRCodeSuccess. Decoding is limited to the scan
        // box, barcode styling is used, and only one-dimensional formats are recognised.
        // startSpotAndShowRect then opens the camera and begins recognition.
        mZBarView.setDelegate(this);
        mZBarView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
        mZBarView.changeToScanBarcodeStyle();
        mZBarView.setType(BarcodeType.ONE_DIMENSION, null);
        mZBarView.startSpotAndShowRect();
    }

    private void initEvent() {
        ll_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing from the back button never calls setResult, so the caller receives the
                // default cancelled result.
                finish();
            }
        });

    }

    @Override
    protected void onRestart() {
        // onStop releases the camera, so returning to the activity has to open it and start
        // recognition again.
        mZBarView.startSpotAndShowRect();
        super.onRestart();
    }

    @Override
    protected void onStop() {
        mZBarView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Frees the scanner's resources when the activity is destroyed.
        mZBarView.onDestroy();
        super.onDestroy();
    }

    private void vibrate() {
        // Gives tactile feedback for 200 milliseconds on every successful decode, whichever mode
        // is active.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Called by the ZBar view for each decoded code. In mode 1 the raw text goes back to the
     * caller under "result" with RESULT_OK; otherwise one server lookup starts.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();

        if(type == 1){
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Recognition is stopped and the flag is set before the request goes out. While a
            // lookup is in flight, further decodes are ignored instead of starting parallel
            // requests.
            if(!isRequest){
                mZBarView.stopSpot();
                isRequest = true;
                reqeustGetProductInfo(result);
            }
        }
    }

    /**
     * True from the moment a lookup is sent until its response is parsed, an exception is caught
     * or onError runs.
     */
    private boolean isRequest = false;
    /**
     * Posts the barcode to the product endpoint and turns the reply into a selectable product. The
     * reply is merged with earlier selections and shown in a bottom dialog whose confirm callback
     * builds the activity result.
     */
    private void reqeustGetProductInfo(String barcode){
        showLoadingDialog("");
        // The server helper builds the POST parameter map from shop, barcode, return flag and
        // floor kind.
        Map<String, String> params = server.getProduct(shopId, barcode, isBack, floorKind);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_GETPRODUCT, "counterman_getproduct", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        // A null body skips parsing entirely; only the loading dialog is dismissed
                        // after the if block.
                        if (null != result) {
                            try {
                                ProductInfoBean productInfoBean = BaseApplication.mGson.fromJson(result, ProductInfoBean.class);
                                // Cleared before any branch, so every parsed response, whether a
                                // hit, a miss or an error code, lets the next scan trigger a
                                // request.
                                isRequest = false;
                                // An empty parse result is treated as "product not in system".
                                // Scanning resumes and the loading dialog is closed here because
                                // this path returns early.
                                if (productInfoBean == null) {
                                    showToast("识别失败，系统无此商品");
                                    mZBarView.startSpot();
                                    dismissLoadingDialog();
                                    return;
                                }

                                // Code 0 means the lookup succeeded. Any other code shows the
                                // server's error text and restarts recognition.
                                if (productInfoBean.getCode() == 0) {
                                    ProductBean bean = productInfoBean.getResult();
                                    List<ProductUnitBean> result_units_cl = new ArrayList<>();
                                    List<ProductUnitBean> result_units_zs = new ArrayList<>();
                                    List<ProductUnitBean> result_units_dh = new ArrayList<>();
                                    // For each unit, the current price is stored as the recorded
                                    // price. Three fresh copies with a selected count of 0 are
                                    // added to the cl, zs and dh lists. For example, two units
                                    // give each of the three lists two entries in the same order,
                                    // and the lists share no objects with result_units or with
                                    // each other.
                                    for (int j = 0; j < bean.getResult_units().size(); j++) {
                                        ProductUnitBean unit = bean.getResult_units().get(j);
                                        unit.setRecord_units_money(unit.getUnits_money());

                                        ProductUnitBean unitBean = new ProductUnitBean();
                                        unitBean.setSelectNun(0);
                                        unitBean.setUnits(unit.getUnits());
                                        unitBean.setUnits_id(unit.getUnits_id());
                                        unitBean.setUnits_money(unit.getUnits_money());
                                        unitBean.setUnits_sum(unit.getUnits_sum());
                                        unitBean.setUnits_weight(unit.getUnits_weight());
                                        unitBean.setUnits_volume(unit.getUnits_volume());
                                        result_units_cl.add(unitBean);

                                        ProductUnitBean zsUnitBean = new ProductUnitBean();
                                        zsUnitBean.setSelectNun(0);
                                        zsUnitBean.setUnits(unit.getUnits());
                                        zsUnitBean.setUnits_id(unit.getUnits_id());
                                        zsUnitBean.setUnits_money(unit.getUnits_money());
                                        zsUnitBean.setUnits_sum(unit.getUnits_sum());
                                        zsUnitBean.setUnits_weight(unit.getUnits_weight());
                                        zsUnitBean.setUnits_volume(unit.getUnits_volume());
                                        result_units_zs.add(zsUnitBean);

                                        ProductUnitBean dhUnitBean = new ProductUnitBean();
                                        dhUnitBean.setSelectNun(0);
                                        dhUnitBean.setUnits(unit.getUnits());
                                        dhUnitBean.setUnits_id(unit.getUnits_id());
                                        dhUnitBean.setUnits_money(unit.getUnits_money());
                                        dhUnitBean.setUnits_sum(unit.getUnits_sum());
                                        dhUnitBean.setUnits_weight(unit.getUnits_weight());
                                        dhUnitBean.setUnits_volume(unit.getUnits_volume());
                                        result_units_dh.add(dhUnitBean);
                                    }
                                    bean.setResult_units_cl(result_units_cl);
                                    bean.setResult_units_zs(result_units_zs);
                                    bean.setResult_units_dh(result_units_dh);

                                    //判断 当前选中的集合中是否有该商品，有的话则赋值给对象
                                    for(int j = 0; oldSelectProductList != null && j < oldSelectProductList.size(); j++){
                                        ProductBean selectProduct = oldSelectProductList.get(j);
                                        if(selectProduct.getProductId().equals(bean.getProductId())){
                                            //赋值 本身的销量
                                            List<ProductUnitBean> result_units = selectProduct.getResult_units();
                                            for(int k = 0; k < result_units.size(); k++){
                                                ProductUnitBean unit = result_units.get(k);
                                                for(int l = 0; l < bean.getResult_units().size(); l++){
                                                    if(bean.getResult_units().get(l).getUnits_id().equals(unit.getUnits_id())){
                                                        bean.getResult_units().get(l).setSelectNun(unit.getSelectNun());
                                                        bean.getResult_units().get(l).setOriginalSelectNum(unit.getSelectNun());
                                                        // Stops at the first unit with the same id, so when
                                                        // ids repeat only the first matching unit receives
                                                        // the count.
                                                        break;
                                                    }
                                                }
                                            }

                                            //赋值 result_units_cl 的数量
                                            List<ProductUnitBean> result_units_cl_select = selectProduct.getResult_units_cl();
                                            for(int k = 0; k < result_units_cl_select.size(); k++){
                                                ProductUnitBean unit = result_units_cl_select.get(k);
                                                for(int l = 0; l < bean.getResult_units_cl().size(); l++){
                                                    if(bean.getResult_units_cl().get(l).getUnits_id().equals(unit.getUnits_id())){
                                                        bean.getResult_units_cl().get(l).setSelectNun(unit.getSelectNun());
                                                        bean.getResult_units_cl().get(l).setOriginalSelectNum(unit.getSelectNun());
                                                        break;
                                                    }
                                                }
                                            }

                                            //赋值 result_units_zs 的数量
                                            List<ProductUnitBean> result_units_zs_select = selectProduct.getResult_units_zs();
                                            for(int k = 0; k < result_units_zs_select.size(); k++){
                                                ProductUnitBean unit = result_units_zs_select.get(k);
                                                for(int l = 0; l < bean.getResult_units_zs().size(); l++){
                                                    if(bean.getResult_units_zs().get(l).getUnits_id().equals(unit.getUnits_id())){
                                                        bean.getResult_units_zs().get(l).setSelectNun(unit.getSelectNun());
                                                        bean.getResult_units_zs().get(l).setOriginalSelectNum(unit.getSelectNun());
                                                        break;
                                                    }
                                                }
                                            }
                                            //赋值 result_units_dh 的数量
                                            List<ProductUnitBean> result_units_dh_select = selectProduct.getResult_units_dh();
                                            for(int k = 0; k < result_units_dh_select.size(); k++){
                                                ProductUnitBean unit = result_units_dh_select.get(k);
                                                for(int l = 0; l < bean.getResult_units_dh().size(); l++){
                                                    if(bean.getResult_units_dh().get(l).getUnits_id().equals(unit.getUnits_id())){
                                                        bean.getResult_units_dh().get(l).setSelectNun(unit.getSelectNun());
                                                        bean.getResult_units_dh().get(l).setOriginalSelectNum(unit.getSelectNun());
                                                        break;
                                                    }
                                                }
                                            }
                                            // The product is flagged as selected if any unit in
                                            // the earlier product's total list has a positive
                                            // count. One such unit is enough, so the loop breaks
                                            // there.
                                            for(int k = 0; k < selectProduct.getResult_units_total().size(); k++){
                                                ProductUnitBean unit = selectProduct.getResult_units_total().get(k);
                                                if(unit.getSelectNun() > 0){
                                                    bean.setSelectProduct(true);
                                                    break;
                                                }
                                            }
                                        }
                                    }

                                    // A dialog that is already open keeps its product. The newly
                                    // fetched bean is discarded and only the loading dialog is
                                    // closed.
                                    if(bottomAddProductDialog != null && bottomAddProductDialog.isShowing()){
                                        dismissLoadingDialog();
                                        return;
                                    }
                                    bottomAddProductDialog = new BottomAddNewProductDialog(ScanCodeActivity.this, bean);
                                    bottomAddProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {
                                        @Override
                                        public void onSureSelect(ProductBean productBean) {
                                            List<ProductUnitBean> result_units_total = productBean.getResult_units_total();
                                            // Cleared in place so totals from an earlier
                                            // confirmation are not counted twice.
                                            result_units_total.clear();
                                            List<ProductUnitBean> result_units = productBean.getResult_units();
                                            int totalUnitNum = 0;
                                            for (int i = 0; i < result_units.size(); i++) {
                                                int totalNum = 0;
                                                ProductUnitBean productUnitBean = result_units.get(i);
                                                String units_id = productUnitBean.getUnits_id();
                                                int selectNun = productUnitBean.getSelectNun();
                                                // The current counts are saved as the original
                                                // counts, so a later edit of this product starts
                                                // from what was confirmed here.
                                                productUnitBean.setOriginalSelectNum(productUnitBean.getSelectNun());
                                                productUnitBean.setRecord_units_money(productUnitBean.getUnits_money());
                                                // Example: for unit "a" with base 2, cl 1, zs 0 and
                                                // dh 3, totalNum is 6. One total entry with count 6
                                                // is added, and totalUnitNum grows by 6.
                                                totalNum = totalNum + selectNun;
                                                for (int j = 0; j < productBean.getResult_units_cl().size(); j++) {
                                                    ProductUnitBean productUnitBean_cl = productBean.getResult_units_cl().get(j);
                                                    String units_id_cl = productUnitBean_cl.getUnits_id();
                                                    if (units_id.equals(units_id_cl)) {
                                                        productUnitBean_cl.setOriginalSelectNum(productUnitBean_cl.getSelectNun());
                                                        totalNum = totalNum + productUnitBean_cl.getSelectNun();
                                                        break;
                                                    }
                                                }
                                                for (int j = 0; j < productBean.getResult_units_zs().size(); j++) {
                                                    ProductUnitBean productUnitBean_zs = productBean.getResult_units_zs().get(j);
                                                    String units_id_zs = productUnitBean_zs.getUnits_id();
                                                    if (units_id.equals(units_id_zs)) {
                                                        productUnitBean_zs.setOriginalSelectNum(productUnitBean_zs.getSelectNun());
                                                        totalNum = totalNum + productUnitBean_zs.getSelectNun();
                                                        break;
                                                    }
                                                }
                                                for (int j = 0; j < productBean.getResult_units_dh().size(); j++) {
                                                    ProductUnitBean productUnitBean_dh = productBean.getResult_units_dh().get(j);
                                                    String units_id_dh = productUnitBean_dh.getUnits_id();
                                                    if (units_id.equals(units_id_dh)) {
                                                        productUnitBean_dh.setOriginalSelectNum(productUnitBean_dh.getSelectNun());
                                                        totalNum = totalNum + productUnitBean_dh.getSelectNun();
                                                        break;
                                                    }
                                                }
                                                if (totalNum > 0) {
                                                    ProductUnitBean totalProductlUnitBean = new ProductUnitBean();
                                                    totalProductlUnitBean.setSelectNun(totalNum);
                                                    totalProductlUnitBean.setUnits(productUnitBean.getUnits());
                                                    totalProductlUnitBean.setUnits_id(productUnitBean.getUnits_id());
                                                    totalProductlUnitBean.setUnits_money(productUnitBean.getUnits_money());
                                                    totalProductlUnitBean.setUnits_sum(productUnitBean.getUnits_sum());
                                                    totalProductlUnitBean.setUnits_volume(productUnitBean.getUnits_volume());
                                                    totalProductlUnitBean.setUnits_weight(productUnitBean.getUnits_weight());
                                                    result_units_total.add(totalProductlUnitBean);
                                                }
                                                // Sums across all units, so the result is sent only
                                                // if at least one unit of any kind was picked.
                                                totalUnitNum = totalUnitNum + totalNum;
                                            }

                                            // Saves the original counts of every cl, dh and zs
                                            // entry again, including entries whose units_id
                                            // matched no base unit in the loop above.
                                            for (int l = 0; l < productBean.getResult_units_cl().size(); l++) {
                                                productBean.getResult_units_cl().get(l).setOriginalSelectNum(productBean.getResult_units_cl().get(l).getSelectNun());
                                            }

                                            for (int l = 0; l < productBean.getResult_units_dh().size(); l++) {
                                                productBean.getResult_units_dh().get(l).setOriginalSelectNum(productBean.getResult_units_dh().get(l).getSelectNun());
                                            }

                                            for (int l = 0; l < productBean.getResult_units_zs().size(); l++) {
                                                productBean.getResult_units_zs().get(l).setOriginalSelectNum(productBean.getResult_units_zs().get(l).getSelectNun());
                                            }

                                            // When nothing was picked, the activity finishes
                                            // without setting a result, so the caller sees a
                                            // cancelled result and receives no product JSON.
                                            if(totalUnitNum > 0){
                                                Intent intent = new Intent();
                                                intent.putExtra("result", BaseApplication.mGson.toJson(productBean));
                                                setResult(Activity.RESULT_OK, intent);
                                            }
                                            finish();
                                        }

                                        @Override
                                        public void onProductTipMessage(String message) {
                                            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                                        }

                                        @Override
                                        public void notifyDataChange() {
                                            mZBarView.startSpot();
                                        }
                                    });
                                    // Scans that did not come from a stock-calculating screen open
                                    // the dialog without stock checks and in return-order mode.
                                    // Otherwise the dialog keeps its own defaults.
                                    if(!isCalculateStock) {
                                        bottomAddProductDialog.setIsCalculateStock(false);
                                        bottomAddProductDialog.setIsReturnOrder(true);
                                    }
                                    bottomAddProductDialog.show();
                                } else {
                                    mZBarView.startSpot();
                                    showToast(productInfoBean.getError());
                                }
                            } catch (Exception e) {
                                isRequest = false;
                                mZBarView.startSpot();
                                e.printStackTrace();
                                showToast("数据异常");
                            }
                        }
                        // Reached after every path that does not return early, including the
                        // null-body and error-code cases, so the loading indicator always closes
                        // there.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        isRequest = false;
                        mZBarView.startSpot();
                        dismissLoadingDialog();
                        showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                        Toast.makeText(getApplicationContext(),VolleyErrorHelper.getMessage(error, getApplication()),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

    }

    @Override
    public void onScanQRCodeOpenCameraError() {

    }
}
