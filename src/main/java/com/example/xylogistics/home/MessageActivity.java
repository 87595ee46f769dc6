/*
 * Shows two server web pages in a single WebView, switched by two tab labels. The gg tab loads
 * IPAPI.GG, which also loads on open, and the xx tab loads IPAPI.XX with the stored partnerId
 * appended. Links stay inside the WebView, the back key walks its history before closing the
 * screen, and onDestroy tears the WebView down.
 */
package com.example.xylogistics.home;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.util.SpUtils;

public class MessageActivity extends BaseActivity {
    private LinearLayout img_back;
    private WebView web_view;
    private TextView gg, xx;
    private WebSettings mWebSettings;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_message);
        initUI();
        initDate();
    }

    public void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        web_view = (WebView) findViewById(R.id.web_view);
        gg = (TextView) findViewById(R.id.gg);
        xx = (TextView) findViewById(R.id.xx);
    }

    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // gg starts highlighted to match the page loaded at startup. Each tab click swaps the
        // filled and outlined backgrounds and the text colours between the two labels, then loads
        // its own page.
        gg.setTextColor(Color.parseColor("#ffffff"));
        gg.setBackgroundResource(R.drawable.blue_2left_entity);
        gg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gg.setTextColor(Color.parseColor("#ffffff"));
                gg.setBackgroundResource(R.drawable.blue_2left_entity);
                xx.setTextColor(Color.parseColor("#000000"));
                xx.setBackgroundResource(R.drawable.blue_2right_corners);
                URLLoad(IPAPI.GG);
            }
        });
        xx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gg.setTextColor(Color.parseColor("#000000"));
                gg.setBackgroundResource(R.drawable.blue_2left_corners);
                xx.setTextColor(Color.parseColor("#ffffff"));
                xx.setBackgroundResource(R.drawable.blue_2right_entity);
                URLLoad(IPAPI.XX + SpUtils.getString(getApplication(), "partnerId", null));
            }
        });
        // Several settings here are written twice and the later call wins, so network images end
        // up unblocked and render priority stays high.
        mWebSettings = web_view.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setBlockNetworkImage(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新窗口
        web_view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
        web_view.getSettings().setBlockNetworkImage(false);
        web_view.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        web_view.getSettings().setSupportMultipleWindows(true);
        web_view.getSettings().setDomStorageEnabled(true); //支持本地存储
        web_view.getSettings().setAppCacheEnabled(true);//支持缓存
        web_view.loadUrl(IPAPI.GG);
        // Before KitKat, automatic image loading starts off and is switched on in onPageFinished,
        // so on those devices images load only once the first page has finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLoadsImagesAutomatically(true);
        } else {
            mWebSettings.setLoadsImagesAutomatically(false);
        }

        // From API 21, mixed content is never allowed, so a secure page loaded here may not pull
        // in insecure resources.
        if (Build.VERSION.SDK_INT >= 21) {
            web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded into this same WebView and reported as handled, so no
                // external browser opens.
                view.loadUrl(url);
                return true;
            }

            //页面加载完成后，会调用该方法
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Reapplies the image settings after each finished page.
                mWebSettings.setBlockNetworkImage(false);
                if (!mWebSettings.getLoadsImagesAutomatically()) {
                    mWebSettings.setLoadsImagesAutomatically(true);
                }
            }
        });
    }

    public void URLLoad(String server_url) {
        web_view.loadUrl(server_url);
    }

    //点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history. Once there is no history, the activity
        // finishes and the key is still passed on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (web_view.canGoBack()) {
                web_view.goBack();   //后退
                return true;    //已处理
            } else {
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // Blank content and cleared history come first, then the view is detached from its parent
        // and destroyed, all before super.onDestroy runs.
        if (web_view != null) {
            web_view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            web_view.clearHistory();

            ((ViewGroup) web_view.getParent()).removeView(web_view);
            web_view.destroy();
            web_view = null;
        }
        super.onDestroy();
    }
}
