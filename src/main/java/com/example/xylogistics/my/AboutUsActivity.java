/*
 * Shows a static about screen: a titled header with a back control, the app version read at
 * runtime, and two links that open agreement pages. onCreate wires the views first, then fills the
 * version text, then attaches the link handlers, because both later steps use fields that only
 * initui assigns.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.UserAgreementActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.UiStartUtil;

public class AboutUsActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView tv_title;
    private TextView bb,uer_xy,ys_xy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_aboutusv2);
        setStatusBarColor(this,getResources().getColor(R.color.white));
        initui();
        initdate();
        initEvent();
    }

    /**
     * Must run after initui; before that uer_xy and ys_xy are still null and setOnClickListener
     * would throw a NullPointerException.
     */
    private void initEvent() {
        uer_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UiStartUtil.getInstance().startToActivity(getApplication(), UserAgreementActivity.class, null);
            }
        });
        ys_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // WebViewActivity receives its page through the bundle keys title and url, while
                // the user agreement link above passes no bundle at all.
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私保护指引");
                bundle.putString("url", IPAPI.PRIVARCYINFO);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });
    }

    private void initui() {
        img_back =(LinearLayout)findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        bb=(TextView)findViewById(R.id.bb);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title.setText("关于我们");
        uer_xy=(TextView)findViewById(R.id.uer_xy);
        ys_xy=(TextView)findViewById(R.id.ys_xy);
    }

    /**
     * Prefixes the version name with V, so the label reads V followed by whatever
     * AppUtils.getVersionName returns.
     */
    private void initdate() {
        bb.setText("V"+AppUtils.getVersionName(this));
    }
}
