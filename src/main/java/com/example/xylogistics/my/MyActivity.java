/*
 * Shows the signed-in user's profile page. It first fills the avatar, contact name and supplier
 * name from the JSON cached under "my_info", then wires the menu rows to other screens and
 * refreshes the profile from the server. A successful profile response replaces that cache and
 * chains into order_notice_info, which switches the message icon between its plain and "have"
 * images according to the returned flag. NotificationEvent posts with code 0 rerun that notice
 * check on the main thread while the activity is registered with EventBus, between onCreate and
 * onDestroy.
 */
package com.example.xylogistics.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.MyInfoBean;
import com.example.xylogistics.bean.NoticInfoBean;
import com.example.xylogistics.bean.NotificationEvent;
import com.example.xylogistics.home.MessageNotificationActivity;
import com.example.xylogistics.home.WebViewV2Activity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.GlideUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.example.xylogistics.util.UIUtils;
import com.example.xylogistics.util.ViewCalculateUtil;
import com.example.xylogistics.wd.PersonalInformationActivity;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyActivity extends BaseActivity {
    private ImageView gg;
    private LinearLayout grxx, yhfk, gywm, bzzx, xszl, mmxg;
    private LinearLayout ll_head;
    private TextView name, exit;
    private ImageView btnTab_place_order, head, iv_message;
    /**
     * Reassigned from BaseApplication.gatService() at the start of each request method.
     */
    private Get2Api server;
    private TextView tv_supplier_name;
    /**
     * Shared by the guide and help click handlers; each click builds a fresh Bundle with title and
     * url before starting WebViewV2Activity.
     */
    private Bundle bundle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addActivity(this);
        setContentView(R.layout.activity_my);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initbntview(MyActivity.class);
        initView();
        initdate();
        fitScreen();
        // Registration comes after initView and initdate, so an event delivered later finds
        // iv_message already bound when order_notice_info updates it; onDestroy undoes this.
        EventBus.getDefault().register(this);
    }

    /**
     * 屏幕适配
     */
    private void fitScreen() {
        //头部布局
        ViewCalculateUtil.setViewLinearLayoutParam(ll_head, UIUtils.MATCH_PARENT, UIUtils.MY_HEAD_CONTAINER_HEIGHT, 0, 0, 0, 0, false);

        //头像
        ViewCalculateUtil.setViewLinearLayoutParam(head, UIUtils.MY_HEAD_WIDTH, UIUtils.MY_HEAD_WIDTH, 0, 0, 15, 0, false);

    }

    private void initView() {
        exit = (TextView) findViewById(R.id.exit);
        head = (ImageView) findViewById(R.id.head);
        mmxg = (LinearLayout) findViewById(R.id.mmxg);
        xszl = (LinearLayout) findViewById(R.id.xszl);
        bzzx = (LinearLayout) findViewById(R.id.bzzx);
        gywm = (LinearLayout) findViewById(R.id.gywm);
        yhfk = (LinearLayout) findViewById(R.id.yhfk);
        grxx = (LinearLayout) findViewById(R.id.grxx);
        ll_head = (LinearLayout) findViewById(R.id.ll_head);
        gg = (ImageView) findViewById(R.id.gg);
        name = (TextView) findViewById(R.id.name);
        btnTab_place_order = (ImageView) findViewById(R.id.btnTab_place_order);
        tv_supplier_name = (TextView) findViewById(R.id.tv_supplier_name);
        // iv_message is bound to the same R.id.gg view as gg, so the icon that order_notice_info
        // switches is the one whose click opens MessageNotificationActivity.
        iv_message = (ImageView) findViewById(R.id.gg);
    }


    private void initdate() {
        // An empty default means nothing has been cached yet, so the views keep their layout
        // defaults until updateywy answers.
        String my_info = SpUtils.getString(getApplication(), "my_info", "");
        if (!TextUtils.isEmpty(my_info)) {
            // This is the raw response body that updateywy saves on a code-0 reply, so it parses
            // with the same MyInfoBean shape.
            MyInfoBean bean = BaseApplication.mGson.fromJson(my_info, MyInfoBean.class);
            MyInfoBean.ResultBean info = bean.getResult();
            if (info != null) {
                // A null icon URL skips the load and leaves the head view's layout image.
                if (info.getUserIcon() != null) {
                    GlideUtils.loadImage(this, info.getUserIcon(), R.drawable.icon_head_ywy, head);
                }
                name.setText(info.getUserContact());
                tv_supplier_name.setText(info.getUserSupplier());
            }
        }
        btnTab_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiStartUtil.getInstance().startToActivity(getApplication(), PlaceAnOrderaActivity.class, null);
            }
        });
        gg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击提醒进入通知显示界面

                UiStartUtil.getInstance().startToActivity(getApplication(), MessageNotificationActivity.class, null);
            }
        });
        grxx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiStartUtil.getInstance().startToActivity(getApplication(), PersonalInformationActivity.class, null);
            }
        });
        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                twoshowDialog("确定退出登录？");

            }
        });
        //修改密码
        mmxg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiStartUtil.getInstance().startToActivity(getApplication(), ModifyPasswordActivity.class, null);
            }
        });
        //新手指南
        xszl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // userType is read three times and compared with each expected value. If
                // the key was never written, the default is null and matches none. A type other
                // than 2, 3 or 4 opens nothing.
                if ("2".equals(SpUtils.getString(getApplication(), "userType", null))) {
                    // The bundle field is replaced on each click, so no extra from an earlier
                    // click carries over.
                    bundle = new Bundle();
                    bundle.putString("title", "新手指南");
                    bundle.putString("url", IPAPI.MDXSZN);
                    UiStartUtil.getInstance().startToActivity(getApplication(), WebViewV2Activity.class, bundle);
                } else if ("3".equals(SpUtils.getString(getApplication(), "userType", null))) {
                    bundle = new Bundle();
                    bundle.putString("title", "新手指南");
                    bundle.putString("url", IPAPI.SJXSZN);
                    UiStartUtil.getInstance().startToActivity(getApplication(), WebViewV2Activity.class, bundle);
                } else if ("4".equals(SpUtils.getString(getApplication(), "userType", null))) {
                    bundle = new Bundle();
                    bundle.putString("title", "新功能介绍");
                    bundle.putString("url", IPAPI.XGNJS);
                    UiStartUtil.getInstance().startToActivity(getApplication(), WebViewV2Activity.class, bundle);
                }
            }
        });
        //帮助
        bzzx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bundle = new Bundle();
                bundle.putString("title", "帮助中心");
                bundle.putString("url", IPAPI.BZZX);
                UiStartUtil.getInstance().startToActivity(getApplication(), WebViewV2Activity.class, bundle);
            }
        });
        //关于我们
        gywm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiStartUtil.getInstance().startToActivity(getApplication(), AboutUsSaleActivity.class, null);
            }
        });
        //用户反馈
        yhfk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UiStartUtil.getInstance().startToActivity(getApplication(), UserFeedbackActivity.class, null);
            }
        });
        // The network refresh starts only after the cached values are shown and the listeners are
        // set, so the page is usable while the request is in flight.
        updateywy();

    }

    //获取个人信息
    public void updateywy() {
        server = BaseApplication.gatService();
        Map<String, String> params = server.counterman_get_myinfo();
        // The same tag string is also passed by the notice request in order_notice_info.
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_GET_INFO,
                "counterman_get_info", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        // A null body skips parsing but still reaches dismissLoadingDialog below.
                        if (result != null) {
                            try {
                                MyInfoBean bean = BaseApplication.mGson.fromJson(result, MyInfoBean.class);
                                // Code 0 marks success: only then is the raw body cached under
                                // "my_info" for the next initdate and the views refreshed; any
                                // other code shows the server's error text instead.
                                if (bean.getCode() == 0) {
                                    SpUtils.setString(getApplication(),"my_info",result);
                                    MyInfoBean.ResultBean info = bean.getResult();
                                    GlideUtils.loadImage(mContext, info.getUserIcon(), R.drawable.icon_head_ywy, head);
                                    name.setText(info.getUserContact());
                                    tv_supplier_name.setText(info.getUserSupplier());
                                } else {
                                    String error = bean.getError();
                                    showToast(error);
                                }
                                // The notice check runs after either branch, but not when parsing
                                // throws, because the catch jumps past it.
                                order_notice_info();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Any parse or view-update failure, such as malformed JSON or a
                                // missing result, ends here with a generic toast.
                                showToast("数据异常");
                            }
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // On network failure the message comes from VolleyErrorHelper, and
                        // order_notice_info is not called, so the message icon keeps its current
                        // image.
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error,
                                mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 是否有新消息
     */
    public void order_notice_info() {
        server = BaseApplication.gatService();
        Map<String, String> params = server.order_notice_info();
        VolleyRequest.requestPost(getApplication(), IPAPI.ORDER_NOTICE_INFO,
                "counterman_get_info", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        if (result != null) {
                            try {
                                NoticInfoBean bean = BaseApplication.mGson.fromJson(result, NoticInfoBean.class);
                                int code = bean.getCode();
                                if (code == 0) {
                                    // A flag of 0 shows the plain icon; any other value, e.g. 1 or
                                    // 5, shows the "have" variant.
                                    int flag = bean.getResult().getFlag();
                                    if (flag==0){
                                        iv_message.setImageResource(R.drawable.icon_home_me_message);
                                    }else {
                                        iv_message.setImageResource(R.drawable.icon_home_me_message_have);
                                    }
                                } else {
                                    String error = bean.getError();
                                    showToast(error);
                                }
                            } catch (Exception e) {
                                // Failures here are only logged, without the "数据异常" toast that
                                // updateywy shows.
                                e.printStackTrace();
                            }
                        }
                        // Runs for every success callback, including null and unparsable bodies.
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error,
                                mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotificationEvent(NotificationEvent event) {
        // Only events with code 0 trigger a refresh; other codes are ignored.
        if (event.getCode() == 0) {
            order_notice_info();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so events stop reaching this instance once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
