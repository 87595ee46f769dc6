/*
 * Bottom sheet for editing how much of one product to add. It shows the product's picture, price,
 * standard, barcode and conversion rate, edits units through one list and three two-column grids,
 * and takes a remark. All four adapters receive the same ProductBean, so their edits land on it
 * directly. Confirming copies the remark onto the bean and hands the bean to the listener. Closing
 * instead resets every selected number to its original value. Adapter callbacks are forwarded to
 * the dialog's listener or drive the shared keyboard helpers.
 */
package com.example.xylogistics.dialog;

import android.app.Dialog;
import android.content.Context;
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

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.AddProductAdapter;
import com.example.xylogistics.adapter.GiftsProductAdapter;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.bean.ProductUnitBean;
import com.example.xylogistics.util.UIUtils;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * @describe: 添加产品
 */

public class BottomAddProductDialog extends Dialog {

    private TextView tv_product_name;//产品名字
    private RelativeLayout rl_product_detail;
    private ImageView iv_product;//产品图片
    private TextView tv_rmb;//金额
    private TextView tv_product_price;//产品价格
    private TextView tv_product_size;//规格
    private TextView tv_product_barcode;//条码
    private RecyclerView recycleView;
    private RecyclerView recycle_gifts;
    private RecyclerView recycle_give;
    private RecyclerView recycle_exchange;
    private LinearLayout ll_product;
    private LinearLayout ll_container;
    private TextView tv_units_sum;//转换率
    private TextView tv_chenlie;
    private TextView tv_give;
    private TextView tv_exchange;
    private EditText et_remark;
    private NestedScrollView nestedScrollView;
    private TextView tv_product_info;
    private TextView tv_give_info;
    private TextView tv_remark_info;
    private LinearLayout ll_give_info;
    private Button btn_sure;
    private RelativeLayout rl_close;
    private ImageView iv_close;

    private Context mContext;
    private ProductBean productBean;
    private AddProductAdapter productAdapter;
    private GiftsProductAdapter giftsAdapter;
    private GiftsProductAdapter giveAdapter;
    private GiftsProductAdapter exchangeAdapter;
    /**
     * Fetched lazily on the first keyboard request and cleared on confirm or close, so null means
     * this dialog has not opened the keyboard since it was last shown.
     */
    private InputMethodManager imm;

    private OnProductClickListener listener;
    /**
     * Read only in initData when the adapters are built, so it must be set before the dialog is
     * first shown.
     */
    private boolean isCalculateStock = true;

    public BottomAddProductDialog(@NonNull Context context, ProductBean data) {
        super(context, R.style.dialog);
        this.mContext = context;
        this.productBean = data;
    }

