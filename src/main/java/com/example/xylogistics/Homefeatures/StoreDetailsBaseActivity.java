package com.example.xylogistics.Homefeatures;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.bean.RefuseStoreBean;
import com.example.xylogistics.lateralspreads.ShowOriginPicActivity;
import com.example.xylogistics.util.GlideUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The store detail shared by 门店列表 (StorelistDetailsAcitvity) and 新建门店
 * (NewStoreDetailsAcitvity): one store in the RefuseStoreBean shape, loaded by the "shopId" extra.
 * "更改信息" opens TheNewStoreActivity in its edit mode; when it returns 1 the store is loaded again.
 */
public abstract class StoreDetailsBaseActivity extends DetailsBaseActivity {

    private static final int REQUEST_EDIT = 1;

    protected TextView tv_state;
    private ImageView iv_shop;
    private TextView tv_shop_name, tv_shop_no, tv_shop_contact, tv_shop_sex, tv_shop_tel, tv_other_tel,
            tv_shop_address, tv_shop_zip, tv_shop_gps;
    protected TextView tv_check_reason;
    private TextView tv_create_name, tv_create_date;
    private TextView tv_correct_section;
    private LinearLayout ll_correct;
    private TextView tv_old_address, tv_apply_gps, tv_correct_name, tv_correct_date, tv_reason, tv_delivery_info;
    private LinearLayout ll_btn;
    private TextView tv_edit;

    protected String shopId = "";
    protected RefuseStoreBean.ResultBean store;

    /**
     * Shows the store's state in tv_state (and tv_check_reason) and returns whether it may be
     * edited. result is the reply's whole result object.
     */
    protected abstract boolean showState(JSONObject result);

    @Override
    protected int layoutId() {
        return R.layout.activity_store_details;
    }

    @Override
    protected void readExtras(Bundle extras) {
        shopId = extras.getString("shopId", "");
    }

    @Override
    protected void initUI() {
        tv_state = (TextView) findViewById(R.id.tv_state);
        iv_shop = (ImageView) findViewById(R.id.iv_shop);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_shop_no = (TextView) findViewById(R.id.tv_shop_no);
        tv_shop_contact = (TextView) findViewById(R.id.tv_shop_contact);
        tv_shop_sex = (TextView) findViewById(R.id.tv_shop_sex);
        tv_shop_tel = (TextView) findViewById(R.id.tv_shop_tel);
        tv_other_tel = (TextView) findViewById(R.id.tv_other_tel);
        tv_shop_address = (TextView) findViewById(R.id.tv_shop_address);
        tv_shop_zip = (TextView) findViewById(R.id.tv_shop_zip);
        tv_shop_gps = (TextView) findViewById(R.id.tv_shop_gps);
        tv_check_reason = (TextView) findViewById(R.id.tv_check_reason);
        tv_create_name = (TextView) findViewById(R.id.tv_create_name);
        tv_create_date = (TextView) findViewById(R.id.tv_create_date);
        tv_correct_section = (TextView) findViewById(R.id.tv_correct_section);
        ll_correct = (LinearLayout) findViewById(R.id.ll_correct);
        tv_old_address = (TextView) findViewById(R.id.tv_old_address);
        tv_apply_gps = (TextView) findViewById(R.id.tv_apply_gps);
        tv_correct_name = (TextView) findViewById(R.id.tv_correct_name);
        tv_correct_date = (TextView) findViewById(R.id.tv_correct_date);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        tv_delivery_info = (TextView) findViewById(R.id.tv_delivery_info);
        ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
        tv_edit = (TextView) findViewById(R.id.tv_edit);
        iv_shop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (store == null || TextUtils.isEmpty(store.getShopIcon())) {
                    return;
                }
                ArrayList<String> imgs = new ArrayList<String>();
                imgs.add(store.getShopIcon());
                ShowOriginPicActivity.navigateTo(StoreDetailsBaseActivity.this, store.getShopIcon(), imgs);
            }
        });
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (store == null) {
                    return;
                }
                // The extras TheNewStoreActivity reads in its edit mode (更改信息). shopxb is
                // required there: "1" is 男, any other number 女.
                Bundle bundle = new Bundle();
                bundle.putString("shopId", shopId);
                bundle.putString("shopName", store.getShopName());
                bundle.putString("shoplxr", store.getShopContact());
                bundle.putString("shopxb", store.getShopSex() == 1 ? "1" : "2");
                bundle.putString("shopTel", store.getShopTel());
                bundle.putString("shopImg", store.getShopIcon());
                bundle.putString("otherTel", store.getOtherTel());
                Intent intent = new Intent(mContext, TheNewStoreActivity.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_EDIT);
            }
        });
    }

    @Override
    protected void showDetail(String result) throws JSONException {
        store = BaseApplication.mGson.fromJson(result, RefuseStoreBean.class).getResult();
        GlideUtils.loadImage(mContext, TextUtils.isEmpty(store.getShopIcon()) ? "http" : store.getShopIcon(), R.drawable.mdzwt, iv_shop);
        tv_shop_name.setText(store.getShopName());
        tv_shop_no.setText(store.getShopNo());
        tv_shop_contact.setText(store.getShopContact());
        tv_shop_sex.setText(store.getShopSex() == 1 ? "男" : "女");
        tv_shop_tel.setText(store.getShopTel());
        tv_other_tel.setText(store.getOtherTel());
        tv_shop_address.setText(store.getShopAddress());
        tv_shop_zip.setText(store.getShopZip());
        if (TextUtils.isEmpty(store.getShopLng()) || TextUtils.isEmpty(store.getShopLat())) {
            tv_shop_gps.setText("");
        } else {
            tv_shop_gps.setText(store.getShopLng() + "," + store.getShopLat());
        }
        tv_create_name.setText(TextUtils.isEmpty(store.getCreateCategory()) || TextUtils.isEmpty(store.getCreateName())
                ? store.getCreateName() : store.getCreateName() + "（" + store.getCreateCategory() + "）");
        tv_create_date.setText(store.getCreateDate());

        // The correction (校准) block only shows once a correction exists.
        boolean corrected = !TextUtils.isEmpty(store.getCorrectName()) || !TextUtils.isEmpty(store.getOldAddress());
        tv_correct_section.setVisibility(corrected ? View.VISIBLE : View.GONE);
        ll_correct.setVisibility(corrected ? View.VISIBLE : View.GONE);
        tv_old_address.setText(store.getOldAddress());
        tv_apply_gps.setText(store.getApplyGPS());
        tv_correct_name.setText(TextUtils.isEmpty(store.getCorrectCategory()) || TextUtils.isEmpty(store.getCorrectName())
                ? store.getCorrectName() : store.getCorrectName() + "（" + store.getCorrectCategory() + "）");
        tv_correct_date.setText(store.getCorrectDate());
        tv_reason.setText(store.getReason());
        tv_delivery_info.setText(store.getDeliveryInfo());

        boolean editable = showState(new JSONObject(result).getJSONObject("result"));
        tv_edit.setVisibility(editable ? View.VISIBLE : View.GONE);
        ll_btn.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_EDIT && resultCode == 1) {
            requestDetail(false);
        }
    }
}
