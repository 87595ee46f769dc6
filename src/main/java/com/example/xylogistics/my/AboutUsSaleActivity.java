/*
 * Renders the sales-side about screen: a back control, a version label, and three rows that open a
 * QR code screen and two web pages. onCreate runs initUI, initData and initEvent in that order,
 * because the last two dereference view fields that only initUI assigns. Navigation goes through
 * UiStartUtil with the application context, and a Bundle is passed only when the target reads
 * extras from it.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.UiStartUtil;

public class AboutUsSaleActivity extends BaseActivity {
    /**
     * The rows are declared as LinearLayout, and findViewById's generic return lets the
     * assignments below skip explicit casts, so the layout ids must really be LinearLayouts or the
     * implicit cast fails at runtime.
     */
    private LinearLayout img_back, ll_my_code,ll_server_agreement,ll_private_agreement;
    private TextView tv_title;
    private TextView bb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_about_us_sale);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initUI();
        initData();
        initEvent();
    }

    private void initUI() {
        img_back = findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bb = (TextView) findViewById(R.id.bb);
        ll_my_code = findViewById(R.id.ll_my_code);
        ll_server_agreement = findViewById(R.id.ll_server_agreement);
        ll_private_agreement = findViewById(R.id.ll_private_agreement);
    }

    private void initData() {
        tv_title.setText("关于我们");
        // Uses a Version prefix followed by a space, unlike the V-only label on the other about
        // screen.
        bb.setText("Version "+ AppUtils.getVersionName(this));
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ll_server_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both agreement rows build the same title/url bundle for WebViewActivity and
                // differ only in the two strings.
                Bundle bundle = new Bundle();
                bundle.putString("title", "服务协议");
                bundle.putString("url", IPAPI.YWYFWXY);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });
        ll_private_agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", IPAPI.PRIVARCYINFO);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });
        ll_my_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // MyQrCodeActivity is started with a null bundle, so it receives no extras from
                // here.
                UiStartUtil.getInstance().startToActivity(getApplication(), MyQrCodeActivity.class, null);
            }
        });
    }

}