    /**
     * The order matters: initView binds the fields that the later steps use, and initData creates
     * the adapters that initEvent attaches listeners to. Swapping those two steps would
     * dereference null adapters.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_product, null);
        setContentView(contentView);

        // The inflated view is stretched to the display width in pixels, then anchored at the
        // bottom with the action-sheet animation.
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        layoutParams.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.setLayoutParams(layoutParams);

        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.ActionSheetDialogAnimation);
        initView(contentView);

        initData();

        fitScreen();

        initEvent();

    }


    private void initView(View contentView) {
        tv_product_name = (TextView) contentView.findViewById(R.id.tv_product_name);
        ll_container = (LinearLayout) contentView.findViewById(R.id.ll_container);
        tv_rmb = (TextView) contentView.findViewById(R.id.tv_rmb);
        iv_product = (ImageView) contentView.findViewById(R.id.iv_product);
        tv_product_price = (TextView) contentView.findViewById(R.id.tv_product_price);
        tv_product_size = (TextView) contentView.findViewById(R.id.tv_product_size);
        tv_product_barcode = (TextView) contentView.findViewById(R.id.tv_product_barcode);
        recycleView = (RecyclerView) contentView.findViewById(R.id.recycleView);
        tv_units_sum = (TextView) contentView.findViewById(R.id.tv_units_sum);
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
        ll_give_info = (LinearLayout) contentView.findViewById(R.id.rl_give_info);
        ll_product = (LinearLayout) contentView.findViewById(R.id.ll_product);
        tv_exchange = (TextView) contentView.findViewById(R.id.tv_exchange);
        recycle_exchange = (RecyclerView) contentView.findViewById(R.id.recycle_exchange);

    }

    private void initData() {
        // Picasso scales the image to fit the view and shows the spzwt drawable both while loading
        // and when loading fails.
        Picasso.with(mContext)
                .load(productBean.getProductImage())
                .fit()
                .placeholder(R.drawable.spzwt)
                .error(R.drawable.spzwt)
                .into(iv_product);
        // Shows the price and the unit joined by a slash; for example, a price of 12.5 and a unit
        // of "box" show "12.5/box".
        tv_product_price.setText(productBean.getProductPrice() + "/" + productBean.getProductUom());
        tv_product_size.setText("规格: " + productBean.getProductStandard());
        tv_product_barcode.setText("条码: " + productBean.getBarcode());
        tv_units_sum.setText("转换率: " + productBean.getUnits_change());
        tv_product_name.setText(productBean.getProductName());

        // A null or empty note explicitly clears the field, so no earlier text stays in the remark
        // box.
        if (!TextUtils.isEmpty(productBean.getNote())) {
            et_remark.setText(productBean.getNote());
        } else {
            et_remark.setText("");
        }

        // Every adapter receives the same bean and stock flag. The three grids differ only in the
        // type code 1, 2 or 3, and each lays out two items per row.
        productAdapter = new AddProductAdapter(mContext, productBean, isCalculateStock);
        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        recycleView.setAdapter(productAdapter);

        giftsAdapter = new GiftsProductAdapter(mContext, productBean, 1, isCalculateStock);
        recycle_gifts.setLayoutManager(new GridLayoutManager(mContext, 2));
        recycle_gifts.setAdapter(giftsAdapter);

        giveAdapter = new GiftsProductAdapter(mContext, productBean, 2, isCalculateStock);
        recycle_give.setLayoutManager(new GridLayoutManager(mContext, 2));
        recycle_give.setAdapter(giveAdapter);

        exchangeAdapter = new GiftsProductAdapter(mContext, productBean, 3, isCalculateStock);
        recycle_exchange.setLayoutManager(new GridLayoutManager(mContext, 2));
        recycle_exchange.setAdapter(exchangeAdapter);
    }


    private void initEvent() {
        // Tapping the background areas hides the keyboard, which gives the user a way to close it
        // after editing a quantity or the remark.
        ll_container.setOnClickListener(new View.OnClickListener() {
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

        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remark is saved and the listener is called only when a listener is set. The
                // dialog closes either way, so without a listener the remark is discarded. An
                // empty remark is stored as "" rather than null.
                if (listener != null) {
                    String s = et_remark.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        productBean.setNote(s);
                    } else {
                        productBean.setNote("");
                    }
                    listener.onSureSelect(productBean);
                }
                dismiss();
                // Clearing imm makes the next keyboard request fetch the service again and toggle
                // the keyboard, matching a fresh first open.
                imm = null;
            }
        });

        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击取消还原原始数据
                List<ProductUnitBean> result_units = productBean.getResult_units();
                // Cancelling undoes the edits. Each main unit's selected number is reset to its
                // original value, and then the first unit with the same units_id in each of the
                // cl, zs and dh lists is reset as well. For example, if main unit "7" went from 2
                // to 5 and the zs unit "7" from 0 to 1, both return to 2 and 0. Units that appear
                // only in the side lists keep their edits.
                for (int i = 0; i < result_units.size(); i++) {
                    ProductUnitBean productUnitBean = result_units.get(i);
                    String units_id = productUnitBean.getUnits_id();
                    productUnitBean.getSelectNun();
                    productUnitBean.getUnits_money();

                    //点击取消还原原始数据
                    productUnitBean.setSelectNun(productUnitBean.getOriginalSelectNum());

                    for (int j = 0; j < productBean.getResult_units_cl().size(); j++) {
                        ProductUnitBean productUnitBean_cl = productBean.getResult_units_cl().get(j);
                        String units_id_cl = productUnitBean_cl.getUnits_id();

                        // The main unit's units_id must be non-null, because equals is called on
                        // it.
                        if (units_id.equals(units_id_cl)) {
                            productUnitBean_cl.setSelectNun(productUnitBean_cl.getOriginalSelectNum());
                            break;
                        }
                    }

                    for (int j = 0; j < productBean.getResult_units_zs().size(); j++) {
                        ProductUnitBean productUnitBean_zs = productBean.getResult_units_zs().get(j);
                        String units_id_zs = productUnitBean_zs.getUnits_id();

                        if (units_id.equals(units_id_zs)) {
                            productUnitBean_zs.setSelectNun(productUnitBean_zs.getOriginalSelectNum());
                            break;
                        }

                    }

                    for (int j = 0; j < productBean.getResult_units_dh().size(); j++) {
                        ProductUnitBean productUnitBean_dh = productBean.getResult_units_dh().get(j);
                        String units_id_dh = productUnitBean_dh.getUnits_id();
                        if (units_id.equals(units_id_dh)) {
                            productUnitBean_dh.setSelectNun(productUnitBean_dh.getOriginalSelectNum());
                            break;
                        }
                    }
                }
                // Closing never notifies the listener. Any notifyDataChange calls the adapters
                // already forwarded are not taken back.
                dismiss();
                imm = null;
            }
        });

        // Tip messages and data-change events go to the dialog's listener only when one is set.
        // Keyboard requests are handled inside the dialog with the shared imm.
        productAdapter.setOnItemClickListener(new AddProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if (listener != null) {
                    listener.onProductTipMessage(message);
                }
            }

            @Override
            public void toggleSoftInput(EditText view) {
                showSoftInput(view);
            }

            @Override
            public void notifyDataChange() {
                if (listener != null) {
                    listener.notifyDataChange();
                }
            }
        });


        // The grid adapters can also ask for the keyboard to be hidden, which the product list
        // callback does not offer; the three grids are wired identically.
        giftsAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {

            @Override
            public void onItemTipMessage(String message) {
                if (listener != null) {
                    listener.onProductTipMessage(message);
                }
            }

            @Override
            public void toggleSoftInput(EditText view) {
                showSoftInput(view);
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

        giveAdapter.setOnItemClickListener(new GiftsProductAdapter.OnItemClickListener() {
            @Override
            public void onItemTipMessage(String message) {
                if (listener != null) {
                    listener.onProductTipMessage(message);
                }
            }

            @Override
            public void toggleSoftInput(EditText view) {
                showSoftInput(view);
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
            public void toggleSoftInput(EditText view) {
                showSoftInput(view);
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
    }

    /**
     * 是否计算库存
     */
    public void setIsCalculateStock(boolean calculate) {
        // Affects only the adapters built later in onCreate; calling it after the dialog was first
        // shown does not change the lists already created.
        this.isCalculateStock = calculate;
    }

