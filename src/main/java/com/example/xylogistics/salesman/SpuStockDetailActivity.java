/*
 * Fills the hooks of DetailsBaseActivity: it reads the product id from the extras, binds the views
 * and the unit list, hands the detail request to the base class, and turns the reply body into
 * view text in showDetail. The images and units lists are the shared state. showDetail refills
 * them in place, the picture click handler reads images, and the adapter reads units.
 */
package com.example.xylogistics.salesman;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.Homefeatures.DetailsBaseActivity;
import com.example.xylogistics.adapter.SpuStockDetailAdapter;
import com.example.xylogistics.bean.SpuStockDetailBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情 of the stock list: the product's master data (SpuStockDetailBean, PRODUCT_DETAIL_INFO) and
 * one row per unit (SpuStockDetailAdapter), loaded by the "productId" extra.
 */
public class SpuStockDetailActivity extends DetailsBaseActivity {

    private ImageView iv_product;
    private TextView tv_product_name, tv_barcode, tv_price, tv_model, tv_standard, tv_weight, tv_volume, tv_size,
            tv_min_qty, tv_category, tv_supplier, tv_expire, tv_impending, tv_expiration, tv_notice_date, tv_note;

    /**
     * Stays empty when the extra is missing; the request is then sent with an empty id.
     */
    private String productId = "";
    /**
     * Holds only the non-empty picture URLs of the last reply; the first one is shown, and the
     * whole list goes to the full-size viewer.
     */
    private ArrayList<String> images = new ArrayList<String>();
    /**
     * The same list object is handed to the adapter, so showDetail must change it in place and
     * notify rather than assign a new list.
     */
    private List<SpuStockDetailBean.ResultEntity.Uom_infoEntity> units = new ArrayList<>();
    private SpuStockDetailAdapter adapter;

    @Override
    protected int layoutId() {
        return R.layout.activity_spu_stock_details;
    }

    @Override
    protected String titleText() {
        return "商品详情";
    }

    @Override
    protected void readExtras(Bundle extras) {
        productId = extras.getString("productId", "");
    }

    @Override
    protected void initUI() {
        iv_product = (ImageView) findViewById(R.id.iv_product);
        tv_product_name = (TextView) findViewById(R.id.tv_product_name);
        tv_barcode = (TextView) findViewById(R.id.tv_barcode);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_model = (TextView) findViewById(R.id.tv_model);
        tv_standard = (TextView) findViewById(R.id.tv_standard);
        tv_weight = (TextView) findViewById(R.id.tv_weight);
        tv_volume = (TextView) findViewById(R.id.tv_volume);
        tv_size = (TextView) findViewById(R.id.tv_size);
        tv_min_qty = (TextView) findViewById(R.id.tv_min_qty);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tv_supplier = (TextView) findViewById(R.id.tv_supplier);
        tv_expire = (TextView) findViewById(R.id.tv_expire);
        tv_impending = (TextView) findViewById(R.id.tv_impending);
        tv_expiration = (TextView) findViewById(R.id.tv_expiration);
        tv_notice_date = (TextView) findViewById(R.id.tv_notice_date);
        tv_note = (TextView) findViewById(R.id.tv_note);
        RecyclerView rv_units = (RecyclerView) findViewById(R.id.rv_units);
        iv_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the first reply, or for a product without pictures, a tap does nothing.
                if (images.isEmpty()) {
                    return;
                }
                // Type 1 uses the product placeholder picture.
                ShowOriginPicActivity.navigateTo(SpuStockDetailActivity.this, images.get(0), images, 1);
            }
        });
        rv_units.setLayoutManager(new LinearLayoutManager(mContext));
        // Nested scrolling is off, so the unit rows move with the surrounding page instead of
        // handling scroll gestures on their own.
        rv_units.setNestedScrollingEnabled(false);
        adapter = new SpuStockDetailAdapter(mContext, units);
        rv_units.setAdapter(adapter);
    }

    @Override
    public void requestDetail(boolean show) {
        // The base class receives the endpoint, the tag "product_detail_info" and the form from
        // server.product_detail_info; show is passed through unchanged.
        requestDetail(IPAPI.PRODUCT_DETAIL_INFO, "product_detail_info", server.product_detail_info(productId), show);
    }

    @Override
    protected void showDetail(String result) {
        SpuStockDetailBean.ResultEntity d = BaseApplication.mGson.fromJson(result, SpuStockDetailBean.class).getResult();
        // Cleared first, so a repeated request replaces the pictures instead of adding to them.
        images.clear();
        if (d.getProductImage() != null) {
            for (String url : d.getProductImage()) {
                if (!TextUtils.isEmpty(url)) {
                    images.add(url);
                }
            }
        }
        GlideUtils.loadImage(mContext, images.isEmpty() ? "http" : images.get(0), R.drawable.spzwt, iv_product);
        tv_product_name.setText(d.getProduct_name());
        tv_barcode.setText(d.getProduct_barcode());
        // The currency sign is added only to a non-empty price; for example, 12.5 shows as the rmb
        // string followed by 12.5.
        tv_price.setText(TextUtils.isEmpty(d.getProduct_price()) ? "" : getResources().getString(R.string.rmb) + d.getProduct_price());
        tv_model.setText(d.getProduct_model());
        tv_standard.setText(d.getProduct_standard());
        tv_weight.setText(d.getProduct_weight());
        tv_volume.setText(d.getProduct_volume());
        // The size row stays blank only when all three dimensions are empty; otherwise, for
        // example, 10, 5 and 3 show as 10 × 5 × 3.
        if (TextUtils.isEmpty(d.getProduct_length()) && TextUtils.isEmpty(d.getProduct_width()) && TextUtils.isEmpty(d.getProduct_height())) {
            tv_size.setText("");
        } else {
            tv_size.setText(d.getProduct_length() + " × " + d.getProduct_width() + " × " + d.getProduct_height());
        }
        tv_min_qty.setText(d.getMin_qty());
        tv_category.setText(d.getCategory_name());
        tv_supplier.setText(d.getSupplier_name());
        tv_expire.setText(d.getProduct_expire());
        tv_impending.setText(d.getImpendingWarning());
        tv_expiration.setText(d.getExpirationWarning());
        tv_notice_date.setText(d.getNotice_date());
        tv_note.setText(d.getProduct_note());
        // A missing uom_info leaves the unit list empty, and notifyDataSetChanged redraws every
        // row from the refilled list.
        units.clear();
        if (d.getUom_info() != null) {
            units.addAll(d.getUom_info());
        }
        adapter.notifyDataSetChanged();
    }
}
