package com.example.xylogistics.home;

/**
 * The web page screen opened from the "我的" tab (新手指南, 新功能介绍, 帮助中心); same extras
 * "title" and "url" as WebViewActivity.
 */
public class WebViewV2Activity extends WebViewActivity {
}
