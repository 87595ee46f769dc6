/*
 * Splash screen that decides where the app goes at launch. On a first run, read from the stored
 * if_xingshou flag (default true), it shows a service-agreement dialog whose confirm path starts
 * push and hot-patch services. Otherwise it just waits. Both paths post message 1001 to mHandler,
 * which calls updateui to POST this build's version name under the tag android. The reply returns
 * through the same handler as message 6115 or 6114, and handleMessage then opens the guide, login
 * or salesman home screen, or shows an update dialog.
 */
package com.example.xylogistics.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.dialog.ServiceAgreementDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.ModelAnylize;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.net.VolleyResponse;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.taobao.sophix.SophixManager;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONObject;

/**
 * 启动页面
 */
public class MainActivity extends BaseActivity {

    private Map<String, String> params;
    private Context context;
    private Get2Api server;
    /**
     * Volley tag of the version request. It stays empty until updateui sets it to android, and
     * onDestroy uses it to cancel that request.
     */
    private String tag = "";
    /**
     * Receives both the delayed 1001 timer and the network results, so every step of the launch
     * flow runs on the main thread through handleMessage.
     */
    MyHandler mHandler = new MyHandler(this);

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_splash);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        context = this;
        initUI();
        // Read with default true, so a device with nothing stored is treated as a first run and
        // sees the agreement dialog.
        boolean if_xingshou = SpUtils.getBooolean(getApplicationContext(), "if_xingshou", true);
        if (if_xingshou) {
            ServiceAgreementDialog centerDialog = new ServiceAgreementDialog(MainActivity.this, new ServiceAgreementDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    //极光推送初始化
                    JPushInterface.setDebugMode(false);
                    JPushInterface.init(MainActivity.this);
                    //补丁加载
                    SophixManager.getInstance().queryAndLoadNewPatch();

                    // The version check starts 500 ms after the dialog is clicked, against 1500 ms
                    // on the plain splash path; the confirm argument is not consulted.
                    mHandler.sendEmptyMessageDelayed(1001, 500);
                    dialog.dismiss();
                }

                @Override
                public void cancel() {
                    // Declining closes every activity, so the app exits without contacting the
                    // server.
                    finishAllActivity();
                }
            });
            centerDialog.show();
        } else {
            initAnimation();
        }
    }

    /**
     * 6115 carries the server's JSON reply as a String, 6114 an error text, and 1001 is the local
     * timer; MyHandler ignores the returned value.
     */
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 6115:
                String result = (String) msg.obj;
                // A null reply does nothing and leaves the user on the splash screen.
                if (result != null) {
                    try {
                        JSONObject results = new JSONObject(result);
                        String code = results.getString("code");
                        if (code.equals("0")) {
                            JSONObject result1 = results.getJSONObject("result");
                            String type = result1.getString("type");
                            // Type 0 means no update. First-run devices go to the guide screen,
                            // and devices whose login flag is still at its default of true go to
                            // login. All others are routed by the stored userType.
                            if (type.equals("0")) {
                                boolean if_xingshou = SpUtils.getBooolean(getApplicationContext(), "if_xingshou", true);
                                if (if_xingshou) {
                                    UiStartUtil.getInstance().startToActivity(getApplicationContext(), NewhandActivity.class, null);
                                    finish();
                                } else {
                                    boolean login = SpUtils.getBooolean(getApplicationContext(), "login", true);
                                    if (login) {
                                        UiStartUtil.getInstance().startToActivity(getApplicationContext(), LoginActivity.class, null);
                                        finish();
                                    } else {
                                        // Only userType 4 reaches the salesman home; 2 and every
                                        // other value open login. If getString throws here, the
                                        // catch below also sends the user to login.
                                        if (SpUtils.getString(getApplication(), "userType", null).equals("4")) {
                                            UiStartUtil.getInstance().startToActivity(getApplicationContext(), HomeSalesmanV3Activity.class, null);
                                        } else if (SpUtils.getString(getApplication(), "userType", null).equals("2")) {
                                            UiStartUtil.getInstance().startToActivity(getApplicationContext(), LoginActivity.class, null);
                                        } else {
                                            UiStartUtil.getInstance().startToActivity(getApplicationContext(), LoginActivity.class, null);
                                        }
                                        finish();
                                    }
                                }
                            }
                            // Type 1 offers an update and stays on this screen. A type other than
                            // 0 or 1 leaves the splash shown with nothing scheduled.
                            if (type.equals("1")) {
                                SpUtils.setBooolean(this, "isFirstUse", true);
                                String explain = result1.getString("explain");
                                String url = result1.getString("url");
                                // An empty explain or the literal text false is shown as no
                                // description. The version is prefixed, so 2.1.0 displays as V
                                // 2.1.0.
                                if (TextUtils.isEmpty(explain) || "false".equals(explain)) {
                                    explain = "";
                                }
                                updateshowDialog(explain, url, "V " + result1.getString("version"), context);
                            }
                        } else {
                            JSONObject error = results.getJSONObject("error");
                            String errormsg = error.getString("errormsg");
                            showToast(errormsg);
                        }
                    } catch (Exception e) {
                        // Any parse or routing failure, such as a missing key, falls back to the
                        // login screen.
                        e.printStackTrace();
                        UiStartUtil.getInstance().startToActivity(getApplicationContext(), LoginActivity.class, null);
                        finish();
                    }
                }
                break;
            case 6114:
                String errowString = (String) msg.obj;
                Toast.makeText(getApplicationContext(), errowString, Toast.LENGTH_SHORT).show();
                break;
            case 1001:
                updateui();
                break;
        }
        return false;
    }

    private void initAnimation() {
        mHandler.sendEmptyMessageDelayed(1001, 1500);
    }

    private void initUI() {
    }


    /**
     * ModelAnylize wraps mHandler, which is why the outcome of this request arrives in
     * handleMessage as message 6115 or 6114.
     */
    public void updateui() {
        server = BaseApplication.gatService();
        params = server.android(AppUtils.getVersionName(this));
        tag = "android";
        VolleyRequest.requestPost(getApplication(), IPAPI.ANDROID, tag, params, new VolleyResponse(new ModelAnylize(mHandler)));
    }


    @Override

    protected void onDestroy() {
        super.onDestroy();
        // Queued timer and result messages are removed before the handler is dropped, so no
        // routing or dialog runs after the activity is gone.
        if (null != mHandler) {
            if (mHandler.hasMessages(6115)) {
                mHandler.removeMessages(6115);
            }
            if (mHandler.hasMessages(6114)) {
                mHandler.removeMessages(6114);
            }
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (null != params) {
            params.clear();
            params = null;
        }
        BaseApplication.mQueues.cancelAll(tag);

    }

    /**
     * Holds the activity only weakly, so queued delayed messages do not keep a finished activity
     * alive. A message that arrives after the activity is collected is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<MainActivity> mActivityReference;

        MyHandler(MainActivity activity) {
            mActivityReference = new WeakReference<MainActivity>(activity);
        }

        @Override
        public void handleMessage(final Message msg) {
            final MainActivity activity = mActivityReference.get();

            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }
}
