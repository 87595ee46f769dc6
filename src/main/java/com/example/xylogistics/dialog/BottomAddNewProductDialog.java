/*
 * Bottom-anchored dialog for setting how many of each unit of one product go into an order, in
 * four lists: delivery units (result_units) and the zs, cl and dh lists. It also edits the product
 * remark, restores original unit prices and, when return-goods data exists, fills or caps those
 * quantities from it. The caller's ProductBean is edited in place, and setIsReturnOrder,
 * setIsCalculateStock and setCreateOrderType must be called before show() because onCreate reads
 * them. onCreate runs initView, initData, fitScreen and initEvent in that order; initData creates
 * the four adapters that initEvent wires up, and all adapter callbacks are forwarded to
 * OnProductClickListener.
 */
package com.example.xylogistics.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.AddProductAdapter;
import com.example.xylogistics.adapter.GiftsProductAdapter;
import com.example.xylogistics.bean.BackDataBean;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.MathUtils;
import com.example.xylogistics.util.UIUtils;
import com.example.xylogistics.util.ViewCalculateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds one ProductBean for its whole life; every quantity, price and note change made here is
 * written straight into that bean, and the confirm button passes the same bean back to the
 * listener.
 */
public class BottomAddNewProductDialog extends Dialog {

    private Context mContext;
    private LinearLayout ll_container;
    private LinearLayout ll_give_info;
    private LinearLayout ll_product;
    private ImageView iv_product;
    private TextView tv_rmb;
    private TextView tv_product_price;
    private TextView tv_product_size;
    private TextView tv_product_barcode;
    private RecyclerView recycleView;
    private RecyclerView recycle_gifts;
    private RecyclerView recycle_give;
    private RecyclerView recycle_exchange;
    private TextView tv_chenlie;
    private TextView tv_give;
    private TextView tv_product_name;
    private EditText et_remark;
    private Button btn_sure;
    private RelativeLayout rl_product_detail;
    private RelativeLayout rl_close;
    private ImageView iv_close;
    private Button btn_reset;
    private NestedScrollView nestedScrollView;
    private TextView tv_product_info;
    private TextView tv_give_info;
    private TextView tv_remark_info;
    private TextView tv_units_sum;
    private TextView tv_exchange;
    private LinearLayout ll_give;
    private LinearLayout ll_exchange;
    private LinearLayout ll_gifts;
    private LinearLayout ll_message_tip;
    private TextView tv_read_info;

    private OnProductClickListener listener;
    private AddProductAdapter productAdapter;
    private GiftsProductAdapter giftsAdapter;
    private GiftsProductAdapter giveAdapter;
    private GiftsProductAdapter exchangeAdapter;
    private ProductBean productBean;
    private InputMethodManager imm;
    private BottomAddNewProductTipMessageDialog tipMessageDialog;
    /**
     * Compared only against "1": when equal, the return-goods sections are shown and
     * calculateBackProduct checks quantities on confirm. The default "2" turns both off.
     */
    private String isBack = "2";
    /**
     * Handed to all four adapters in initData, so a change made with setIsCalculateStock after
     * onCreate does not reach the existing adapters.
     */
    private boolean isCalculateStock = true;
    /**
     * Order-type code read in several places: "2" and "7" hide the return-goods tip, "7" skips the
     * section visibility pass, and "2" or "3" skip the check on confirm.
     */
    private String createOrderType = "1";//配送单类型
    private TextView tv_recover_price;
    /**
     * Set when the user taps the restore-price link and at least one unit price differs from its
     * original; the confirm button then writes the original price back again and marks each unit
     * as restored. Reset clears it.
     */
    private boolean isRecoedOriginalPrice = false;
    /**
     * Hides the three free-goods sections in initData and picks the taller or shorter container
     * height in fitScreen, so it must be set before onCreate runs.
     */
    public boolean isReturnOrder = false;//用来标记退单


    /**
     * Stores the context and bean only; no view exists until onCreate, so every view and adapter
     * field is null until the dialog is first shown.
     */
    public BottomAddNewProductDialog(@NonNull Context context, ProductBean data) {
        super(context, R.style.dialog);
        mContext = context;
        productBean = data;
    }

    /**
     * Takes effect only if called before the dialog is first shown, because both uses of the flag
     * happen inside onCreate.
     */
    public void setIsReturnOrder(boolean isReturn){
        isReturnOrder = isReturn;
    }


