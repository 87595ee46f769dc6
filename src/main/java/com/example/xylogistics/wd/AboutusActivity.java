/*
 * Shows the about screen: a fixed title and image, the app's version name, and two links. One link
 * opens the user agreement screen and the other opens a web view on the privacy policy address.
 * Views are looked up first, then filled, then given their click handlers.
 */
package com.example.xylogistics.wd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.UserAgreementActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.UiStartUtil;

public class AboutusActivity extends BaseActivity {

    private TextView tv_title;
    private LinearLayout img_back;
    private ImageView fsfh;
    private TextView bb;
    private TextView uer_xy,ys_xy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_aboutus);
        // initui must run first, because initdate and initEvent use the views it looks up and
        // would otherwise hit null fields.
        initui();
        initdate();
        initEvent();
    }

    private void initEvent() {
        uer_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Started through the application context with no extras bundle.
                UiStartUtil.getInstance().startToActivity(getApplication(),
                        UserAgreementActivity.class,null);
            }
        });

        ys_xy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title and address reach the web view screen under the "title" and "url"
                // keys.
                Bundle bundle = new Bundle();
                bundle.putString("title", "隐私政策");
                bundle.putString("url", IPAPI.PRIVARCYINFO);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });
    }

    private void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back = (LinearLayout) findViewById(R.id.img_back);
        fsfh = (ImageView) findViewById(R.id.fsfh);
        bb = (TextView) findViewById(R.id.bb);

        fsfh.setImageResource(R.drawable.fsfh);
        tv_title.setText("关于我们");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        uer_xy = findViewById(R.id.uer_xy);
        ys_xy= findViewById(R.id.ys_xy);
    }

    private void initdate() {
        // Fills the version label from AppUtils.getVersionName for this context.
        bb.setText(AppUtils.getVersionName(this));
    }
}
