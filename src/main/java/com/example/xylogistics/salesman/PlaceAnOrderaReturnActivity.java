/*
 * Builds the product list for a return order (extra "type" of "2") or an emergency delivery order
 * ("3"), and hands it back as JSON in an AddOrderProductEvent on submit or on the back key.
 * Products arrive as Gson JSON in the launching intent and from AddSpuActivity through
 * onActivityResult. They land in selectProductList and are shown by OrderaProductAdapter, whose
 * delete, duplicate and edit callbacks change quantities and recompute the displayed total. For
 * emergency orders, the remaining stock per product kept in BaseApplication's product list is
 * shared by every row of that product and updated on each change; returns leave it untouched.
 * EmergencyData and RefreshData wire a separate map-based adapter over two parallel lists indexed
 * by row.
 */
package com.example.xylogistics.salesman;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.OrderaProductAdapter;
import com.example.xylogistics.adapter.PlaceAnOrderaAdapter;
import com.example.xylogistics.bean.AddOrderProductEvent;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.dialog.BottomAddNewProductDialog;
import com.example.xylogistics.dialog.DeleteSpuCommomDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.info.Units;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.SpUtils;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PlaceAnOrderaReturnActivity extends BaseActivity {

    /**
     * Opens the product picker. It is made unclickable on each click and made clickable again in
     * onActivityResult, so a second tap cannot start a second picker while one is open.
     */
    private TextView tjsp;
    /**
     * Turned clickable and red by isSubmit only while selectProductList has at least one row;
     * otherwise it is gray and unclickable.
     */
    private TextView place_submit;  //提交
    /**
     * Shows the total computed by amountInTotal.
     */
    private TextView place_amount;
    private LinearLayout img_back;
    private TextView tv_title;
    private ListView list_spu;
    private Context mContext;

    /**
     * Always prints exactly three decimals and at least one integer digit, so a total of 12.5 is
     * shown as 12.500 and 0 as 0.000.
     */
    private DecimalFormat df = new DecimalFormat("######0.000");

    /**
     * Map-based adapter whose listeners are installed by EmergencyData and RefreshData. Its
     * callbacks pass a row position that indexes SelectSpuData and SelectSpuData_units alike.
     */
    private PlaceAnOrderaAdapter placeAnOrderaAdapter;
    /**
     * One map per row of the map-based model. The stock checks read the row's "productStock" entry
     * through toString and Integer.parseInt, and the remark callbacks write "remark".
     */
    private ArrayList<HashMap<String, Object>> SelectSpuData;      //存放订单数据的对象
    /**
     * Scratch list rebuilt for each duplicated row, then appended to SelectSpuData_units.
     */
    private ArrayList<Units> unis;
    /**
     * Unit list per row, kept index-aligned with SelectSpuData: every add and remove in this class
     * touches both lists at the same position. Counts and prices are held as strings and parsed at
     * each use.
     */
    private ArrayList<ArrayList<Units>> SelectSpuData_units;      //存放订单数据的对象
    /**
     * The order lines. Several rows may hold the same product, because onAddItem appends copies.
     * This list is serialized to JSON on submit and on the back key.
     */
    private List<ProductBean> selectProductList;
    /**
     * Set to "0" in initData.
     */
    private String orderKind;   //订单的种类
    /**
     * Taken from the launching intent's extras: "2" selects the return-order title and no stock
     * tracking, "3" the emergency-delivery title with stock tracking.
     */
    private String type;
    /**
     * Gates every read and write of BaseApplication's product list in this class. It stays true
     * when the extras are missing or "type" is neither "2" nor "3".
     */
    private boolean isCalculateStock = true; //是否计算库存

    /**
     * Wraps the same selectProductList instance, so every change to that list must be followed by
     * notifyDataSetChanged for the rows to redraw.
     */
    private OrderaProductAdapter mProductAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initUI must run before initData, which sets tv_title and the submit
        // button, and initData creates mProductAdapter before initEvent registers its item
        // listener.
        super.onCreate(savedInstanceState);
        //将Activity的引用存到集合中去
        addActivity(this);
        mContext = this;
        setContentView(R.layout.activity_placeanordera_return);
        initUI();
        initData();
        initEvent();
    }


    /**
     * Binds each view field from the layout; nothing here reads intent data.
     */
    private void initUI() {
        tjsp = (TextView) findViewById(R.id.tjsp);
        place_submit = (TextView) findViewById(R.id.place_submit);
        place_amount = (TextView) findViewById(R.id.place_amount);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        list_spu = (ListView) findViewById(R.id.list_spu);
    }


    private void initData() {
        // When there are no extras, the title keeps its layout text and isCalculateStock keeps its
        // default of true.
        if (getIntent().getExtras() != null) {
            type = getIntent().getExtras().getString("type");
            if ("2".equals(type)) {
                tv_title.setText("新建退货单");
                isCalculateStock = false;
            } else if ("3".equals(type)) {
                isCalculateStock = true;
                tv_title.setText("紧急配送单");
            }
        }

        // The list is created before any parsing, so the adapter gets a non-null, possibly empty
        // list even when no JSON is passed.
        selectProductList = new ArrayList<>();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String selectProductListJsonData = bundle.getString("selectProductList");
            if (null != selectProductListJsonData) {
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // ProductBean objects rather than maps.
                List<ProductBean> productList = BaseApplication.mGson.fromJson(selectProductListJsonData, new TypeToken<List<ProductBean>>() {
                }.getType());
                selectProductList.addAll(productList);
                // Seeds or overwrites the shared stock records from each incoming row's last
                // stock, before any edit can read them.
                if (isCalculateStock) {
                    //处理最新库存
                    updateRecordProductStock();
                }
            }
        }

        // The submit button starts disabled; it is enabled later by isSubmit, reached through
        // isPrice's success path or a picker result.
        place_submit.setClickable(false);
        orderKind = "0";
        mProductAdapter = new OrderaProductAdapter(this, selectProductList);
        list_spu.setAdapter(mProductAdapter);
        // Starts the network request whose successful reply runs UpdateDate, which redraws the
        // list, fills in the total and sets the submit button's state.
        isPrice();
    }


    /**
     * Registers the back, add, submit and list-item handlers. It relies on mProductAdapter having
     * been created in initData.
     */
    private void initEvent() {
        /**
         * 返回
         */
        img_back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The message warns that going back will not keep the edited information.
                        // This handler posts no event, unlike the back key.
                        FinishshowDialog("返回将不保留已编辑信息");
                    }
                }
        );

        /**
         * 添加商品
         */
        tjsp.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Made clickable again in onActivityResult whether the picker returns a
                        // result or is cancelled.
                        tjsp.setClickable(false);
                        Intent intent = new Intent(getApplication(), AddSpuActivity.class);
                        // For a return order the picker gets type "5", flag "1" and orderTag "2".
                        // For an emergency order it gets type "6", flag "2" and, when rows exist,
                        // the current selection as JSON. Any other type opens the picker with no
                        // extras.
                        if (getIntent().getStringExtra("type").equals("2")) {
                            tv_title.setText("新建退货单");
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "5");
                            bundle.putString("flag", "1");
                            bundle.putString("orderTag", "2");
                            intent.putExtras(bundle);
                        } else if (getIntent().getStringExtra("type").equals("3")) {
                            tv_title.setText("紧急配送单");
                            Bundle bundle = new Bundle();
                            bundle.putString("type", "6");
                            bundle.putString("flag", "2");
                            if (selectProductList.size() > 0) {
                                bundle.putString("selectProductListData", BaseApplication.mGson.toJson(selectProductList));//传递已选商品
                            }
                            intent.putExtras(bundle);
                        }
                        // Request code 1 is the only one that onActivityResult handles.
                        startActivityForResult(intent, 1);
                    }
                }
        );

        /**
         * 确定
         */
        place_submit.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both branches post the same event (first argument 0, the list as JSON)
                        // and close the screen. For any other type the click does nothing.
                        if ("2".equals(type)) {
                            EventBus.getDefault().post(new AddOrderProductEvent(
                                    0, BaseApplication.mGson.toJson(selectProductList)));
                            finish();
                        } else if ("3".equals(type)) {
                            EventBus.getDefault().post(new AddOrderProductEvent(
                                    0, BaseApplication.mGson.toJson(selectProductList)));
                            finish();
                        }
                    }
                }
        );

        // Three row callbacks share selectProductList: delete gives its quantity back to stock,
        // add appends an empty copy of a row, and edit opens the quantity dialog on the row
        // itself.
        mProductAdapter.setOnItemClickListener(new OrderaProductAdapter.OnItemClickListener() {
            @Override
            public void onDelItem(final int position) {
                new FinishCommomDialog(PlaceAnOrderaReturnActivity.this, R.style.dialog, "是否删除该商品?", new FinishCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // The row is removed first but its bean is kept, so its chosen
                            // quantities can still be summed and returned to stock.
                            ProductBean product = selectProductList.remove(position);
                            //处理库存
                            int sum = 0;
                            // Converts the chosen quantities to base units as selectNun times
                            // units_sum per unit. For example, 2 of a 12-unit pack plus 3 singles
                            // gives 24 + 3 = 27.
                            for (int u = 0; u < product.getResult_units_total().size(); u++) {
                                ProductUnitBean unitBean = product.getResult_units_total().get(u);
                                sum += MathUtils.multiplyInt(unitBean.getSelectNun(), unitBean.getUnits_sum());
                            }
                            // recordStock stays null when stock is not tracked or no record
                            // matches the product, and then the loop below changes no row.
                            Integer recordStock = null;
                            if (isCalculateStock) {
                                List<ProductBean> recordProductList = BaseApplication.getProductList();
                                for (int i = 0; i < recordProductList.size(); i++) {
                                    if (TextUtils.equals(product.getProductId(), recordProductList.get(i).getProductId())) {
                                        // Gives the deleted quantity back to the shared remaining
                                        // stock. For example, a record of 10 plus the 27 above
                                        // becomes 37.
                                        int productStock = recordProductList.get(i).getProductStock() + sum;
                                        recordProductList.get(i).setProductStock(productStock);
                                        recordStock = productStock;
                                        break;
                                    }
                                }
                            }

                            // Any other rows for the same product get the record total as both
                            // their current and their last stock.
                            for (int x = 0; x < selectProductList.size(); x++) {
                                ProductBean bean = selectProductList.get(x);
                                if (recordStock != null && TextUtils.equals(bean.getProductId(), product.getProductId())) {
                                    bean.setProductStock(recordStock);
                                    bean.setLastProductStork(recordStock);
                                }
                            }
                            mProductAdapter.notifyDataSetChanged();
                            amountInTotal();
                        }
                        // Reached on confirm and on cancel alike, so the dialog always closes.
                        dialog.dismiss();
                    }
                }).setTitle("提示").setPositiveButton("删除").show();
            }

            @Override
            public void onAddItem(int position) {
                // The Gson round trip builds new objects, so the new row shares no unit lists with
                // the row it copies.
                ProductBean bean = selectProductList.get(position);
                String jsonData = BaseApplication.mGson.toJson(bean);
                ProductBean product = BaseApplication.mGson.fromJson(jsonData, ProductBean.class);
                // Zeroes the selection in all four unit lists so the new row starts with nothing
                // chosen.
                for (int x = 0; x < product.getResult_units_cl().size(); x++) {
                    ProductUnitBean pub = product.getResult_units_cl().get(x);
                    pub.setSelectNun(0);
                }
                for (int x = 0; x < product.getResult_units_zs().size(); x++) {
                    ProductUnitBean pub = product.getResult_units_zs().get(x);
                    pub.setSelectNun(0);
                }
                for (int x = 0; x < product.getResult_units_dh().size(); x++) {
                    ProductUnitBean pub = product.getResult_units_dh().get(x);
                    pub.setSelectNun(0);
                }
                for (int unitIndex = 0; unitIndex < product.getResult_units().size(); unitIndex++) {
                    ProductUnitBean pub = product.getResult_units().get(unitIndex);
                    pub.setSelectNun(0);
                }
                // The delete and edit callbacks sum result_units_total, so clearing it makes the
                // new row hold no stock.
                product.getResult_units_total().clear();
                // The copy starts with the shared remaining stock of its product, so its dialog
                // offers only what the other rows have left.
                if (isCalculateStock) {
                    List<ProductBean> recordProductList = BaseApplication.getProductList();
                    for (int i = 0; i < recordProductList.size(); i++) {
                        if (TextUtils.equals(product.getProductId(), recordProductList.get(i).getProductId())) {
                            product.setProductStock(recordProductList.get(i).getProductStock());
                            break;
                        }
                    }
                }

                // Appended at the end of the list, not next to its source. No total is recomputed,
                // because every selectNun in the copy is 0 and it adds nothing.
                selectProductList.add(product);
                mProductAdapter.notifyDataSetChanged();
            }

            @Override
            public void onEditorItem(final int position) {
                // The row bean itself is handed to the dialog below, so the dialog's changes land
                // directly in selectProductList.
                ProductBean productBean = selectProductList.get(position);
                // The stock offered to this row is the shared remainder plus what the row already
                // holds. For example, 50 left plus 24 held lets the dialog allow up to 74.
                if (isCalculateStock) {
                    List<ProductBean> recordProductList = BaseApplication.getProductList();
                    int productStock = 0;
                    for (int i = 0; i < recordProductList.size(); i++) {
                        if (TextUtils.equals(productBean.getProductId(), recordProductList.get(i).getProductId())) {
                            productStock = recordProductList.get(i).getProductStock();
                            break;
                        }
                    }

                    int sum = 0;
                    for (int x = 0; x < productBean.getResult_units_total().size(); x++) {
                        ProductUnitBean unitBean = productBean.getResult_units_total().get(x);
                        sum += MathUtils.multiplyInt(unitBean.getSelectNun(), unitBean.getUnits_sum());
                    }
                    productBean.setProductStock(sum + productStock);

                }

                // Receives the same object as the list row, not a copy.
                BottomAddNewProductDialog bottomAddProductDialog = new BottomAddNewProductDialog(PlaceAnOrderaReturnActivity.this, productBean);
                bottomAddProductDialog.setOnItemClickListener(new BottomAddNewProductDialog.OnProductClickListener() {

                    @Override
                    public void onSureSelect(ProductBean productBean) {
                        // The totals are rebuilt from scratch on each confirm, so units whose
                        // count has dropped to zero disappear from it.
                        List<ProductUnitBean> result_units_total = productBean.getResult_units_total();
                        result_units_total.clear();
                        List<ProductUnitBean> result_units = productBean.getResult_units();

                        // For each unit in result_units, its own count is added to the first entry
                        // with the same units_id in each of the cl, zs and dh lists. For example,
                        // a unit with 2 regular, 1 cl, 0 zs and 3 dh yields 6.
                        for (int i = 0; i < result_units.size(); i++) {
                            int sum = 0;
                            ProductUnitBean productUnitBean = result_units.get(i);
                            String units_id = productUnitBean.getUnits_id();

                            int selectNun = productUnitBean.getSelectNun();
                            sum = sum + selectNun;

                            for (int j = 0; j < productBean.getResult_units_cl().size(); j++) {
                                ProductUnitBean productUnitBean_cl = productBean.getResult_units_cl().get(j);
                                String units_id_cl = productUnitBean_cl.getUnits_id();
                                if (units_id.equals(units_id_cl)) {
                                    sum = sum + productUnitBean_cl.getSelectNun();
                                    break;
                                }
                            }

                            for (int k = 0; k < productBean.getResult_units_zs().size(); k++) {
                                ProductUnitBean productUnitBean_zs = productBean.getResult_units_zs().get(k);
                                String units_id_zs = productUnitBean_zs.getUnits_id();
                                if (units_id.equals(units_id_zs)) {
                                    sum = sum + productUnitBean_zs.getSelectNun();
                                    break;
                                }
                            }

                            for (int m = 0; m < productBean.getResult_units_dh().size(); m++) {
                                ProductUnitBean productUnitBean_dh = productBean.getResult_units_dh().get(m);
                                String units_id_zs = productUnitBean_dh.getUnits_id();
                                if (units_id.equals(units_id_zs)) {
                                    sum = sum + productUnitBean_dh.getSelectNun();
                                    break;
                                }
                            }

                            // Only units with a positive combined count get a total entry; those
                            // entries are what the delete and edit paths multiply by units_sum.
                            if (sum > 0) {
                                // A new bean is filled field by field, so its selectNun holds the
                                // combined count while the matching result_units entry keeps only
                                // the regular count.
                                ProductUnitBean totalProductlUnitBean = new ProductUnitBean();
                                totalProductlUnitBean.setSelectNun(sum);
                                totalProductlUnitBean.setUnits(productUnitBean.getUnits());
                                totalProductlUnitBean.setUnits_id(productUnitBean.getUnits_id());
                                totalProductlUnitBean.setUnits_money(productUnitBean.getUnits_money());
                                totalProductlUnitBean.setUnits_sum(productUnitBean.getUnits_sum());
                                totalProductlUnitBean.setUnits_volume(productUnitBean.getUnits_volume());
                                totalProductlUnitBean.setUnits_weight(productUnitBean.getUnits_weight());
                                result_units_total.add(totalProductlUnitBean);
                            }
                        }

                        // The dialog's last stock for this product becomes the new shared
                        // remainder. It is written to the record and to every row of the same
                        // product, so sibling rows' dialogs start from the same figure.
                        if (isCalculateStock) {
                            List<ProductBean> recordProductList = BaseApplication.getProductList();
                            for (int i = 0; i < recordProductList.size(); i++) {
                                if (TextUtils.equals(productBean.getProductId(), recordProductList.get(i).getProductId())) {
                                    recordProductList.get(i).setProductStock(productBean.getLastProductStork());
                                    break;
                                }
                            }
                            for (int x = 0; x < selectProductList.size(); x++) {
                                ProductBean bean = selectProductList.get(x);
                                if (TextUtils.equals(bean.getProductId(), productBean.getProductId())) {
                                    bean.setProductStock(productBean.getLastProductStork());
                                    bean.setLastProductStork(productBean.getLastProductStork());
                                }
                            }
                        }
                        mProductAdapter.notifyDataSetChanged();
                        // The total reads result_units, which the dialog changed on this same
                        // object.
                        amountInTotal();
                    }

                    @Override
                    public void notifyDataChange() {
                        // Redraws only; the total is not recomputed here.
                        mProductAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onProductTipMessage(String message) {
                        Toast.makeText(PlaceAnOrderaReturnActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                });

                // Tells the dialog whether to limit quantities by stock, matching the order type.
                bottomAddProductDialog.setIsCalculateStock(isCalculateStock);
                bottomAddProductDialog.show();

            }
        });
    }

    /**
     * Assigned on each isPrice call from BaseApplication.gatService().
     */
    private Get2Api server;

    /**
     * 判断是否可以修改单价
     */
    public void isPrice() {
        // The request parameters come from the service object; the reply is handled asynchronously
        // on the callback below.
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_allow_edit_price();
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_ALLOW_EDIT_PRICE, "counterman_allow_edit_price", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                JSONObject results;
                // A null body skips parsing, but the loading dialog is still dismissed below.
                if (result != null) {
                    try {
                        results = new JSONObject(result);
                        // Only a code of "0" is treated as success; any other code shows the
                        // reply's "error" text.
                        String code = results.getString("code");
                        //判断返回的是否成功
                        if (code.equals("0")) {
                            JSONObject jsonObject = results.getJSONObject("result");
                            // A server value of 1 is saved under the "allowEdit" preference as
                            // false, and any other value as true, so the stored boolean is the
                            // inverse of the server integer.
                            allowEdit = jsonObject.getInt("allowEdit");
                            if (allowEdit == 1) {
                                SpUtils.setBooolean(PlaceAnOrderaReturnActivity.this, "allowEdit", false);
                            } else {
                                SpUtils.setBooolean(PlaceAnOrderaReturnActivity.this, "allowEdit", true);
                            }
                            // Runs only on success. After an error or a non-zero code, the submit
                            // button keeps its disabled state from initData until a picker result
                            // calls isSubmit.
                            UpdateDate();
                        } else {
                            String error = results.getString("error").toString();
                            showDialog(error, true);
                        }
                    } catch (JSONException e) {
                        // A malformed reply is only logged; execution continues to the dismissal
                        // below.
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                // The same error text appears both in a dialog and in a toast.
                showDialog(VolleyErrorHelper.getMessage(error, getApplication()), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Holds the last allowEdit integer from the server; it is written in isPrice only.
     */
    private int allowEdit;

    /**
     * The type branches are empty, and any exception while redrawing or totalling is logged and
     * swallowed, so isSubmit still runs afterwards.
     */
    public void UpdateDate() {
        try {
            mProductAdapter.notifyDataSetChanged();
            if (getIntent().getStringExtra("type").equals("2")) {

            } else if (getIntent().getStringExtra("type").equals("3")) {

            }
            amountInTotal();
        } catch (Exception e) {
            e.printStackTrace();
        }
        isSubmit();
    }

    /**
     * 设置物理返回键
     */
    @Override
    public void onBackPressed() {
        // Unlike the on-screen back button, this asks for no confirmation and returns the list the
        // same way submit does. super is not called, so for other type values the key is consumed
        // and the screen stays open.
        if (getIntent().getStringExtra("type").equals("2")) {
            EventBus.getDefault().post(new AddOrderProductEvent(
                    0, BaseApplication.mGson.toJson(selectProductList)));
            finish();
        } else if (getIntent().getStringExtra("type").equals("3")) {
            EventBus.getDefault().post(new AddOrderProductEvent(
                    0, BaseApplication.mGson.toJson(selectProductList)));
            finish();
        }
    }

    /**
     * 处理返回事件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Requests other than code 1 with RESULT_OK skip parsing, but still fall through to
        // re-enable the add button and refresh the submit button.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            try {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    String selectProductListJsonData = bundle.getString("selectProductList");
                    if (null != selectProductListJsonData) {
                        List<ProductBean> productList = BaseApplication.mGson.fromJson(selectProductListJsonData, new TypeToken<List<ProductBean>>() {
                        }.getType());
                        // Picked products are appended after the existing rows, then the adapter
                        // is told to redraw.
                        selectProductList.addAll(productList);
                        mProductAdapter.notifyDataSetChanged();
                        // Refreshes the shared stock from the last stock of every row, the old
                        // rows included, not only the new ones.
                        if (isCalculateStock) {
                            //处理最新库存
                            updateRecordProductStock();
                        }
                    }
                }

                amountInTotal();
            } catch (Exception e) {
                // Any failure while reading or parsing the result is logged. The lines that
                // re-enable the add button lie outside the try, so they still run.
                e.printStackTrace();
            }
        }
        tjsp.setClickable(true);
        isSubmit();
    }

    /**
     * Merges each selected row's last stock into BaseApplication's product list, matching records
     * by product id. With an empty list, one record per row is appended. Otherwise matching
     * records are overwritten, so the last row of a product wins, and each row without a match
     * adds its own record. For example, records {P1=40} with rows P1(last 30) and P2(last 10)
     * become {P1=30, P2=10}.
     */
    public void updateRecordProductStock() {
        List<ProductBean> recordProductList = BaseApplication.getProductList();
        if (recordProductList != null && recordProductList.size() == 0) {
            for (int x = 0; x < selectProductList.size(); x++) {
                ProductBean bean = selectProductList.get(x);
                ProductBean recode = new ProductBean();
                recode.setProductId(bean.getProductId());
                recode.setProductStock(bean.getLastProductStork());
                recordProductList.add(recode);
            }
        } else {
            List<ProductBean> noRecordList = new ArrayList<>();
            for (int x = 0; x < selectProductList.size(); x++) {
                boolean isExitProduct = false;
                ProductBean bean = selectProductList.get(x);
                for (int i = 0; i < recordProductList.size(); i++) {
                    ProductBean recordProduct = recordProductList.get(i);
                    if (TextUtils.equals(recordProduct.getProductId(), bean.getProductId())) {
                        isExitProduct = true;
                        recordProduct.setProductStock(bean.getLastProductStork());
                        break;
                    }
                }
                if (!isExitProduct) {
                    noRecordList.add(bean);
                }
            }

            for (int x = 0; x < noRecordList.size(); x++) {
                ProductBean noRecode = noRecordList.get(x);
                ProductBean recode = new ProductBean();
                recode.setProductId(noRecode.getProductId());
                recode.setProductStock(noRecode.getLastProductStork());
                recordProductList.add(recode);
            }
        }
        // Stores the list back through the setter after it has been changed in place.
        BaseApplication.setProductList(recordProductList);
    }

    /**
     * 判断提交按钮是否可用
     */
    public void isSubmit() {
        // Checks only whether the list has rows; rows whose quantities are all zero still enable
        // submit.
        if (selectProductList != null && selectProductList.size() > 0) {
            place_submit.setBackgroundResource(R.drawable.button_to_submit_red);
            place_submit.setClickable(true);
        } else {
            place_submit.setBackgroundResource(R.drawable.order_to_submit_gray);
            place_submit.setClickable(false);
        }
    }

    /**
     * 金额总计
     */
    public void amountInTotal() {
        // Sums selectNun times units_money over result_units only; the cl, zs and dh lists and the
        // combined totals are not counted. The result is shown after the rmb string resource.
        double totalPrice = 0;
        for (int x = 0; x < selectProductList.size(); x++) {
            ProductBean bean = selectProductList.get(x);
            for (int i = 0; i < bean.getResult_units().size(); i++) {
                ProductUnitBean p = bean.getResult_units().get(i);
                totalPrice += MathUtils.multiply(p.getSelectNun(), p.getUnits_money());
            }
        }
        place_amount.setText(getString(R.string.rmb) + df.format(totalPrice));
    }

    /**
     * Installs stock-checked listeners on the map-based adapter. Every quantity change converts
     * all units of the row to base units (count times units_sum) across the regular, cl and zs
     * fields, and compares the result with the row's "productStock".
     */
    public void EmergencyData() {
        placeAnOrderaAdapter.setOnItemRemarkClickListener(new PlaceAnOrderaAdapter.onItemRemarkListener() {
            @Override
            public void onRemarkClick(CharSequence view, int position) {
                // The map is changed in place; the set call puts the same object back at its
                // index.
                HashMap<String, Object> map = SelectSpuData.get(position);
                map.put("remark", view.toString());
                SelectSpuData.set(position, map);
                placeAnOrderaAdapter.notifyDataSetChanged();
            }
        });
        placeAnOrderaAdapter.setOnItemaddClickListener(new PlaceAnOrderaAdapter.onItemaddListener() {
            @Override
            public void onaddClick(View view, int position) {
                //点击添加事件
                SelectSpuData.add(SelectSpuData.get(position));
                // The added row entry is the same HashMap object as the source, so a remark typed
                // on one shows on both. The unit list is a fresh copy with every count reset to
                // "0".
                unis = new ArrayList<>();
                for (int i = 0; i < SelectSpuData_units.get(position).size(); i++) {
                    Units units = new Units();
                    units.setUnits_id(SelectSpuData_units.get(position).get(i).getUnits_id());
                    units.setUnits_money(SelectSpuData_units.get(position).get(i).getUnits_money());
                    units.setUnits(SelectSpuData_units.get(position).get(i).getUnits());
                    units.setUnits_sum(SelectSpuData_units.get(position).get(i).getUnits_sum());
                    units.setUnits_weight(SelectSpuData_units.get(position).get(i).getUnits_weight());
                    units.setUnits_volume(SelectSpuData_units.get(position).get(i).getUnits_volume());
                    units.setUnits_wms("0");
                    units.setUnits_cl_wms("0");
                    units.setUnits_zs_wms("0");
                    unis.add(units);
                }
                // Appended last so the new unit list lines up with the map appended just above.
                SelectSpuData_units.add(unis);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        placeAnOrderaAdapter.setOnItemDeleteClickListener(new PlaceAnOrderaAdapter.onItemDeleteListener() {
            @Override
            public void onDeleteClick(View view, final int position) {
                //点击删除事件
                DeleteSpuCommomDialog dialog = new DeleteSpuCommomDialog(mContext, R.style.dialog, "是否删除该商品？", new DeleteSpuCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            // Both parallel lists lose the same index, which keeps later positions
                            // aligned.
                            SelectSpuData.remove(position);
                            SelectSpuData_units.remove(position);
                            placeAnOrderaAdapter.notifyDataSetChanged();
                            isSubmit();
                            amountInTotal();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
        placeAnOrderaAdapter.setOnItemaddUnistListener(new PlaceAnOrderaAdapter.onItemaddUnistListener() {
            @Override
            public void onaddClick(View view, int position, int unists_position) {
                //点击增加事件
                Units units = SelectSpuData_units.get(position).get(unists_position);
                // The increment is tried first and undone if the total goes over stock. For
                // example, with stock 30 and a 12-unit pack at 2, the step to 3 gives 36 > 30, so
                // it reverts to 2 and shows the over-stock toast.
                int units_wms = Integer.parseInt(units.getUnits_wms());
                units_wms++;
                //当前单位折算的数量
                int TheInventory = units_wms * Integer.parseInt(units.getUnits_sum());
                //其他已选数量折算的总数
                int TheUnitsInventory = 0;
                // The current unit's regular count is left out here because TheInventory already
                // holds its new value; its zs and cl counts are still included.
                for (int x = 0; x < SelectSpuData_units.get(position).size(); x++) {
                    if (unists_position != x) {
                        int parseInt = Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_wms());
                        int sum2 = parseInt * Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_sum());
                        TheUnitsInventory = TheUnitsInventory + sum2;
                    }
                    int parseInt1 = Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_zs_wms());
                    int sum3 = parseInt1 * Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_sum());
                    TheUnitsInventory = TheUnitsInventory + sum3;

                    int parseInt2 = Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_cl_wms());
                    int sum4 = parseInt2 * Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_sum());
                    TheUnitsInventory = TheUnitsInventory + sum4;
                }
                TheUnitsInventory = TheUnitsInventory + TheInventory;
                if (TheUnitsInventory > Integer.parseInt(SelectSpuData.get(position).get("productStock").toString())) {
                    units_wms--;
                    units.setUnits_wms(units_wms + "");
                    Toast.makeText(getApplication(), "超出库存数量", Toast.LENGTH_SHORT).show();
                } else {
                    units.setUnits_wms(units_wms + "");
                }
                // Puts the same object back; the change was already made on it.
                SelectSpuData_units.get(position).set(unists_position, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        placeAnOrderaAdapter.setOnItemReduceUnistListener(new PlaceAnOrderaAdapter.onItemReduceUnistListener() {
            @Override
            public void onReduceUnistClick(View view, int position, int unists_position) {
                //点击减少事件
                Units units = SelectSpuData_units.get(position).get(unists_position);
                // Counts never go below zero: decrementing 0 gives -1, which is immediately
                // restored to 0.
                int units_wms = Integer.parseInt(units.getUnits_wms());
                units_wms--;
                if (units_wms >= 0) {
                    units.setUnits_wms(units_wms + "");
                } else {
                    units_wms++;
                    units.setUnits_wms(units_wms + "");
                }
                SelectSpuData_units.get(position).set(unists_position, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        placeAnOrderaAdapter.setOnItemUpdateUnistListener(new PlaceAnOrderaAdapter.onItemUpdateUnistListener() {
            @Override
            public void onUpdateUnistClick(CharSequence view, int position, int unists_position) {
                //输入数量事件
                Units units = SelectSpuData_units.get(position).get(unists_position);
                // Empty input sets the count to "0" rather than keeping the old value.
                if (!String.valueOf(view).equals("")) {  //判断不是为空
                    int units_wms = Integer.parseInt(String.valueOf(view));
                    //当前单位折算的数量
                    int TheInventory = units_wms * Integer.parseInt(units.getUnits_sum());
                    //其他已选数量折算的总数
                    int ElesUnitsInventory = 0;
                    for (int x = 0; x < SelectSpuData_units.get(position).size(); x++) {
                        if (unists_position != x) {
                            int parseInt = Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_wms());
                            int sum2 = parseInt * Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_sum());
                            ElesUnitsInventory = ElesUnitsInventory + sum2;
                        }
                        int parseInt1 = Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_zs_wms());
                        int sum3 = parseInt1 * Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_sum());
                        ElesUnitsInventory = ElesUnitsInventory + sum3;

                        int parseInt2 = Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_cl_wms());
                        int sum4 = parseInt2 * Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_sum());
                        ElesUnitsInventory = ElesUnitsInventory + sum4;
                    }
                    int TheUnitsInventory = ElesUnitsInventory + TheInventory;
                    if (TheUnitsInventory > Integer.parseInt(SelectSpuData.get(position).get("productStock").toString())) {
                        // Over stock, the count is clamped to the largest whole amount that fits,
                        // using integer division. For example, stock 30, other units 10 and
                        // units_sum 12 give (30 - 10) / 12 = 1.
                        int AdditionToMore = (Integer.parseInt(SelectSpuData.get(position).get("productStock").toString()) - ElesUnitsInventory) / Integer.parseInt(SelectSpuData_units.get(position).get(unists_position).getUnits_sum());
                        units.setUnits_wms(AdditionToMore + "");
                        Toast.makeText(getApplication(), "超出库存数量", Toast.LENGTH_SHORT).show();
                    } else {
                        units.setUnits_wms(units_wms + "");
                    }
                } else {
                    units.setUnits_wms("0");
                }
                SelectSpuData_units.get(position).set(unists_position, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        placeAnOrderaAdapter.setOnItemUpdatemoneyUnistListener(new PlaceAnOrderaAdapter.onItemUpdatemoneyUnistListener() {
            @Override
            public void onUpdatemoneyUnistClick(CharSequence view, int position, int unists_position) {
                //输入单价事件
                Units units = SelectSpuData_units.get(position).get(unists_position);
                if (!String.valueOf(view).equals("")) {  //判断不是为空
                    if (Double.parseDouble(String.valueOf(view)) >= 1) {
                        // Inputs of at least 1 lose leading zeros, so "007.5" becomes "7.5". Below
                        // 1, "0." and positive values like "0.5" are kept so typing can continue,
                        // while "00" or "0.0" become "0"; a single character is stored as typed.
                        units.setUnits_money(String.valueOf(view).replaceFirst("^(0+)", ""));
                    } else if (String.valueOf(view).length() > 1) {
                        if (String.valueOf(view).toString().equals("0.") || Double.parseDouble(String.valueOf(view)) > 0) {
                            units.setUnits_money(view.toString());
                        } else {
                            units.setUnits_money("0");
                        }
                    } else {
                        units.setUnits_money(view.toString());
                    }
                } else {
                    units.setUnits_money("0");
                }
                SelectSpuData_units.get(position).set(unists_position, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        // Same clamping rule as the regular-count input, applied to the cl field; here the other
        // units' cl counts and every unit's zs and regular counts are summed.
        placeAnOrderaAdapter.setOnItemUpdateCLUnistListener(new PlaceAnOrderaAdapter.onItemUpdateCLUnistListener() {
            @Override
            public void onUpdateCLUnistClick(CharSequence view, int position, int unists_position) {
                //输入数量事件
                Units units = SelectSpuData_units.get(position).get(unists_position);
                if (!String.valueOf(view).equals("")) {  //判断不是为空
                    int units_wms = Integer.parseInt(String.valueOf(view));
                    //当前单位折算的数量
                    int TheInventory = units_wms * Integer.parseInt(units.getUnits_sum());
                    //其他已选数量折算的总数
                    int ElesUnitsInventory = 0;
                    for (int x = 0; x < SelectSpuData_units.get(position).size(); x++) {
                        if (unists_position != x) {
                            int parseInt = Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_cl_wms());
                            int sum2 = parseInt * Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_sum());
                            ElesUnitsInventory = ElesUnitsInventory + sum2;
                        }
                        int parseInt1 = Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_zs_wms());
                        int sum3 = parseInt1 * Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_sum());
                        ElesUnitsInventory = ElesUnitsInventory + sum3;

                        int parseInt2 = Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_wms());
                        int sum4 = parseInt2 * Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_sum());
                        ElesUnitsInventory = ElesUnitsInventory + sum4;
                    }
                    int TheUnitsInventory = ElesUnitsInventory + TheInventory;
                    if (TheUnitsInventory > Integer.parseInt(SelectSpuData.get(position).get("productStock").toString())) {
                        int AdditionToMore = (Integer.parseInt(SelectSpuData.get(position).get("productStock").toString()) - ElesUnitsInventory) / Integer.parseInt(SelectSpuData_units.get(position).get(unists_position).getUnits_sum());
                        units.setUnits_cl_wms(AdditionToMore + "");
                        Toast.makeText(getApplication(), "超出库存数量", Toast.LENGTH_SHORT).show();
                    } else {
                        units.setUnits_cl_wms(units_wms + "");
                    }
                } else {
                    units.setUnits_cl_wms("0");
                }
                SelectSpuData_units.get(position).set(unists_position, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        // Same clamping rule again, for the zs field; the other units' zs counts and every unit's
        // cl and regular counts form the remainder.
        placeAnOrderaAdapter.setOnItemUpdateZSUnistListener(new PlaceAnOrderaAdapter.onItemUpdateZSUnistListener() {
            @Override
            public void onUpdateZSUnistClick(CharSequence view, int position, int unists_position) {
                //输入数量事件
                Units units = SelectSpuData_units.get(position).get(unists_position);
                if (!String.valueOf(view).equals("")) {  //判断不是为空
                    int units_wms = Integer.parseInt(String.valueOf(view));
                    //当前单位折算的数量
                    int TheInventory = units_wms * Integer.parseInt(units.getUnits_sum());
                    //其他已选数量折算的总数
                    int ElesUnitsInventory = 0;
                    for (int x = 0; x < SelectSpuData_units.get(position).size(); x++) {
                        if (unists_position != x) {
                            int parseInt = Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_zs_wms());
                            int sum2 = parseInt * Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_sum());
                            ElesUnitsInventory = ElesUnitsInventory + sum2;
                        }
                        int parseInt1 = Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_cl_wms());
                        int sum3 = parseInt1 * Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_sum());
                        ElesUnitsInventory = ElesUnitsInventory + sum3;

                        int parseInt2 = Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_wms());
                        int sum4 = parseInt2 * Integer.parseInt(SelectSpuData_units.get(position).get(x).getUnits_sum());
                        ElesUnitsInventory = ElesUnitsInventory + sum4;
                    }
                    int TheUnitsInventory = ElesUnitsInventory + TheInventory;
                    if (TheUnitsInventory > Integer.parseInt(SelectSpuData.get(position).get("productStock").toString())) {
                        int AdditionToMore = (Integer.parseInt(SelectSpuData.get(position).get("productStock").toString()) - ElesUnitsInventory) / Integer.parseInt(SelectSpuData_units.get(position).get(unists_position).getUnits_sum());
                        units.setUnits_zs_wms(AdditionToMore + "");
                        Toast.makeText(getApplication(), "超出库存数量", Toast.LENGTH_SHORT).show();
                    } else {
                        units.setUnits_zs_wms(units_wms + "");
                    }
                } else {
                    units.setUnits_zs_wms("0");
                }
                SelectSpuData_units.get(position).set(unists_position, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
    }


    /**
     * Installs the same listener set as EmergencyData but with no stock limit: increments are
     * unbounded, typed counts are stored after leading-zero stripping, and the cl and zs inputs do
     * not call amountInTotal.
     */
    public void RefreshData() {
        placeAnOrderaAdapter.setOnItemRemarkClickListener(new PlaceAnOrderaAdapter.onItemRemarkListener() {
            @Override
            public void onRemarkClick(CharSequence view, int position) {
                HashMap<String, Object> map = SelectSpuData.get(position);
                map.put("remark", view.toString());
                SelectSpuData.set(position, map);
                placeAnOrderaAdapter.notifyDataSetChanged();
            }
        });
        placeAnOrderaAdapter.setOnItemaddClickListener(new PlaceAnOrderaAdapter.onItemaddListener() {
            @Override
            public void onaddClick(View view, int position) {
                //点击添加事件
                SelectSpuData.add(SelectSpuData.get(position));
                // As in EmergencyData, the row map is shared with its source while the unit list
                // is a fresh zero-count copy.
                unis = new ArrayList<>();
                for (int i = 0; i < SelectSpuData_units.get(position).size(); i++) {
                    Units units = new Units();
                    units.setUnits_id(SelectSpuData_units.get(position).get(i).getUnits_id());
                    units.setUnits_money(SelectSpuData_units.get(position).get(i).getUnits_money());
                    units.setUnits(SelectSpuData_units.get(position).get(i).getUnits());
                    units.setUnits_sum(SelectSpuData_units.get(position).get(i).getUnits_sum());
                    units.setUnits_weight(SelectSpuData_units.get(position).get(i).getUnits_weight());
                    units.setUnits_volume(SelectSpuData_units.get(position).get(i).getUnits_volume());
                    units.setUnits_wms("0");
                    units.setUnits_cl_wms("0");
                    units.setUnits_zs_wms("0");
                    unis.add(units);
                }
                SelectSpuData_units.add(unis);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        placeAnOrderaAdapter.setOnItemDeleteClickListener(new PlaceAnOrderaAdapter.onItemDeleteListener() {
            @Override
            public void onDeleteClick(View view, final int position) {
                //点击删除事件
                DeleteSpuCommomDialog dialog = new DeleteSpuCommomDialog(mContext, R.style.dialog, "是否删除该商品？", new DeleteSpuCommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            SelectSpuData.remove(position);
                            SelectSpuData_units.remove(position);
                            placeAnOrderaAdapter.notifyDataSetChanged();
                            isSubmit();
                            amountInTotal();
                            dialog.dismiss();
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                dialog.show();
            }
        });
        placeAnOrderaAdapter.setOnItemaddUnistListener(new PlaceAnOrderaAdapter.onItemaddUnistListener() {
            @Override
            public void onaddClick(View view, int position, int unists_position) {
                //点击增加事件
                Units units = SelectSpuData_units.get(position).get(unists_position);
                // Increments with no upper bound.
                int units_wms = Integer.parseInt(units.getUnits_wms());
                units_wms++;
                units.setUnits_wms(units_wms + "");
                SelectSpuData_units.get(position).set(unists_position, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        placeAnOrderaAdapter.setOnItemReduceUnistListener(new PlaceAnOrderaAdapter.onItemReduceUnistListener() {
            @Override
            public void onReduceUnistClick(View view, int position, int unists_position) {
                //点击减少事件
                Units units = SelectSpuData_units.get(position).get(unists_position);
                int units_wms = Integer.parseInt(units.getUnits_wms());
                units_wms--;
                if (units_wms >= 0) {
                    units.setUnits_wms(units_wms + "");
                } else {
                    units_wms++;
                    units.setUnits_wms(units_wms + "");
                }
                SelectSpuData_units.get(position).set(unists_position, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        placeAnOrderaAdapter.setOnItemUpdateUnistListener(new PlaceAnOrderaAdapter.onItemUpdateUnistListener() {
            @Override
            public void onUpdateUnistClick(CharSequence view, int position, int unists_position) {
                //输入数量事件
                Units units = SelectSpuData_units.get(position).get(unists_position);
                // Inputs of at least 1 lose leading zeros, so "012" becomes "12"; smaller inputs
                // such as "0" are stored as typed.
                if (!String.valueOf(view).equals("")) {  //判断不是为空
                    if (Double.parseDouble(String.valueOf(view)) >= 1) {
                        units.setUnits_wms(String.valueOf(view).replaceFirst("^(0+)", ""));
                    } else {
                        units.setUnits_wms(view.toString());
                    }
                } else {
                    units.setUnits_wms("0");
                }
                SelectSpuData_units.get(position).set(unists_position, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        placeAnOrderaAdapter.setOnItemUpdatemoneyUnistListener(new PlaceAnOrderaAdapter.onItemUpdatemoneyUnistListener() {
            @Override
            public void onUpdatemoneyUnistClick(CharSequence view, int position, int unists_position) {
                //输入单价事件
                Units units = SelectSpuData_units.get(position).get(unists_position);
                if (!String.valueOf(view).equals("")) {  //判断不是为空
                    if (Double.parseDouble(String.valueOf(view)) >= 1) {
                        units.setUnits_money(String.valueOf(view).replaceFirst("^(0+)", ""));
                    } else if (String.valueOf(view).length() > 1) {
                        if (String.valueOf(view).toString().equals("0.") || Double.parseDouble(String.valueOf(view)) > 0) {
                            units.setUnits_money(view.toString());
                        } else {
                            units.setUnits_money("0");
                        }
                    } else {
                        units.setUnits_money(view.toString());
                    }
                } else {
                    units.setUnits_money("0");
                }
                SelectSpuData_units.get(position).set(unists_position, units);
                placeAnOrderaAdapter.notifyDataSetChanged();
                amountInTotal();
            }
        });
        placeAnOrderaAdapter.setOnItemUpdateCLUnistListener(new PlaceAnOrderaAdapter.onItemUpdateCLUnistListener() {
            @Override
            public void onUpdateCLUnistClick(CharSequence view, int position, int unists_position) {
                //输入数量事件
                Units units = SelectSpuData_units.get(position).get(unists_position);
                if (!String.valueOf(view).equals("")) {  //判断不是为空
                    if (Double.parseDouble(String.valueOf(view)) >= 1) {
                        units.setUnits_cl_wms(String.valueOf(view).replaceFirst("^(0+)", ""));
                    } else {
                        units.setUnits_cl_wms(view.toString());
                    }
                } else {
                    units.setUnits_cl_wms("0");
                }
                SelectSpuData_units.get(position).set(unists_position, units);
                // Redraws only; amountInTotal sums selectProductList, not these maps, so a total
                // would not change here anyway.
                placeAnOrderaAdapter.notifyDataSetChanged();
            }
        });
        placeAnOrderaAdapter.setOnItemUpdateZSUnistListener(new PlaceAnOrderaAdapter.onItemUpdateZSUnistListener() {
            @Override
            public void onUpdateZSUnistClick(CharSequence view, int position, int unists_position) {
                //输入数量事件
                Units units = SelectSpuData_units.get(position).get(unists_position);
                if (!String.valueOf(view).equals("")) {  //判断不是为空
                    if (Double.parseDouble(String.valueOf(view)) >= 1) {
                        units.setUnits_zs_wms(String.valueOf(view).replaceFirst("^(0+)", ""));
                    } else {
                        units.setUnits_zs_wms(view.toString());
                    }
                } else {
                    units.setUnits_zs_wms("0");
                }
                SelectSpuData_units.get(position).set(unists_position, units);
                // Like the cl input above, this only stores the text and redraws.
                placeAnOrderaAdapter.notifyDataSetChanged();
            }
        });
    }
}
