/*
 * Shows a single web page with a header and a back button, reading the text and address from the
 * launching intent's extras. onCreate reads the extras and inflates the layout. initUI then finds
 * the views, and initDate wires the button, configures the WebView and loads the page; initDate
 * must run after initUI because it uses the views initUI found. Links tapped inside the page load
 * in the same WebView, so the back key walks that history before the screen closes, and onDestroy
 * detaches and destroys the WebView.
 */
package com.example.xylogistics.home;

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

/**
 * Shows one web page: the extras "title" (header text) and "url" (the page to load).
 */
public class WebViewActivity extends BaseActivity {
    private LinearLayout img_back;
    private TextView tv_title;
    private WebView web_view;
    private WebSettings mWebSettings;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        Bundle bundle = getIntent().getExtras();
        // With no extras, title and url both stay null, so the header keeps the layout's own text
        // and no page is loaded.
        if (bundle != null) {
            title = bundle.getString("title");
            url = bundle.getString("url");
        }
        // The layout must be set before initUI, because findViewById returns null when no content
        // view exists.
        setContentView(R.layout.activity_web_view);
        initUI();
        initDate();
    }

    public void initUI() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        web_view = (WebView) findViewById(R.id.web_view);
    }

    public void initDate() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (title != null) {
            tv_title.setText(title);
        }
        mWebSettings = web_view.getSettings();
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js打开新窗口
        mWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebSettings.setCacheMode(WebSettings.LOAD_DEFAULT); // 设置缓存模式
        mWebSettings.setBlockNetworkImage(false);
        mWebSettings.setSupportMultipleWindows(true);
        mWebSettings.setDomStorageEnabled(true); //支持本地存储
        mWebSettings.setAppCacheEnabled(true);//支持缓存
        // Below KitKat, images are held back while the page loads and switched on in
        // onPageFinished, so the text appears first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebSettings.setLoadsImagesAutomatically(true);
        } else {
            mWebSettings.setLoadsImagesAutomatically(false);
        }
        // On API 21 and later, an https page never loads http sub-resources such as images or
        // scripts.
        if (Build.VERSION.SDK_INT >= 21) {
            mWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        web_view.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link, including redirects, loads in this same WebView; returning true
                // keeps the system from handing the address to another app. Each load adds a
                // history entry that the back key can return to.
                view.loadUrl(url);
                return true;
            }

            //页面加载完成后，会调用该方法
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page, so images are on for all later pages, including
                // on the older devices where they started off.
                mWebSettings.setBlockNetworkImage(false);
                if (!mWebSettings.getLoadsImagesAutomatically()) {
                    mWebSettings.setLoadsImagesAutomatically(true);
                }
            }
        });
        if (url != null) {
            web_view.loadUrl(url);
        }
    }

    //点击返回上一页面而不是退出浏览器
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // When the WebView has history, one step back is taken and the key is consumed, so the
            // screen stays open until the first page is reached.
            if (web_view.canGoBack()) {
                web_view.goBack();   //后退
                return true;    //已处理
            } else {
                // After finish() the key still goes on to super.onKeyDown, so the base class also
                // handles this back press.
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (web_view != null) {
            // Loading an empty document stops the current page and its scripts before the view is
            // torn down.
            web_view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            web_view.clearHistory();

            ((ViewGroup) web_view.getParent()).removeView(web_view);
            // The view is removed from its parent first, because a WebView still attached to the
            // window should not be destroyed.
            web_view.destroy();
            web_view = null;
        }
        super.onDestroy();
    }
}