    /**
     * Read when initData builds the sections, when the tip dialog is created and on every confirm
     * tap, so a later call still changes the confirm check but not the sections already laid out.
     */
    public void setIsBack(String isBack) {
        this.isBack = isBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_product_new, null);
        // setContentView comes before getLayoutParams because the view was inflated with a null
        // parent and only gets layout params once it is attached to the window.
        setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Forces the content to the full screen width in pixels so the bottom sheet spans edge to
        // edge.
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);
        // Gravity and the slide animation style are applied to the window, so the dialog opens
        // from and sits at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        // initView must run first because initData and fitScreen write into the views it looks up.
        initView(contentView);
        initData();


        // fitScreen runs after initData but reads only isReturnOrder and the views, so its place
        // here only needs the views to exist.
        fitScreen();
        // initEvent attaches listeners to the adapters created in initData; running it earlier
        // would hit null adapter fields.
        initEvent();
    }


    /**
     * Looks up every view from the inflated layout; note that ll_give_info is bound to the id
     * rl_give_info.
     */
    private void initView(View contentView) {
        tv_product_name = contentView.findViewById(R.id.tv_product_name);
        ll_container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        tv_rmb = (TextView) contentView.findViewById(R.id.tv_rmb);
        iv_product = (ImageView) contentView.findViewById(R.id.iv_product);
        tv_product_price = (TextView) contentView.findViewById(R.id.tv_product_price);
        tv_product_size = (TextView) contentView.findViewById(R.id.tv_product_size);
        tv_product_barcode = (TextView) contentView.findViewById(R.id.tv_product_barcode);
        recycleView = (RecyclerView) contentView.findViewById(R.id.recycleView);
        tv_units_sum = contentView.findViewById(R.id.tv_units_sum);
        tv_chenlie = (TextView) contentView.findViewById(R.id.tv_chenlie);
        tv_give = (TextView) contentView.findViewById(R.id.tv_give);
        et_remark = (EditText) contentView.findViewById(R.id.et_remark);
        btn_sure = (Button) contentView.findViewById(R.id.btn_sure);
        rl_product_detail = (RelativeLayout) contentView.findViewById(R.id.rl_product_detail);
        recycle_gifts = (RecyclerView) contentView.findViewById(R.id.recycle_gifts);
        recycle_give = (RecyclerView) contentView.findViewById(R.id.recycle_give);
        rl_close = (RelativeLayout) contentView.findViewById(R.id.rl_close);
        iv_close = (ImageView) contentView.findViewById(R.id.iv_close);
        nestedScrollView = (NestedScrollView) contentView.findViewById(R.id.nestedScrollView);
        tv_product_info = (TextView) contentView.findViewById(R.id.tv_product_info);
        tv_give_info = (TextView) contentView.findViewById(R.id.tv_give_info);
        tv_remark_info = (TextView) contentView.findViewById(R.id.tv_remark_info);
        ll_give_info = contentView.findViewById(R.id.rl_give_info);
        ll_product = contentView.findViewById(R.id.ll_product);
        tv_exchange = contentView.findViewById(R.id.tv_exchange);
        recycle_exchange = contentView.findViewById(R.id.recycle_exchange);
        ll_gifts = contentView.findViewById(R.id.ll_gifts);
        ll_give = contentView.findViewById(R.id.ll_give);
        ll_exchange = contentView.findViewById(R.id.ll_exchange);
        btn_reset = contentView.findViewById(R.id.btn_reset);
        ll_message_tip = contentView.findViewById(R.id.ll_message_tip);
        tv_read_info = contentView.findViewById(R.id.tv_read_info);
        tv_recover_price = contentView.findViewById(R.id.tv_recover_price);
        // Underlines the restore-price link and turns on anti-aliasing for its text paint.
        tv_recover_price.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_recover_price.getPaint().setAntiAlias(true);
    }

    /**
     * Fills the header from the bean, decides whether the return-goods tip shows, creates the four
     * quantity adapters and, for return orders, sets which free-goods sections are visible.
     */
    private void initData() {
        GlideUtils.loadImage(mContext, productBean.getProductImage(), R.drawable.spzwt, iv_product);  //加载商品图片
        tv_product_price.setText(productBean.getProductPrice() + "/" + productBean.getProductUom());  //加载商品价格
        tv_product_size.setText("商品规格: " + productBean.getProductStandard()); //加载商品规格
        tv_product_barcode.setText("商品条码: " + productBean.getBarcode());  //加载商品条码
        tv_units_sum.setText(productBean.getUnits_change() + "");         //加载商品单位转换数量
        tv_product_name.setText(productBean.getProductName());         //加载商品名字

        // Prefills the remark box so that confirming without edits writes back the same note.
        if (!TextUtils.isEmpty(productBean.getNote())) {   //判断商品备注是否有值
            et_remark.setText(productBean.getNote());
        } else {
            et_remark.setText("");
        }

        // Captured as final so the tip dialog callback below can read the same list when the user
        // confirms, long after initData has returned.
        final List<BackDataBean> backData = productBean.getBackData();
        // The tip row appears only when return-goods entries exist and the order type is neither
        // "2" nor "7"; otherwise the row is hidden and its link is never wired.
        if (backData != null && backData.size() > 0 && !"2".equals(createOrderType) && !"7".equals(createOrderType)) {
            ll_message_tip.setVisibility(View.VISIBLE);
            tv_read_info.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds a new tip dialog only when none exists or the last one is no longer
                    // showing, so repeated taps cannot stack several copies.
                    if (tipMessageDialog == null || !tipMessageDialog.isShowing()) {
                        // The string field isBack is passed to the tip dialog; inside the callback
                        // the boolean parameter of the same name shadows that field.
                        tipMessageDialog = new BottomAddNewProductTipMessageDialog(mContext, productBean, BottomAddNewProductDialog.this.isBack, new BottomAddNewProductTipMessageDialog.OnProductTipClickListener() {
                            @Override
                            public void onSureSelect(boolean isBack) {
                                // When confirmed, each return-goods entry's stock is spread over
                                // the matching unit list, largest-first by list order, and the
                                // matching adapter is refreshed.
                                if (isBack) {

                                    //设置配送数量为固定值
                                    int stockNum = productBean.getProductStock();

                                    // stockNum starts at the product stock and is shared across
                                    // all entries, so what one entry uses is no longer available
                                    // to the next. Example with productStock 25, a "0" entry with
                                    // stock "13", and units box=12, piece=1: the box gets
                                    // min(25,13)/12 = 1, leaving 13 and 1; the piece gets
                                    // min(13,1)/1 = 1, leaving 12 and 0. A following "1" entry
                                    // with stock "20" then works from 12, not 25.
                                    for (int i = 0; i < backData.size(); i++) {
                                        BackDataBean backDataBean = backData.get(i);
                                        String isFree = backDataBean.getIsFree();
                                        String stock = backDataBean.getStock();
                                        // isFree "0" fills the delivery units (result_units) shown
                                        // by productAdapter.
                                        if ("0".equals(isFree)) {
                                            // The stock string is parsed as a double and
                                            // truncated, so "13.7" counts as 13; a string that is
                                            // not a number throws NumberFormatException.
                                            int stockNum_ps = (int) Double.parseDouble(stock);
                                            List<ProductUnitBean> result_units = productBean.getResult_units();
                                            for (int j = 0; j < result_units.size(); j++) {
                                                ProductUnitBean unitBean = result_units.get(j);
                                                int units_sum = unitBean.getUnits_sum();
                                                // Once this entry's stock is used up the loop stops,
                                                // and any later units keep whatever selection they
                                                // already had.
                                                if(stockNum_ps <= 0){
                                                    break;
                                                }
                                                int selectNum ;
                                                // Takes the smaller of remaining product stock and
                                                // remaining entry stock, then divides by the unit's
                                                // conversion count with integer division, so any
                                                // remainder is carried on to the next, smaller unit.
                                                if (stockNum > stockNum_ps){//判断最小包装库存总数和订单商品总数
                                                    selectNum = stockNum_ps / units_sum;     //最小库存/转换数量
                                                }else {
                                                    selectNum = stockNum / units_sum;     //当前所需数量/转换数量
                                                }
                                                // A unit that cannot take even one whole package is
                                                // set to 0 rather than left unchanged; only units
                                                // that take a package reduce both counters.
                                                if (selectNum > 0) {
                                                    unitBean.setSelectNun(selectNum);
                                                    stockNum = stockNum - selectNum * units_sum;
                                                    stockNum_ps = stockNum_ps - selectNum * units_sum;
                                                }else {
                                                    unitBean.setSelectNun(0);
                                                }
                                            }
                                            // Refreshed once per entry, after all its units have
                                            // been set.
                                            productAdapter.notifyDataSetChanged();
                                        } else if ("1".equals(isFree)) {
                                            // isFree "1" fills result_units_zs, which the
                                            // giveAdapter list shows, using the same greedy split.
                                            int stockNum_zs = (int) Double.parseDouble(stock);
                                            List<ProductUnitBean> result_units = productBean.getResult_units_zs();
                                            for (int j = 0; j < result_units.size(); j++) {
                                                ProductUnitBean unitBean = result_units.get(j);
                                                int units_sum = unitBean.getUnits_sum();
                                                if(stockNum_zs <= 0){
                                                    break;
                                                }
                                                int selectNum ;
                                                if (stockNum > stockNum_zs){//判断最小包装库存总数和订单商品总数
                                                    selectNum = stockNum_zs / units_sum;     //最小库存/转换数量
                                                }else {
                                                    selectNum = stockNum / units_sum;     //当前所需数量/转换数量
                                                }
                                                if (selectNum > 0) {
                                                    unitBean.setSelectNun(selectNum);
                                                    stockNum = stockNum - selectNum * units_sum;
                                                    stockNum_zs = stockNum_zs - selectNum * units_sum;
                                                }else {
                                                    unitBean.setSelectNun(0);
                                                }
                                            }
                                            giveAdapter.notifyDataSetChanged();
                                        } else if ("3".equals(isFree)) {
                                            // isFree "3" fills result_units_cl and refreshes
                                            // giftsAdapter; the split is the same as above.
                                            int stockNum_cl = (int) Double.parseDouble(stock);
                                            List<ProductUnitBean> result_units = productBean.getResult_units_cl();
                                            for (int j = 0; j < result_units.size(); j++) {
                                                ProductUnitBean unitBean = result_units.get(j);
                                                int units_sum = unitBean.getUnits_sum();
                                                if(stockNum_cl <= 0){
                                                    break;
                                                }
                                                int selectNum ;
                                                if (stockNum > stockNum_cl){//判断最小包装库存总数和订单商品总数
                                                    selectNum = stockNum_cl / units_sum;     //最小库存/转换数量
                                                }else {
                                                    selectNum = stockNum / units_sum;     //当前所需数量/转换数量
                                                }
                                                if (selectNum > 0) {
                                                    unitBean.setSelectNun(selectNum);
                                                    stockNum = stockNum - selectNum * units_sum;
                                                    stockNum_cl = stockNum_cl - selectNum * units_sum;
                                                }else {
                                                    unitBean.setSelectNun(0);
                                                }
                                            }
                                            giftsAdapter.notifyDataSetChanged();
                                        } else if ("4".equals(isFree)) {
                                            // isFree "4" fills result_units_dh and refreshes
                                            // exchangeAdapter; any other isFree value is ignored.
                                            int stockNum_dh = (int) Double.parseDouble(stock);
                                            List<ProductUnitBean> result_units = productBean.getResult_units_dh();
                                            for (int j = 0; j < result_units.size(); j++) {
                                                ProductUnitBean unitBean = result_units.get(j);
                                                int units_sum = unitBean.getUnits_sum();
                                                if(stockNum_dh <= 0){
                                                    break;
                                                }
                                                int selectNum ;
                                                if (stockNum > stockNum_dh){//判断最小包装库存总数和订单商品总数
                                                    selectNum = stockNum_dh / units_sum;     //最小库存/转换数量
                                                }else {
                                                    selectNum = stockNum / units_sum;     //当前所需数量/转换数量
                                                }
                                                if (selectNum > 0) {
                                                    unitBean.setSelectNun(selectNum);
                                                    stockNum = stockNum - selectNum * units_sum;
                                                    stockNum_dh = stockNum_dh - selectNum * units_sum;
                                                }else {
                                                    unitBean.setSelectNun(0);
                                                }
                                            }
                                            exchangeAdapter.notifyDataSetChanged();
                                        }
                                    }

                                }
                            }
                        });
                        // Shown only from the tap path above; the callback runs when the user
                        // confirms inside the tip dialog.
                        tipMessageDialog.show();
                    }
                }
            });
        } else {
            ll_message_tip.setVisibility(View.GONE);
        }


        //配送商品详情适配器
        productAdapter = new AddProductAdapter(mContext, productBean, isCalculateStock);
        // The order type is copied into the adapter once here, so setCreateOrderType must precede
        // show() for the adapter to see it.
        productAdapter.setCreateOrderType(createOrderType);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(productAdapter);


        //赠品商品详情适配器
        giftsAdapter = new GiftsProductAdapter(mContext, productBean, 1,isCalculateStock);
        // Each free-goods list gets a one-column grid, which lays items out like a vertical list.
        // The number passed to GiftsProductAdapter (1, 2 or 3) selects which of the bean's lists
        // that adapter serves.
        recycle_gifts.setLayoutManager(new GridLayoutManager(mContext, 1));
        recycle_gifts.setAdapter(giftsAdapter);

        //赠送商品详情适配器
        giveAdapter = new GiftsProductAdapter(mContext, productBean, 2, isCalculateStock);
        recycle_give.setLayoutManager(new GridLayoutManager(mContext, 1));
        recycle_give.setAdapter(giveAdapter);


        //兑换商品适配器
        exchangeAdapter = new GiftsProductAdapter(mContext, productBean, 3, isCalculateStock);
        recycle_exchange.setLayoutManager(new GridLayoutManager(mContext, 1));
        recycle_exchange.setAdapter(exchangeAdapter);
        // Runs before the return-goods block, so when that block's condition holds it can make
        // these sections visible again.
        if(isReturnOrder){
            ll_gifts.setVisibility(View.GONE);  //退单不展示修改赠品界面
            ll_give.setVisibility(View.GONE);  //退单不展示修改赠送品界面
            ll_exchange.setVisibility(View.GONE); //退单不展示修改兑换品界面
        }
        // Shows a free-goods section only if a return-goods entry of the matching isFree type
        // exists. Example: entries of types "0" and "4" leave only the exchange section visible.
        if ("1".equals(isBack) && !"7".equals(createOrderType) && productBean.getBackData() != null && productBean.getBackData().size() > 0) {
            boolean isGifts = false;   //判断是否显示赠品标签
            boolean isGive = false;   //判断是否显示赠送标签
            boolean isExchage = false;
            // Types "1", "4" and "3" each switch on a flag; "0" and unknown types switch on
            // nothing here.
            for (int i = 0; i < productBean.getBackData().size(); i++) {
                BackDataBean backDataBean = productBean.getBackData().get(i);
                String isFree = backDataBean.getIsFree();
                if (("1").equals(isFree)) {
                    isGive = true;
                } else if (("4").equals(isFree)) {
                    isExchage = true;
                } else if (("3").equals(isFree)) {
                    isGifts = true;
                }
            }

            if (isGifts) {
                ll_gifts.setVisibility(View.VISIBLE);
            } else {
                ll_gifts.setVisibility(View.GONE);
            }

            if (isGive) {
                ll_give.setVisibility(View.VISIBLE);
            } else {
                ll_give.setVisibility(View.GONE);
            }

            if (isExchage) {
                ll_exchange.setVisibility(View.VISIBLE);
            } else {
                ll_exchange.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Wires every click and adapter callback; it assumes initData has already created the four
     * adapters.
     */
    private void initEvent() {
        //点击商品图片，可查看原图
        iv_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is added to the list even when empty; the emptiness check afterwards
                // decides between opening the viewer and showing a toast.
                String testUrl = productBean.getProductImage();
                ArrayList<String> imagary = new ArrayList<>();// 初始化
                imagary.add(testUrl);

                if (!TextUtils.isEmpty(testUrl)) {
                    // mContext is cast to Activity here, so the dialog must be built with an
                    // Activity context or the cast throws when the image is tapped.
                    ShowOriginPicActivity.navigateTo((Activity) mContext, testUrl, imagary, 1);
                } else {
                    Toast.makeText(mContext, "暂无图片信息", Toast.LENGTH_LONG).show();
                }
            }
        });

        //点击事件拦截，不帮助父布局的事件
        ll_container.setOnClickListener(new View.OnClickListener() {
            // Taps on the container, the product block and the free-goods info row only hide the
            // keyboard. hideSoftInput does nothing until showSoftInput has fetched the
            // InputMethodManager.
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

        ll_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

        ll_give_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

        //点击商品确定按钮
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the dialog just closes: no stock check, no remark and no
                // price restore is written.
                if (listener != null) {
                    // A true result means some quantity is over its return-goods stock; the
                    // handler returns before dismiss, so the dialog stays open for correction and
                    // a toast has already been shown.
                    if (calculateBackProduct()) return;
                    //获取该商品的备注
                    String s = et_remark.getText().toString();
                    // An empty remark clears a note that was set earlier.
                    if (!TextUtils.isEmpty(s)) {
                        productBean.setNote(s);
                    } else {
                        productBean.setNote("");
                    }

                    //恢复单价
                    if (isRecoedOriginalPrice){
                        // Writes each unit's original price back again and marks it restored, so a
                        // later price edit after tapping the restore link is overwritten on
                        // confirm.
                        List<ProductUnitBean> result_units = productBean.getResult_units();
                        for (int i = 0; i < result_units.size(); i++) {
                            ProductUnitBean productUnitBean = result_units.get(i);
                            productUnitBean.setUnits_money(productUnitBean.getPrice());
                            productUnitBean.setRecoverPrice(true);
                        }
                    }

                    // The listener receives the same bean the dialog was built with, now holding
                    // the new note, quantities and prices.
                    listener.onSureSelect(productBean);
                }
                // Both the confirm and close paths clear imm, so the next keyboard request after
                // reopening fetches the service again and toggles.
                dismiss();
                imm = null;
            }
        });

        /**
         * 点击重置按钮
         */
        btn_reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clickability is turned off for the duration of the reset and back on at its end.
                btn_reset.setClickable(false);

                // Tells the delivery adapter a reset is under way before the data beneath it is
                // cleared.
                productAdapter.setIsResetData(true);
                //重置配送商品数量
                List<ProductUnitBean> result_units = productBean.getResult_units();
                // Every delivery unit is zeroed and its price reset to record_units_money. For
                // each one, only the first unit with the same units_id in the cl, zs and dh lists
                // is zeroed too, so a free-goods unit with no matching delivery unit id keeps its
                // count.
                for (int i = 0; i < result_units.size(); i++) {
                    ProductUnitBean productUnitBean = result_units.get(i);
                    String units_id = productUnitBean.getUnits_id();
                    productUnitBean.setSelectNun(0);

                    //恢复修改的单价
                    productUnitBean.setUnits_money(productUnitBean.getRecord_units_money());
                    productUnitBean.setRecoverPrice(false);
                    // Cleared inside the loop, so with an empty delivery list the restore-price
                    // flag survives a reset.
                    isRecoedOriginalPrice = false;

                    for (int j = 0; j < productBean.getResult_units_cl().size(); j++) {
                        ProductUnitBean productUnitBean_cl = productBean.getResult_units_cl().get(j);
                        String units_id_cl = productUnitBean_cl.getUnits_id();
                        if (units_id.equals(units_id_cl)) {
                            productUnitBean_cl.setSelectNun(0);
                            break;
                        }
                    }

                    for (int j = 0; j < productBean.getResult_units_zs().size(); j++) {
                        ProductUnitBean productUnitBean_zs = productBean.getResult_units_zs().get(j);
                        String units_id_zs = productUnitBean_zs.getUnits_id();
                        if (units_id.equals(units_id_zs)) {
                            productUnitBean_zs.setSelectNun(0);
                            break;
                        }
                    }

                    for (int j = 0; j < productBean.getResult_units_dh().size(); j++) {
                        ProductUnitBean productUnitBean_dh = productBean.getResult_units_dh().get(j);
                        String units_id_dh = productUnitBean_dh.getUnits_id();
                        if (units_id.equals(units_id_dh)) {
                            productUnitBean_dh.setSelectNun(0);
                            break;
                        }
                    }
                }
                // All four adapters are refreshed because the loop may have changed every list.
                productAdapter.notifyDataSetChanged();
                giftsAdapter.notifyDataSetChanged();
                giveAdapter.notifyDataSetChanged();
                exchangeAdapter.notifyDataSetChanged();

                //重置备注
                et_remark.setText("");

                // Reset does not close the dialog or call the listener.
                btn_reset.setClickable(true);
            }
        });

        //点击关闭按钮
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing tells the listener to refresh without calling onSureSelect, yet the bean
                // may already hold quantities the adapters wrote during editing; the remark box
                // text is not saved on this path.
                if (listener != null) {
                    listener.notifyDataChange();
                }
                // clearHandleMessage is called on the delivery adapter before dismissing.
                productAdapter.clearHandleMessage();
                dismiss();
                imm = null;
            }
        });


        //商品输入数量的监听
        productAdapter.setOnItemClickListener(new AddProductAdapter.OnItemClickListener() {
            // The four adapter listeners forward tip messages and data-change notices to the
            // dialog's listener when one is set and route keyboard requests to this dialog's
            // helpers; only the GiftsProductAdapter ones can also ask to hide the keyboard.
            @Override
            public void onItemTipMessage(String message) {
                if (listener != null) {
                    listener.onProductTipMessage(message);
                }
            }

            @Override
            public void toggleSoftInput(EditText editText) {
                showSoftInput(editText);
            }

            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }
        });

        //赠品输入数量的监听
        giftsAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if (listener != null) {
                    listener.onProductTipMessage(message);
                }
            }

            @Override
            public void toggleSoftInput(EditText editText) {
                showSoftInput(editText);
            }

            @Override
            public void itemHideSoftInput() {
                hideSoftInput();
            }

            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }
        });


        //赠送商品输入数量的监听
        giveAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if (listener != null) {
                    listener.onProductTipMessage(message);
                }
            }

            @Override
            public void toggleSoftInput(EditText editText) {
                showSoftInput(editText);
            }

            @Override
            public void itemHideSoftInput() {
                hideSoftInput();
            }

            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }
        });

        exchangeAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if (listener != null) {
                    listener.onProductTipMessage(message);
                }
            }

            @Override
            public void toggleSoftInput(EditText editText) {
                showSoftInput(editText);
            }

            @Override
            public void itemHideSoftInput() {
                hideSoftInput();
            }

            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }
        });

        //恢复原商品单价
        tv_recover_price.setOnClickListener(new View.OnClickListener() {
            // Resets each delivery unit's current price to its original price and raises the
            // restore flag if any changed, so confirm repeats the restore and marks the units;
            // only the delivery list is touched.
            @Override
            public void onClick(View v) {
                List<ProductUnitBean> result_units = productBean.getResult_units();
                for (int i = 0; i < result_units.size(); i++) {
                   ProductUnitBean productUnitBean = result_units.get(i);
                   productUnitBean.getUnits_id();
                   productUnitBean.getSelectNun();
                   double units_money = productUnitBean.getUnits_money();  //改变后商品单位单价
                   double price = productUnitBean.getPrice(); //原商品价格
                    // Exact double comparison: any difference, however small, counts as a changed
                    // price.
                    if(units_money != price){
                        productUnitBean.setUnits_money(productUnitBean.getPrice());
                        isRecoedOriginalPrice = true;
                    }
                }
                productAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns true and shows a toast when any unit list's total in smallest units exceeds its
     * return-goods stock, otherwise false. The check applies only when isBack is "1", return-goods
     * entries exist, and the order type is neither "2" nor "3".
     */
    private boolean calculateBackProduct() {
        List<BackDataBean> backData = productBean.getBackData();
        if ("1".equals(isBack) && (backData != null && backData.size() > 0) &&
                !"2".equals(createOrderType) && !"3".equals(createOrderType)) {
            // Each list total is the sum of selected packages times the unit's conversion count.
            // Example: 2 boxes of 12 plus 3 pieces of 1 gives 27.
            int units_ps = 0;
            List<ProductUnitBean> result_units_ps = productBean.getResult_units();
            for (int i = 0; i < result_units_ps.size(); i++) {
                int selectNum = result_units_ps.get(i).getUnits_sum() * result_units_ps.get(i).getSelectNun();
                units_ps += selectNum;
            }


            int units_zs = 0;
            List<ProductUnitBean> result_units_zs = productBean.getResult_units_zs();
            for (int i = 0; i < result_units_zs.size(); i++) {
                int selectNum = result_units_zs.get(i).getUnits_sum() * result_units_zs.get(i).getSelectNun();
                units_zs += selectNum;
            }


            int units_cl = 0;
            List<ProductUnitBean> result_units_cl = productBean.getResult_units_cl();
            for (int i = 0; i < result_units_cl.size(); i++) {
                int selectNum = result_units_cl.get(i).getUnits_sum() * result_units_cl.get(i).getSelectNun();
                units_cl += selectNum;
            }


            int units_dh = 0;
            List<ProductUnitBean> result_units_dh = productBean.getResult_units_dh();
            for (int i = 0; i < result_units_dh.size(); i++) {
                int selectNum = result_units_dh.get(i).getUnits_sum() * result_units_dh.get(i).getSelectNun();
                units_dh += selectNum;
            }


            // Entries are checked in list order and the first one over its limit stops the check.
            // Example: delivery total 27 against a "0" entry with stock "24.0" shows the delivery
            // toast and returns true.
            for (int i = 0; i < backData.size(); i++) {
                BackDataBean backDataBean = backData.get(i);
                String isFree = backDataBean.getIsFree();
                String stock = backDataBean.getStock();
                if ("0".equals(isFree)) {
                    // The stock is truncated like in the tip callback, so the fractional part of a
                    // stock such as "24.9" does not raise the limit.
                    int stockNum_ps = (int) Double.parseDouble(stock);
                    if (units_ps > stockNum_ps) {
                        Toast.makeText(mContext, "配送数量超过对应还货数量", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if ("1".equals(isFree)) {
                    int stockNum_zs = (int) Double.parseDouble(stock);
                    if (units_zs > stockNum_zs) {
                        Toast.makeText(mContext, "赠送数量超过对应还货数量", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if ("3".equals(isFree)) {
                    int stockNum_cl = (int) Double.parseDouble(stock);
                    if (units_cl > stockNum_cl) {
                        Toast.makeText(mContext, "陈列数量超过对应还货数量", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                } else if ("4".equals(isFree)) {
                    int stockNum_dh = (int) Double.parseDouble(stock);
                    if (units_dh > stockNum_dh) {
                        Toast.makeText(mContext, "兑换数量超过对应还货数量", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
            }
        }
        // Also returned when the check does not apply at all, which lets confirm proceed.
        return false;
    }

    /**
     * 计算每个商品的选择数量
     * @param  productBean 商品bean
     * @return int
     */
    private int calculateSelectProductNum(ProductBean productBean) {
        // Adds up all four lists in smallest units, skipping zero selections; the products go
        // through MathUtils.multiplyInt rather than plain multiplication.
        int selectProductNum = 0;

        for (int i = 0; i < productBean.getResult_units().size(); i++) {
            ProductUnitBean unitsEntity = productBean.getResult_units().get(i);
            int selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum += MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        for (int i = 0; i < productBean.getResult_units_cl().size(); i++) {
            ProductUnitBean unitsEntity = productBean.getResult_units_cl().get(i);
            int selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum += MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }

        for (int i = 0; i < productBean.getResult_units_zs().size(); i++) {
            ProductUnitBean unitsEntity = productBean.getResult_units_zs().get(i);
            int selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum += MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }

        for (int i = 0; i < productBean.getResult_units_dh().size(); i++) {
            ProductUnitBean unitsEntity = productBean.getResult_units_dh().get(i);
            int selectNun = unitsEntity.getSelectNun();
            if (selectNun != 0) {
                selectProductNum += MathUtils.multiplyInt(selectNun, unitsEntity.getUnits_sum());
            }
        }
        return selectProductNum;
    }

    /**
     * Must be called before show(): the value is passed to the adapters only when they are built
     * in onCreate.
     */
    public void setIsCalculateStock(boolean isCalculateStock) {
        this.isCalculateStock = isCalculateStock;
    }

    /**
     * Read in initData, by the tip row and by the confirm check; a call after show() affects only
     * the confirm check.
     */
    public void setCreateOrderType(String string) {
        createOrderType = string;
    }

    /**
     * 弹出键盘
     */
    private void showSoftInput(EditText editText) {
        // The first request only fetches the service and toggles the keyboard without using the
        // given EditText; later requests show the keyboard for that field.
        if (imm == null) {
            imm = (InputMethodManager) mContext.getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.showSoftInput(editText, 0);
        }
    }

    /**
     * 弹出键盘
     */
    private void showSoftInput() {
        // Same first-call toggle as the overload above, but later requests target the window's
        // decor view instead of a specific field.
        if (imm == null) {
            imm = (InputMethodManager) mContext.getSystemService(Service.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.showSoftInput(getWindow().getDecorView(), 0);
        }
    }

    /**
     * 隐藏键盘
     */
    private void hideSoftInput() {
        // Works only after a show request has fetched imm; closing the dialog sets imm back to
        // null.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }


    //屏幕适配
    private void fitScreen() {
        // Sizes text and lays out views through ViewCalculateUtil; text sizes go through
        // setTextSize or setTextSize2, and images and the detail row get width, height and margin
        // values.
        ViewCalculateUtil.setTextSize(tv_chenlie, 14);
        ViewCalculateUtil.setTextSize(tv_give, 14);
        ViewCalculateUtil.setTextSize(tv_exchange, 14);
        ViewCalculateUtil.setTextSize(tv_units_sum, 14);
        ViewCalculateUtil.setTextSize(et_remark, 15);
        ViewCalculateUtil.setTextSize(tv_product_info, 14);
        ViewCalculateUtil.setTextSize(tv_give_info, 14);
        ViewCalculateUtil.setTextSize(tv_remark_info, 15);
        ViewCalculateUtil.setTextSize(btn_sure, 14);
        ViewCalculateUtil.setTextSize2(tv_rmb, 13);
        ViewCalculateUtil.setTextSize2(tv_product_size, 13);
        ViewCalculateUtil.setTextSize2(tv_product_barcode, 13);
        ViewCalculateUtil.setTextSize(tv_product_price, 18);
        ViewCalculateUtil.setViewRelativeLayoutParam(iv_product, UIUtils.PRODUCT_PIC_WIDTH, UIUtils.PRODUCT_PIC_WIDTH, 15, 15, 15, 15, false);
        ViewCalculateUtil.setViewRelativeLayoutParam(rl_product_detail, ViewGroup.LayoutParams.MATCH_PARENT, 70, 15, 0, 0, 0, false);
        ViewCalculateUtil.setViewRelativeLayoutParam(iv_close, UIUtils.IMAGE_CLOSE_WIDTH, UIUtils.IMAGE_CLOSE_WIDTH, 0, 0, 0, 0, false);
        // Return orders use a different container height constant because their three free-goods
        // sections are hidden.
        if(isReturnOrder){
            ViewCalculateUtil.setViewLinearLayoutParam(ll_container, ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.PRODUCT_ADD_BOTTOM_DIALOG_HEIGHT2, 0, 0, 0, 0, false);
        }else {
            ViewCalculateUtil.setViewLinearLayoutParam(ll_container, ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.PRODUCT_ADD_BOTTOM_DIALOG_HEIGHT, 0, 0, 0, 0, false);
        }
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one, and with none set the
     * confirm button skips validation.
     */
    public void setOnItemClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the dialog to its host; all three are called only when a listener is set.
     */
    public interface OnProductClickListener {
        /**
         * Called on confirm after the stock check passes, with the edited bean.
         */
        void onSureSelect(ProductBean productBean);

        /**
         * Receives tip messages raised by any of the four quantity adapters.
         */
        void onProductTipMessage(String message);

        /**
         * 数据改变，需要通知上一页刷新数据
         */
        void notifyDataChange();
    }
}
