/*
 * Sets up shared objects when the process starts and hands them out through static fields and
 * getters. onCreate reads the stored flag "if_xingshou" and starts push, hot-patch loading and the
 * crash handler only when it is false. It then initialises the SSL setup, builds the Volley queue,
 * the Get2Api service, UIUtils, Gson and a Handler. These static fields stay null until onCreate
 * has run.
 */
package com.example.xylogistics.Application;

import android.app.Application;
import android.os.Handler;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.example.xylogistics.bean.ProductBean;
import com.example.xylogistics.net.CustomTrust;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.Get2ApiImpl;
import com.example.xylogistics.util.MyCrashHandler;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UIUtils;
import com.google.gson.Gson;
import com.taobao.sophix.SophixManager;

import java.util.ArrayList;
import java.util.List;

public class BaseApplication extends Application {
  public static RequestQueue mQueues;
  public static Gson mGson;
  private static BaseApplication application;
  public static Handler mMainHandler;
  private static List<ProductBean> productList = new ArrayList<>();
  public static Get2Api mNetService;

  @Override public void onCreate() {
    super.onCreate();
    // The default of true means a missing key skips the push, patch and crash-handler setup.
    boolean if_zoomshare = SpUtils.getBooolean(getApplicationContext(), "if_xingshou", true);
    if (!if_zoomshare) {
      JPushInterface.setDebugMode(false);
      JPushInterface.init(this);
      //查询并加载热修复补丁
      SophixManager.getInstance().queryAndLoadNewPatch();
      //初始化全局异常捕获
      MyCrashHandler.getInstance().init(this);
    }

    // Called before any request queue exists, so it precedes every request made through mQueues.
    CustomTrust.initSSLSocketFactory(getApplicationContext());
    HurlStack stack = new HurlStack(null, null);
    mQueues = Volley.newRequestQueue(getApplicationContext(), stack);//获取RequestQuest对象
    mNetService = new Get2ApiImpl();
    UIUtils.getInstance(this);
    mGson = new Gson();
    application = this;//全局唯一实例

    // Without a Looper argument the Handler binds to the calling thread, and onCreate runs on the
    // main thread, so posts run on the UI thread.
    mMainHandler = new Handler();
  }

  public static RequestQueue getHttpQueue() {
    return mQueues;
  }

  public static Get2Api gatService() {
    return mNetService;
  }

  public static BaseApplication getApplication() {
    return application;
  }

  public static List<ProductBean> getProductList() {
    return productList;
  }

  /**
   * Only the reference is stored, so the caller and every reader of getProductList share one list.
   */
  public static void setProductList(List<ProductBean> productList) {
    BaseApplication.productList = productList;
  }
}
