/*
 * Settings screen that routes each row to another screen: about us, a beginner guide chosen by
 * user type, the help center, and user feedback. Web pages open in WebViewActivity with a Bundle
 * carrying "title" and "url".
 */
package com.example.xylogistics.wd;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.home.WebViewActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;

/**
 * 我的--设置
 */
public class SettingAtivity extends BaseActivity {
    private TextView tv_title;
    private LinearLayout img_back;
    private ImageView fsfh;
    private LinearLayout gywm,xszl,bzzx,yhfk;
    /**
     * Extras for the next screen, shared across rows. The about-us row passes it as is, so it is
     * null until a guide or help row has been tapped, and then holds that row's title and url.
     */
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.ativity_setting);
        initui();
        // Only attaches listeners, so the rows must already have been found by initui.
        initdate();
    }

    private void initui() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        img_back=(LinearLayout)findViewById(R.id.img_back);
        fsfh = (ImageView)findViewById(R.id.fsfh);
        gywm = (LinearLayout)findViewById(R.id.gywm);
        xszl = (LinearLayout) findViewById(R.id.xszl);
        bzzx = (LinearLayout) findViewById(R.id.bzzx);
        yhfk = (LinearLayout) findViewById(R.id.yhfk);
        fsfh.setImageResource(R.drawable.fsfh);
        tv_title.setText("设置");
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void initdate() {
        gywm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiStartUtil.getInstance().startToActivity(getApplication(),AboutusActivity.class,bundle);
            }
        });
        xszl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each user type opens its own guide URL; any other type, or one that is missing,
                // does nothing.
                if("2".equals(SpUtils.getString(getApplication(), "userType", null))){//门店
                    // Every branch builds a fresh Bundle with the same title; only the url
                    // differs: MDXSZN, SJXSZN or YWYXSZN.
                    bundle = new Bundle();
                    bundle.putString("title", "新手指南");
                    bundle.putString("url", IPAPI.MDXSZN);
                    UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
                }
                else if("3".equals(SpUtils.getString(getApplication(), "userType", null))){//司机
                    bundle = new Bundle();
                    bundle.putString("title", "新手指南");
                    bundle.putString("url", IPAPI.SJXSZN);
                    UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
                }
                else  if("4".equals(SpUtils.getString(getApplication(), "userType", null))){//业务员
                    bundle = new Bundle();
                    bundle.putString("title", "新手指南");
                    bundle.putString("url", IPAPI.YWYXSZN);
                    UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
                }

            }
        });
        bzzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help center opens the same page for every user type.
                bundle = new Bundle();
                bundle.putString("title", "帮助中心");
                bundle.putString("url", IPAPI.BZZX);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewActivity.class, bundle);
            }
        });
       yhfk.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               // Feedback takes no extras, so null is passed instead of the shared bundle.
               UiStartUtil.getInstance().startToActivity(getApplication(),UserfeedbackActivity.class,null);
           }
       });
    }
}
