/*
 * Shows a supplier's service area on an AMap map and lets the user search it and switch between
 * two warehouse kinds. getSupplierDrawList posts the current keywords and floorKind, and success()
 * turns the reply into three things: a polygon geofence request, shop markers, and a marker for
 * the supplier. The fence is drawn asynchronously. The fence client calls
 * onGeoFenceCreateFinished, which posts to handler, and drawFence2Map then draws each new fence on
 * a worker thread under lock and fits the camera to it. Search edits are debounced through
 * MyHandler, and every reload clears the map first.
 */
package com.example.xylogistics.home;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.fence.GeoFenceListener;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolygonOptions;
import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.bean.AreaListBean;
import com.example.xylogistics.bean.BaseBean;
import com.example.xylogistics.bean.Const;
import com.example.xylogistics.dialog.AreaPopupWindowDialog;
import com.example.xylogistics.dialog.ShowPhoneDialog;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.permission.MPermissionUtils;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.DataTools;
import com.example.xylogistics.util.SoftKeyBoardListener;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 区域规划
 */

public class AreaActivity extends BaseActivity implements GeoFenceListener, AMap.OnMapClickListener, LocationSource,
        AMapLocationListener, AMap.InfoWindowAdapter {
    //切换仓库的弹窗
    private AreaPopupWindowDialog areaPopupWindowDialog;
    private ImageView btnTab_place_order;
    protected LinearLayout ll_right_title_text;
    //上下文
    private Context context;
    /**
     * Used both for the fence client's pending intent in init() and for the receiver's filter, so
     * the two must stay equal or fence broadcasts never reach mGeoFenceReceiver.
     */
    private static final String GEOFENCE_BROADCAST_ACTION = "com.zxgp.xylogisticsSupplier";
    //标题
    private TextView tv_title;
    protected TextView tv_right_title_text;
    protected ImageView iv_image3;
    private MapView mMapView;
    private AMap mAMap;
    //搜索
    private TextView tv_cancel;
    private LinearLayout ll_search;
    private View view_line;
    private EditText et_search;
    private LinearLayout ll_clear;
    private View view_line2;
    //店铺拨打电话弹框
    private RelativeLayout rl_store_info;
    private TextView tv_store_name;
    private TextView tv_area;
    private TextView tv_address;
    private LinearLayout ll_close;
    private TextView tv_name;
    private TextView tv_phone;
    private LinearLayout ll_call_phone;
    //电话
    private String contactTel;
    /**
     * Set from the tapped shop in the marker click listener and emptied when the info panel is
     * closed. The call button reads these two numbers to decide between a direct call and a choice
     * dialog.
     */
    private String otherTel;
    // 地理围栏客户端
    private GeoFenceClient fenceClient = null;
    // 已添加的围栏
    private HashMap<String, GeoFence> fenceMap = new HashMap<String, GeoFence>();
    /**
     * Never recreated, so every circle centre and polygon vertex drawn since the activity started
     * keeps widening the bounds the camera is fitted to in drawFence.
     */
    private LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
    //定位需要的声明
    private AMapLocationClient mlocationClient;//定位发起端
    private AMapLocationClientOption mLocationOption;//定位参数
    private OnLocationChangedListener mListener;//定位监听器
    //markers
    private List<LatLng> polygonPoints = new ArrayList<LatLng>();
    /**
     * Only addPolygonMarker adds to this list, so removeMarkers never touches the shop or supplier
     * markers, which are added straight to the map.
     */
    private List<Marker> markerList = new ArrayList<Marker>();
    private BitmapDescriptor bitmap;
    /**
     * Template reused by addPolygonMarker: each call only moves its position, and the icon and
     * drag flag set in initData stay fixed.
     */
    private MarkerOptions markerOption = null;
    //仓库类型
    private String floorKind = "1";
    //关键字
    private String keywords = "";
    //所有的店铺集合
    private List<AreaListBean.DataBeanX.DataBean> allAreaList = new ArrayList<>();
    //普通/城区店铺数据
    private List<AreaListBean.DataBeanX.DataBean> unselect;
    /**
     * select holds the urban shops and unselect the ordinary ones. Both are replaced on every
     * successful load and flagged with setArea so the info panel can label them.
     */
    private List<AreaListBean.DataBeanX.DataBean> select;

    //入口
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run before initData, because initData writes to the views and to mMapView.
        // initEvent comes last so the listeners attach to views that already hold their data.
        super.onCreate(savedInstanceState);
        this.context = this;
        //传入activity到管理集合
        addActivity(this);
        setContentView(R.layout.activity_area);
        setStatusBarColor(this, getResources().getColor(R.color.white));
        initbntview(AreaActivity.class);
        //初始化ui
        initUI();
        //填充数据
        initData(savedInstanceState);
        //设置点击事件
        initEvent();
    }

    /**
     * Only looks up views; the store info panel starts hidden until a shop marker is tapped.
     */
    public void initUI() {
        btnTab_place_order = findViewById(R.id.btnTab_place_order);
        tv_title = findViewById(R.id.tv_title);
        ll_right_title_text = findViewById(R.id.ll_right_title_text);
        tv_right_title_text = findViewById(R.id.tv_right_title_text);
        iv_image3 = findViewById(R.id.iv_image3);
        mMapView = findViewById(R.id.map);
        tv_cancel = findViewById(R.id.tv_cancel);
        ll_search = findViewById(R.id.ll_search);
        view_line = findViewById(R.id.view_line);
        et_search = findViewById(R.id.et_search);
        ll_clear = findViewById(R.id.ll_clear);
        view_line2 = findViewById(R.id.view_line2);
        rl_store_info = findViewById(R.id.rl_store_info);
        tv_store_name = findViewById(R.id.tv_store_name);
        tv_area = findViewById(R.id.tv_area);
        tv_address = findViewById(R.id.tv_address);
        ll_close = findViewById(R.id.ll_close);
        tv_name = findViewById(R.id.tv_name);
        tv_phone = findViewById(R.id.tv_phone);
        //默认为隐藏
        rl_store_info.setVisibility(View.GONE);
        ll_call_phone = findViewById(R.id.ll_call_phone);
    }

    /**
     * Sets up the fence client and map, picks floorKind from the saved supplier kind, then starts
     * the first load with empty keywords.
     */
    public void initData(Bundle savedInstanceState) {
        //标题
        tv_title.setText("区域规划");
        // Must be created before init() below, which registers the pending intent and listener on
        // this client.
        fenceClient = new GeoFenceClient(BaseApplication.getApplication());
        // The MapView has to receive onCreate before getMap() in init() returns a usable map.
        mMapView.onCreate(savedInstanceState);
        bitmap = BitmapDescriptorFactory.defaultMarker(60);
        markerOption = new MarkerOptions().
                icon(bitmap).
                draggable(true);
        //初始化地图
        init();
        //判断供应商类型
        String supplierKind = SpUtils.getString(this, "supplierKind", "");
        // Supplier kinds 2 and 3 show the warehouse toggle and restore the saved floor choice.
        // Kind 1 hides it and keeps the initial "1", and every other kind hides it with "2".
        // Example: kind "3" with a saved floorKind "1" ends with floorKind "1" and the title
        // "共享仓".
        if ("1".equals(supplierKind)) {
            ll_right_title_text.setVisibility(View.GONE);
        } else if ("2".equals(supplierKind)) {
            ll_right_title_text.setVisibility(View.VISIBLE);
            String floor = SpUtils.getString(this, "floorKind", "1");
            if ("1".equals(floor)) {
                floorKind = "1";
                tv_right_title_text.setText("共享仓");
            } else {
                floorKind = "2";
                tv_right_title_text.setText("商行仓");
            }
        } else if ("3".equals(supplierKind)) {
            floorKind = "2";
            ll_right_title_text.setVisibility(View.VISIBLE);
            String floor = SpUtils.getString(this, "floorKind", "1");
            if ("1".equals(floor)) {
                floorKind = "1";
                tv_right_title_text.setText("共享仓");
            } else {
                floorKind = "2";
                tv_right_title_text.setText("商行仓");
            }
        } else if ("4".equals(supplierKind)) {
            floorKind = "2";
            ll_right_title_text.setVisibility(View.GONE);
        } else {
            floorKind = "2";
            ll_right_title_text.setVisibility(View.GONE);
        }
        // The first load runs with keywords empty and the floorKind chosen above.
        getSupplierDrawList();
    }

    /**
     * Wires the order button, keyboard, warehouse popup, search and call actions. Several of them
     * feed back into getSupplierDrawList through floorKind or keywords.
     */
    private void initEvent() {
        btnTab_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳到下单界面
                UiStartUtil.getInstance().startToActivity(getApplication(), PlaceAnOrderaActivity.class, null);
            }
        });
        //键盘的监听
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {

            @Override
            public void keyBoardShow(int height) {
                //显示取消和清除按钮
                view_line.setVisibility(View.GONE);
                tv_cancel.setVisibility(View.VISIBLE);
                view_line2.setVisibility(View.VISIBLE);
                ll_clear.setVisibility(View.VISIBLE);
                et_search.setHint("搜索关键词");
            }

            // Moving focus to the title takes it off the search box, so the box loses focus once
            // the keyboard closes.
            @Override
            public void keyBoardHide(int height) {
                tv_title.setFocusable(true);
                tv_title.setFocusableInTouchMode(true);
                tv_title.requestFocus();
            }
        });
        ll_right_title_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled while the popup is open. It is re-enabled 500 ms after dismissal, so a
                // tap on the title that closes the popup does not reopen it straight away.
                ll_right_title_text.setClickable(false);
                areaPopupWindowDialog = new AreaPopupWindowDialog(AreaActivity.this.context, new AreaPopupWindowDialog.OnItemClickListener() {
                    @Override
                    public void shareAction() {
                        // Acts only on a real change. Choosing the current kind leaves the popup
                        // open and sends no request. The new choice is saved to SpUtils so
                        // initData restores it next time.
                        if (!"1".equals(floorKind)) {
                            mAMap.clear();
                            floorKind = "1";
                            tv_right_title_text.setText("共享仓");
                            SpUtils.setString(AreaActivity.this, "floorKind", floorKind);
                            getSupplierDrawList();
                            areaPopupWindowDialog.dismiss();
                        }
                    }

                    @Override
                    public void shopAction() {
                        if (!"2".equals(floorKind)) {
                            mAMap.clear();
                            floorKind = "2";
                            SpUtils.setString(AreaActivity.this, "floorKind", floorKind);
                            tv_right_title_text.setText("商行仓");
                            getSupplierDrawList();
                            areaPopupWindowDialog.dismiss();
                        }
                    }
                });
                // Anchored under the right title text, shifted 34 dp left and 5 dp down; the dip
                // values are converted to pixels for the current screen density.
                areaPopupWindowDialog.showAsDropDown(tv_right_title_text, -DataTools.dip2px(AreaActivity.this.context, 34), DataTools.dip2px(AreaActivity.this.context, 5));
                areaPopupWindowDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // The Timer thread cannot touch views, so the re-enable is posted back
                        // with runOnUiThread, and the timer cancels itself after its single run.
                        Timer t = new Timer();
                        t.schedule(new TimerTask() {
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        ll_right_title_text.setClickable(true);
                                    }
                                });
                                t.cancel();
                            }
                        }, 500);// 500毫秒后恢复可点击
                    }
                });
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消搜索,恢复默认状态
                view_line.setVisibility(View.VISIBLE);
                tv_cancel.setVisibility(View.GONE);
                view_line2.setVisibility(View.GONE);
                ll_clear.setVisibility(View.GONE);
                // Clearing the text fires the TextWatcher below, which schedules a reload one
                // second later with the now empty keywords. So cancelling also restores the
                // unfiltered map.
                et_search.setText("");
                et_search.setHint("搜索");
                keywords = "";
                ((BaseActivity) context).hideSoftInputWindow();
                tv_title.setFocusable(true);
                tv_title.setFocusableInTouchMode(true);
                tv_title.requestFocus();
            }
        });
        ll_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also goes through the watcher's one second debounce, so the
                // map reloads with no keywords.
                et_search.setText("");
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rl_store_info.setVisibility(View.GONE);
                // Emptied so a later call cannot dial the numbers of a shop whose panel was
                // closed.
                otherTel = "";
                contactTel = "";
            }
        });
        ll_call_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MPermissionUtils.requestPermissionsResult(AreaActivity.this, 1, new String[]{Manifest.permission.CALL_PHONE}, new MPermissionUtils.OnPermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // With both numbers a dialog lets the user pick one, and with only
                        // contactTel the call starts directly. When contactTel is empty nothing
                        // happens, even if otherTel is set.
                        if (!TextUtils.isEmpty(contactTel) && !TextUtils.isEmpty(otherTel)) {
                            ShowPhoneDialog showPhoneDialog = new ShowPhoneDialog(context, contactTel, otherTel);
                            showPhoneDialog.setOnItemClickListener(new ShowPhoneDialog.OnItemClickListener() {
                                @Override
                                public void callStorePhone(String storePhone) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + storePhone));
                                    // ACTION_CALL needs CALL_PHONE, so the permission is checked
                                    // again at the moment each dialog choice starts the call.
                                    if (ActivityCompat.checkSelfPermission(AreaActivity.this.context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        startActivity(intent);
                                    }
                                }

                                @Override
                                public void callOtherPhone(String otherPhone) {
                                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + otherPhone));
                                    if (ActivityCompat.checkSelfPermission(AreaActivity.this.context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        startActivity(intent);
                                    }
                                }
                            });
                            showPhoneDialog.show();

                        } else if (!TextUtils.isEmpty(contactTel) && TextUtils.isEmpty(otherTel)) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + contactTel));
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onPermissionDenied() {
                        Toast.makeText(context, "应用缺少拨打电话权限,请前往设置中心进行权限授权。", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        //给输入框设置监听
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit drops any pending reload and schedules a fresh one, so a reload runs
                // only after one second without typing. Example: typing three letters within half
                // a second sends one request, not three.
                if (mHandler.hasMessages(REQUEST_CODE)) {
                    mHandler.removeMessages(REQUEST_CODE);
                }
                // REQUEST_CODE is matched in handleMessage(Message) below, which reads the search
                // text and reloads the map data.
                mHandler.sendEmptyMessageDelayed(REQUEST_CODE, 1000);
            }
        });
    }

    /**
     * Shows a loading dialog and posts keywords and floorKind to the draw-data endpoint. The
     * dialog is dismissed on every success or error reply.
     */
    private void getSupplierDrawList() {
        showLoadingDialog("正在加载");
        Get2Api server = BaseApplication.gatService();
        // The request parameters are read at call time, so callers must set keywords and floorKind
        // before calling.
        final Map<String, String> params = server.getDrawData(keywords, floorKind);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_GETDRAWDATA, "counterman_getdrawdata", params,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(final String result) {
                        dismissLoadingDialog();
                        // A null body only dismisses the dialog; the map keeps whatever it showed.
                        if (result != null) {
                            try {
                                // The map is emptied only once the body is parsed and code 0 is
                                // accepted, so an error reply leaves the old shapes on screen.
                                mAMap.clear();
                                BaseBean<AreaListBean> bean = BaseApplication.mGson.fromJson(result, new TypeToken<BaseBean<AreaListBean>>() {
                                }.getType());
                                // Code 0 means success, and any other code shows the server's
                                // error text. A parse failure or any exception thrown inside
                                // success(), such as a bad coordinate, lands in the catch below.
                                if (bean.getCode() == 0) {
                                    success(bean.getResult());
                                } else {
                                    showToast(bean.getError());
                                }
                            } catch (Exception e) {
                                // Drawing may stop part way here: markers already added before the
                                // failing item stay on the map.
                                e.printStackTrace();
                                showToast("数据异常");
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        showToast(VolleyErrorHelper.getMessage(error, getApplication()));
                    }
                });
    }

    /**
     * Order matters: the fence is only requested here and drawn later from the fence callback,
     * while markers and the supplier pin are added at once. When drawFence runs afterwards, it
     * refits the camera to the fence bounds and replaces the supplier-centred view set below.
     */
    public void success(AreaListBean bean) {
        if (bean != null) {
            List<AreaListBean.DataBeanX> data = bean.getData();
            if (data != null && data.size() > 0) {
                //暂时只取第一个;
                AreaListBean.DataBeanX dataBeanX = data.get(0);
                //画区域的电子围栏
                List<AreaListBean.DataBeanX.PointBean> draw = dataBeanX.getDraw();
                // Emptied first, so points of an earlier load whose fence was refused or never
                // drawn are not joined to this one.
                polygonPoints.clear();
                // Points go through addFence, which does nothing with fewer than three vertices,
                // so a short draw list leaves no fence on the map.
                if (draw != null && draw.size() > 0) {
                    for (int i = 0; i < draw.size(); i++) {
                        // Lat and lng arrive as strings, and a non-numeric value throws
                        // NumberFormatException, which reaches the catch in getSupplierDrawList.
                        LatLng latLng = new LatLng(Double.parseDouble(draw.get(i).getLat()), Double.parseDouble(draw.get(i).getLng()));
                        polygonPoints.add(latLng);
                    }
                    addFence();
                }
                //所有店铺的数据集合
                allAreaList.clear();
                // allAreaList is rebuilt before the markers are added, because the marker click
                // listener looks shops up in it by id.
                unselect = dataBeanX.getData();
                //普通店铺数据
                if (unselect != null && unselect.size() > 0) {
                    for (int i = 0; i < unselect.size(); i++) {
                        // The area flag is set here and not taken from the server, so the group a
                        // shop arrives in decides its "普通" or "城区" label.
                        unselect.get(i).setArea(false);
                    }
                    allAreaList.addAll(unselect);
                    addMarkersToMap(unselect, 1);
                }
                //城区店铺数据
                select = dataBeanX.getSelect();
                if (select != null && select.size() > 0) {
                    for (int i = 0; i < select.size(); i++) {
                        select.get(i).setArea(true);
                    }
                    allAreaList.addAll(select);
                    addMarkersToMap(select, 2);
                }
                //供应商本身经纬度
                String gps = data.get(0).getGps();
                // The gps string is "lng,lat". For example, "113.3,23.1" gives LatLng(23.1,
                // 113.3), so index 1 is latitude and index 0 is longitude. A value without a comma
                // adds no supplier marker and does not move the camera.
                if (!TextUtils.isEmpty(gps) && gps.contains(",")) {
                    String[] split = gps.split(",");
                    LatLng latlng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                    MarkerOptions markerOption = new MarkerOptions().
                            icon(BitmapDescriptorFactory.
                                    fromResource(R.drawable.icon_area_local_red)).
                            anchor(0.5f, 0.5f).
                            position(latlng).
                            draggable(true);
                    mAMap.addMarker(markerOption);
                    //将地图移动到定位点
                    CameraPosition cameraPosition = new CameraPosition(latlng, 10f, 0f, 30f);
                    // The camera is set to zoom 10 with tilt 0 and bearing 30, and the zoomBy(1)
                    // below leaves it at zoom 11 centred on the supplier.
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPosition);
                    mAMap.moveCamera(cameraUpdate);
                    mAMap.moveCamera(CameraUpdateFactory.zoomBy(1));
                }
            }

        }
    }

    /**
     * 初始化
     */
    private void init() {
        // The map is fetched and configured only once, even if init() runs again.
        if (mAMap == null) {
            mAMap = mMapView.getMap();
            mAMap.getUiSettings().setRotateGesturesEnabled(false);
            setUpMap();
        }
        // The receiver is registered here and unregistered in onDestroy, so the two must stay
        // paired. Connectivity broadcasts match this filter too, but onReceive ignores them.
        IntentFilter fliter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        fliter.addAction(GEOFENCE_BROADCAST_ACTION);
        registerReceiver(mGeoFenceReceiver, fliter);
        // The fence client sends its broadcasts with the same action the receiver filters on.
        // Setting GEOFENCE_IN as the activate action asks the client to report only entry into a
        // fence.
        fenceClient.createPendingIntent(GEOFENCE_BROADCAST_ACTION);
        fenceClient.setGeoFenceListener(this);
        fenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN);
    }


    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // Map clicks and the location source are routed back to this activity. The location layer
        // stays disabled, so activate runs only if the map requests it.
        mAMap.setOnMapClickListener(this);
        mAMap.setLocationSource(this);
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);// 是否显示定位按钮
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.gps_point));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(0);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.setMyLocationEnabled(false);// 是否可触发定位并显示定位层
        // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种
        mAMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    }

    //------------------mapviewlifestyle
    @Override
    public void onResume() {
        // MapView needs each activity lifecycle call passed on to it, or it will not render, pause
        // or release correctly.
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        //移除所有键盘监听
        SoftKeyBoardListener.removeGlobalOnLayoutListener();
        // Removes the fences this client created, then unregisters the receiver registered in
        // init().
        if (fenceClient != null) {
            // 移除所有围栏
            fenceClient.removeGeoFence();
        }
        unregisterReceiver(mGeoFenceReceiver);
    }

    //------------------amap interfaces

    /**
     * 围栏创建完成的回调
     */
    @Override
    public void onGeoFenceCreateFinished(List<GeoFence> geoFenceList, int errorCode,
                                         String customId) {
        // Success stores the created fences in the shared fenceList and posts what 0, while
        // failure posts what 1 with the error code in arg1. The handler then does the map work.
        Message msg = Message.obtain();
        if (errorCode == GeoFence.ADDGEOFENCE_SUCCESS) {
            fenceList = geoFenceList;
            msg.obj = customId;
            msg.what = 0;
        } else {
            msg.arg1 = errorCode;
            msg.what = 1;
        }
        handler.sendMessage(msg);
    }

    /**
     * 处理围栏结果
     */
    Object lock = new Object();
    /**
     * Written by onGeoFenceCreateFinished and read by the drawing thread under lock. Each
     * successful creation replaces the list.
     */
    List<GeoFence> fenceList = new ArrayList<>();
    /**
     * Created on the main thread during construction, so its messages are handled on the main
     * looper: what 0 is a created fence, 1 a creation error, and 2 a fence broadcast.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    StringBuffer sb = new StringBuffer();
                    sb.append("添加围栏成功");
                    String customId = (String) msg.obj;
                    if (!TextUtils.isEmpty(customId)) {
                        sb.append("customId: ").append(customId);
                    }
                    // Only what 0 leads to drawing; the other cases read their data and stop
                    // there.
                    drawFence2Map();
                    break;

                case 1:
                    int errorCode = msg.arg1;
                    break;
                case 2:
                    String str = (String) msg.obj;
                    break;
            }
        }
    };

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // The client is built only on first activation and asks for one high-accuracy fix;
        // deactivate destroys it so the next activation starts fresh.
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(this);
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //只定位一次
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        // Nulls the client after destroying it, so activate's null check creates a new one next
        // time.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 在地图上画出围栏
     */
    void drawFence2Map() {
        // The lock makes overlapping draws run one after another. fenceMap skips fence ids already
        // drawn, so a second callback with the same list does not add duplicate shapes.
        new Thread() {
            public void run() {
                try {
                    synchronized (lock) {
                        if (fenceList == null || fenceList.isEmpty()) {
                            return;
                        }
                        for (GeoFence fence : fenceList) {
                            if (!fenceMap.containsKey(fence.getFenceId())) {
                                drawFence(fence);
                                fenceMap.put(fence.getFenceId(), fence);
                            }
                        }
                    }
                } catch (Throwable e) {

                }
            }
        }.start();
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Only successful fixes reach the map's listener, and failures are logged with their error
        // code and text. Nothing happens when the source is not active.
        if (mListener != null && amapLocation != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点

            } else {
                String errText = "定位失败," + amapLocation.getErrorCode() + ": " + amapLocation.getErrorInfo();
                Log.e("AmapErr", errText);
            }
        }
    }

    /**
     * The what value that the debounced search posts to mHandler.
     */
    private static final int REQUEST_CODE = 22;

    /**
     * 根据不同的围栏类型绘制不同的图形。
     */
    private void drawFence(GeoFence fence) {
        // Types 0 and 2 are drawn as circles and types 1 and 3 as polygons; any other type draws
        // nothing, but the camera still moves.
        switch (fence.getType()) {
            case 0:
            case 2:
                drawCircle(fence);
                break;

            case 1:
            case 3:
                drawPolygon(fence);
                break;
            default:
                break;
        }
        // Fits the camera to every shape collected so far, with 150 pixels of padding on each
        // side.
        LatLngBounds bounds = boundsBuilder.build();
        mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));
        // The vertices have been consumed by now, and removeMarkers then clears only the markers
        // held in markerList.
        polygonPoints.clear();
        removeMarkers();
    }

    /**
     * 绘制圆形
     */
    private void drawCircle(GeoFence fence) {
        // The circle's centre is the only point added to the bounds, so the camera frames its
        // centre and not its full radius.
        LatLng center = new LatLng(fence.getCenter().getLatitude(),
                fence.getCenter().getLongitude());
        mAMap.addCircle(new CircleOptions().center(center)
                .radius(fence.getRadius()).strokeColor(Const.STROKE_COLOR)
                .fillColor(Const.FILL_COLOR).strokeWidth(5));
        boundsBuilder.include(center);// 显示区域
    }

    /**
     * 绘制多边形
     */
    private void drawPolygon(GeoFence fence) {
        // A fence can hold several rings, and each one becomes its own polygon. Every vertex is
        // added to the shared bounds.
        List<List<DPoint>> pointList = fence.getPointList();
        if (null == pointList || pointList.isEmpty()) {
            return;
        }
        for (List<DPoint> subList : pointList) {
            List<LatLng> lst = new ArrayList<LatLng>();
            PolygonOptions polygonOption = new PolygonOptions();
            for (DPoint point : subList) {
                lst.add(new LatLng(point.getLatitude(), point.getLongitude()));
                boundsBuilder.include(new LatLng(point.getLatitude(), point
                        .getLongitude()));
            }
            polygonOption.addAll(lst);
            polygonOption.strokeColor(Const.STROKE_COLOR).fillColor(Const.FILL_COLOR)
                    .strokeWidth(5);
            mAMap.addPolygon(polygonOption);
        }
    }

    // 监听围栏状态的广播
    private BroadcastReceiver mGeoFenceReceiver = new BroadcastReceiver() {

        // Only fence broadcasts are handled. Event 4 (location failure) gets no ids, while events
        // 1 to 3 append the optional customId and the fenceId before the text is posted to handler
        // as what 2.
        @Override
        public void onReceive(Context context, Intent intent) {
            // 接收广播
            if (intent.getAction().equals(GEOFENCE_BROADCAST_ACTION)) {
                Bundle bundle = intent.getExtras();
                String customId = bundle.getString("customId");
                String fenceId = bundle.getString("fenceid");
                int status = bundle.getInt("event");
                StringBuffer sb = new StringBuffer();
                switch (status) {
                    case 4:
                        sb.append("定位失败");
                        break;
                    case 1:
                        sb.append("进入围栏 ");
                        break;
                    case 2:
                        sb.append("离开围栏 ");
                        break;
                    case 3:
                        sb.append("停留在围栏内 ");
                        break;
                    default:
                        break;
                }
                if (status != 4) {
                    if (!TextUtils.isEmpty(customId)) {
                        sb.append(" customId: " + customId);
                    }
                    sb.append(" fenceId: " + fenceId);
                }
                String str = sb.toString();
                Message msg = Message.obtain();
                msg.obj = str;
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }

    };

    /**
     * 将区域的经纬度点加到围栏列表中,并画到地图上。
     */
    private void addFence() {
        // Areas are always polygons here: addFence only forwards to addPolygonFence.
        addPolygonFence();
    }


    /**
     * 添加多边形围栏
     */
    private void addPolygonFence() {
        String customId = "";
        // A polygon needs at least three vertices. With, say, two points the method returns, no
        // fence is requested, and no callback follows.
        if (polygonPoints == null || polygonPoints.size() < 3) {
            return;
        }
        List<DPoint> pointList = new ArrayList<DPoint>();
        for (LatLng latLng : polygonPoints) {
            pointList.add(new DPoint(latLng.latitude, latLng.longitude));
        }
        // The outcome arrives asynchronously in onGeoFenceCreateFinished, not as a return value.
        fenceClient.addGeoFence(pointList, customId);//建立围栏
    }

    /**
     * Markers added here are tracked in markerList so removeMarkers can take them off the map
     * again.
     */
    private void addPolygonMarker(LatLng latlng) {
        markerOption.position(latlng);
        Marker marker = mAMap.addMarker(markerOption);
        markerList.add(marker);
    }

    /**
     * 清除所有的标记
     */
    private void removeMarkers() {
        if (markerList != null && markerList.size() > 0) {
            for (Marker marker : markerList) {
                marker.remove();
            }
            markerList.clear();
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // Both adapter methods return null, so no custom view is supplied for marker info windows.
        return null;
    }

    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    private void handleMessage(Message msg) {
        switch (msg.what) {
            case REQUEST_CODE:
                // Reads the text as it is when the debounce fires, not when it was typed.
                keywords = et_search.getText().toString();
                mAMap.clear();
                getSupplierDrawList();
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a pending search message does not keep a destroyed
     * activity alive; if it has been collected, the message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<AreaActivity> mActivityReference;

        MyHandler(AreaActivity activity) {
            mActivityReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final AreaActivity activity = mActivityReference.get();
            if (activity != null) {
                activity.handleMessage(msg);
            }
        }
    }

    /**
     * Created along with the activity, so the TextWatcher in initEvent always finds it.
     */
    MyHandler mHandler = new MyHandler(this);

    /**
     * 在地图上添加店铺的标记
     */
    private void addMarkersToMap(List<AreaListBean.DataBeanX.DataBean> data, int type) {
        // Shops whose gps is null or has no comma get no marker. Coordinates are read as
        // "lng,lat", as for the supplier.
        for (int i = 0; i < data.size(); i++) {
            //非空验证
            if (data.get(i).getGps() != null && data.get(i).getGps().contains(",")) {
                // Type 1 (ordinary) and type 2 (urban) differ only in icon. The snippet carries
                // the shop id so a tap can be matched back to its record.
                String[] split = data.get(i).getGps().split(",");
                LatLng latlng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                if (type == 1) {
                    MarkerOptions markerOption = new MarkerOptions().
                            icon(BitmapDescriptorFactory.
                                    fromResource(R.drawable.icon_area_local_qblue)).
                            anchor(0.5f, 0.5f).
                            position(latlng).
                            title(data.get(i).getShopName()).
                            snippet(data.get(i).getId()).
                            draggable(true);
                    mAMap.addMarker(markerOption);
                } else if (type == 2) {
                    MarkerOptions markerOption = new MarkerOptions().
                            icon(BitmapDescriptorFactory.
                                    fromResource(R.drawable.icon_area_local_blue)).
                            anchor(0.5f, 0.5f).
                            position(latlng).
                            title(data.get(i).getShopName()).
                            snippet(data.get(i).getId()).
                            draggable(true);
                    mAMap.addMarker(markerOption);
                }
            }
        }
        //设置marker点击事件
        AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //不显示MarkerInfo窗口,改为显示店铺信息
                marker.hideInfoWindow();
                // Looks the shop up in allAreaList by the id stored in the snippet. The supplier
                // marker has no snippet, so tapping it matches nothing and the panel stays as it
                // was.
                for (int i = 0; i < allAreaList.size(); i++) {
                    AreaListBean.DataBeanX.DataBean dataBean = allAreaList.get(i);
                    if (dataBean.getId().equals(marker.getSnippet())) {
                        tv_store_name.setText(dataBean.getShopName());
                        tv_address.setText(dataBean.getAddress());
                        tv_name.setText(dataBean.getContactName());
                        tv_phone.setText(dataBean.getContactTel());
                        rl_store_info.setVisibility(View.VISIBLE);
                        contactTel = dataBean.getContactTel();
                        otherTel = dataBean.getOtherTel();
                        if (dataBean.isArea()) {
                            tv_area.setText("城区");
                            tv_area.setBackgroundResource(R.drawable.bg_round_blue_26);
                        } else {
                            tv_area.setText("普通");
                            tv_area.setBackgroundResource(R.drawable.bg_round_blue_26_2);
                        }
                        break;
                    }
                }
                // Returning false does not consume the event, so the map's default marker click
                // handling still runs after the panel is filled.
                return false;
            }
        };
        // Set again on every call, so the second group's call replaces the first with an identical
        // listener. Both groups still work because the lookup covers allAreaList.
        mAMap.setOnMarkerClickListener(markerClickListener);
        mAMap.setInfoWindowAdapter(this);
    }

}
