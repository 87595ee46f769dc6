/*
 * Lists order notifications and opens the matching detail screen when one is tapped. The list is
 * fetched once while the view is built and appended into the adapter's backing list; then either
 * the list or an empty placeholder is shown. A tap routes by the item's value text to an order
 * detail screen, or for store management first checks the store with the server. Every tap then
 * marks the notice read, and a successful read posts a NotificationEvent on the default EventBus.
 * Each request shows a loading dialog that its success and error callbacks dismiss.
 */
package com.example.xylogistics.home;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.Homefeatures.BackOrderDetailsActivity;
import com.example.xylogistics.Homefeatures.EmergencyDetailsActivity;
import com.example.xylogistics.Homefeatures.ShoplistPickDetailsActivity;
import com.example.xylogistics.Homefeatures.StoreRejectedDetailsActivity;
import com.example.xylogistics.Homefeatures.StoreReturnDetailsActivity;
import com.example.xylogistics.Homefeatures.StorelistDetailsAcitvity;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.MessageNotificationAdapter;
import com.example.xylogistics.bean.MessageNotifiBean;
import com.example.xylogistics.bean.NotificationEvent;
import com.example.xylogistics.bean.RefuseStoreBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.util.UiStartUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知
 */
public class MessageNotificationActivity extends BaseActivity {

    private LinearLayout img_back;
    private ListView listView;
    private MessageNotificationAdapter messageNotificationAdapter;
    /**
     * Backing list shared with the adapter. It is changed in place and the adapter is notified, so
     * it must not be replaced by a new list.
     */
    private List<MessageNotifiBean.ResultEntity> mListData;
    private LinearLayout layout_empty;
    private Get2Api server;