    /**
     * On the first call it fetches InputMethodManager and toggles the keyboard, with hide flag 2
     * (HIDE_NOT_ALWAYS), instead of targeting the view. Later calls, while imm is kept, ask to
     * show the keyboard for the given EditText.
     */
    private void showSoftInput(EditText view) {
        if (imm == null) {
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, 2);
        } else {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Works like the EditText variant, but after the first call it shows the keyboard against the
     * window's decor view instead of a specific field.
     */
    private void showSoftInput() {
        if (imm == null) {
            imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, 2);
        } else {
            imm.showSoftInput(getWindow().getDecorView(), 0);
        }
    }

    /**
     * Hides the keyboard through the decor view's window token. It does nothing until a show call
     * has set imm, so a keyboard opened by other means stays up.
     */
    private void hideSoftInput() {
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * Runs after initData so the views already hold their content. It hands fixed text sizes,
     * sizes and margins to ViewCalculateUtil, using setTextSize2 for three of the detail labels.
     * The product image is made square, using the same UIUtils width for both sides, and the
     * container height comes from a UIUtils constant.
     */
    private void fitScreen() {
        ViewCalculateUtil.setTextSize(tv_chenlie, 12);
        ViewCalculateUtil.setTextSize(tv_give, 12);
        ViewCalculateUtil.setTextSize(tv_exchange, 12);
        ViewCalculateUtil.setTextSize(tv_units_sum, 12);
        ViewCalculateUtil.setTextSize(et_remark, 15);
        ViewCalculateUtil.setTextSize(tv_product_info, 12);
        ViewCalculateUtil.setTextSize(tv_give_info, 12);
        ViewCalculateUtil.setTextSize(tv_remark_info, 12);
        ViewCalculateUtil.setTextSize(btn_sure, 14);
        ViewCalculateUtil.setTextSize2(tv_rmb, 13);
        ViewCalculateUtil.setTextSize2(tv_product_size, 13);
        ViewCalculateUtil.setTextSize2(tv_product_barcode, 13);
        ViewCalculateUtil.setTextSize(tv_product_price, 15);
        ViewCalculateUtil.setViewRelativeLayoutParam(iv_product, UIUtils.PRODUCT_PIC_WIDTH, UIUtils.PRODUCT_PIC_WIDTH, 15, 15, 15, 15, false);
        ViewCalculateUtil.setViewRelativeLayoutParam(rl_product_detail, ViewGroup.LayoutParams.MATCH_PARENT, 70, 15, 0, 0, 0, false);
        ViewCalculateUtil.setViewRelativeLayoutParam(tv_product_size, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 5, 0, 0, 0, false);
        ViewCalculateUtil.setViewLinearLayoutParam(ll_container, ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.PRODUCT_ADD_BOTTOM_DIALOG_HEIGHT, 0, 0, 0, 0, false);
        ViewCalculateUtil.setViewRelativeLayoutParam(iv_close, UIUtils.IMAGE_CLOSE_WIDTH, UIUtils.IMAGE_CLOSE_WIDTH, 0, 0, 0, 0, false);

    }

    /**
     * Must be set before confirming; otherwise confirm only closes the sheet, and adapter tips and
     * data changes are dropped.
     */
    public void setOnItemClickListener(OnProductClickListener listener) {
        this.listener = listener;
    }

    /**
     * onSureSelect receives the same bean instance that the adapters edited, with the remark
     * already applied.
     */
    public interface OnProductClickListener {
        void onSureSelect(ProductBean productBean);

        void onProductTipMessage(String message);

        void notifyDataChange();
    }

}