    private Context mContext;
    private TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_notification);
        addActivity(this);
        mContext = this;
        setStatusBarColor(this, mContext.getResources().getColor(R.color.white));
        initView();
        initEvent();
    }

    private void initView() {
        img_back = (LinearLayout) findViewById(R.id.img_back);
        listView = (ListView) findViewById(R.id.listView);
        tv_title = (TextView) findViewById(R.id.tv_title);
        layout_empty = (LinearLayout) findViewById(R.id.layout_empty);
        tv_title.setText("消息通知");
        mListData = new ArrayList<>();
        messageNotificationAdapter = new MessageNotificationAdapter(this, mListData);
        listView.setAdapter(messageNotificationAdapter);
        // The list request starts only after the adapter is attached, so results can be appended
        // straight into the adapter's list.
        order_notice_info();
    }

    private void initEvent() {
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        /**
         * 点击事件
         */
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Routes on the item's category text and passes its order id as the string extra
                // orderId, with + "" turning it into text. A value that matches no branch opens
                // nothing.
                MessageNotifiBean.ResultEntity resultEntity = mListData.get(position);
                if ("我的订单".equals(resultEntity.getValue())) {//我的订单
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", resultEntity.getOrder_id() + "");
                    UiStartUtil.getInstance().startToActivity(mContext, StoresTheOrderDetailsActivity.class, bundle);
                } else if ("门店自提".equals(resultEntity.getValue())) {//门店自提
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", resultEntity.getOrder_id() + "");
                    UiStartUtil.getInstance().startToActivity(mContext, ShoplistPickDetailsActivity.class, bundle);
                } else if ("门店管理".equals(resultEntity.getValue())) {//门店管理
                    // Store management goes through OrderDetails, which opens the store screen
                    // only after the server accepts the id.
                    OrderDetails(resultEntity.getOrder_id());
                } else if ("紧急配送".equals(resultEntity.getValue())) {//紧急配送
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", resultEntity.getOrder_id() + "");
                    UiStartUtil.getInstance().startToActivity(mContext, EmergencyDetailsActivity.class, bundle);
                } else if ("拒收订单".equals(resultEntity.getValue())) {//拒收订单
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", resultEntity.getOrder_id() + "");
                    UiStartUtil.getInstance().startToActivity(mContext, StoreRejectedDetailsActivity.class, bundle);
                } else if ("退货订单".equals(resultEntity.getValue())) {//退货订单
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", resultEntity.getOrder_id() + "");
                    UiStartUtil.getInstance().startToActivity(mContext, StoreReturnDetailsActivity.class, bundle);
                } else if ("还货订单".equals(resultEntity.getValue())) {//还货订单
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId", resultEntity.getOrder_id() + "");
                    UiStartUtil.getInstance().startToActivity(mContext, BackOrderDetailsActivity.class, bundle);
                }
                // Runs for every tap, matched or not, right after the navigation or store request
                // starts, without waiting for either.
                order_notice_read(resultEntity.getNotice_id() + "");
            }
        });
    }


    public void order_notice_info() {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> param = server.order_notice_info();
        // Posted under the tag counterman_get_info. On code 0 the whole reply is parsed with Gson
        // and its data is appended; appending is enough because this runs once, on an empty list.
        VolleyRequest.requestPost(getApplication(), IPAPI.ORDER_NOTICE_INFO, "counterman_get_info", param, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        //2、创建一个JSONObject对象
                        JSONObject results = new JSONObject(result);
                        String code = results.getString("code");
                        if (code.equals("0")) {
                            MessageNotifiBean messageNotifiBean = BaseApplication.mGson.fromJson(result, MessageNotifiBean.class);
                            MessageNotifiBean.MessageInfoBean result1 = messageNotifiBean.getResult();
                            mListData.addAll(result1.getData());
                            messageNotificationAdapter.notifyDataSetChanged();

                            // Chooses the view by the total size after appending; a first load
                            // whose reply has zero entries shows the placeholder.
                            if (mListData.size() == 0) {
                                layout_empty.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            } else {
                                layout_empty.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // A non-zero code shows the error text in a dialog, while a reply that
                            // fails to parse shows a generic toast instead.
                            String errormsg = results.getString("error").toString();
                            showDialog(errormsg, true);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("返回数据异常");
                    }
                }
                // Reached on success, on caught failure and on a null reply alike, so the loading
                // dialog closes in each case.
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void order_notice_read(String notice_id) {
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        // Marks one notice read. Only code 0 posts the event, carrying 0 and a success message, to
        // EventBus subscribers; any other code shows the error text as a toast.
        Map<String, String> param = server.order_notice_read(notice_id);
        VolleyRequest.requestPost(getApplication(), IPAPI.ORDER_NOTICE_READ, "order_notice_read", param, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        //2、创建一个JSONObject对象
                        JSONObject results = new JSONObject(result);
                        String code = results.getString("code");
                        if (code.equals("0")) {
                            NotificationEvent notificationEvent = new NotificationEvent(0, "通知成功");
                            EventBus.getDefault().post(notificationEvent);
                        } else {
                            String errormsg = results.getString("error").toString();
                            showToast(errormsg);
                        }
                    } catch (JSONException e) {
                        // Only JSON errors are caught here; the loading dialog is still dismissed
                        // after the stack trace.
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 处理拒收门店
     */
    public void OrderDetails(String storeIds) {
        // Checks the store id with the server, passing 2 as the second argument. The reply is
        // mapped straight onto RefuseStoreBean, and the store detail screen opens only when its
        // code is 0.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        Map<String, String> param = server.counterman_get_shop_correct_info_v2(storeIds, "2");
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_GET_SHOP_CORRECT_INFO_V2, "counterman_get_shop_correct_info_v3", param, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    try {
                        RefuseStoreBean refuseStoreBean = BaseApplication.mGson.fromJson(result, RefuseStoreBean.class);
                        int code = refuseStoreBean.getCode();
                        if (code == 0) {
                            Bundle bundle = new Bundle();
                            // The id is forwarded as shopId, unlike the orderId extra used by the
                            // other tap branches.
                            bundle.putString("shopId", storeIds);
                            UiStartUtil.getInstance().startToActivity(mContext, StorelistDetailsAcitvity.class, bundle);
                        } else {
                            String errormsg = refuseStoreBean.getError();
                            showToast(errormsg);
                        }
                    } catch (Exception e) {
                        // On a failed parse the dialog is dismissed here and again below, and a
                        // generic toast is shown instead of opening the screen.
                        dismissLoadingDialog();
                        e.printStackTrace();
                        showToast("返回数据异常");
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                // A network failure is reported twice, as a dialog and as a short toast carrying
                // the same message.
                dismissLoadingDialog();
                showDialog(VolleyErrorHelper.getMessage(error, mContext), true);
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext),
                        Toast.LENGTH_SHORT).show();
            }
        });
    }
}
