/*
 * Serves one search screen for many list kinds, chosen by the "type" string extra of the launching
 * Intent ("1" to "12"). Typing queues a suggestion request on MyHandler that runs one second after
 * the last keystroke. Picking a suggestion or a history entry, or tapping search, records the
 * keyword and calls UpdateType, which runs the loader for that type. The loaders share keywords,
 * the page counter nuber and the refresh flag isxia, and fill that type's list and adapter. Type 1
 * adds order cancel, reorder, payment and Bluetooth printing over an RFCOMM socket; type 12 adds
 * back-order cancel and reorder.
 */
package com.example.xylogistics.Homefeatures;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.AddressBookAdapter;
import com.example.xylogistics.adapter.BackOrderAdapter;
import com.example.xylogistics.adapter.EmergencyOrderNewAdapter;
import com.example.xylogistics.adapter.ExistingOrdersNewAdapter;
import com.example.xylogistics.adapter.NewStoresTheListAdapter;
import com.example.xylogistics.adapter.RecordWordAdapter;
import com.example.xylogistics.adapter.SearchWordAdapter;
import com.example.xylogistics.adapter.ShopAdapter;
import com.example.xylogistics.adapter.ShoplistPickAdapter;
import com.example.xylogistics.adapter.SpuAdapter;
import com.example.xylogistics.adapter.StoreRejectedNewAdapter;
import com.example.xylogistics.adapter.StoreReturnedNewAdapter;
import com.example.xylogistics.adapter.StoresTheListAdapter;
import com.example.xylogistics.adapter.StoresTheOrderAdapter;
import com.example.xylogistics.bean.AddressBookBean;
import com.example.xylogistics.bean.BackOrderBean;
import com.example.xylogistics.bean.BackOrderEvent;
import com.example.xylogistics.bean.BluetoothBean;
import com.example.xylogistics.bean.BluetoothEvent;
import com.example.xylogistics.bean.EmergencyOrderBean;
import com.example.xylogistics.bean.ExistingOrderBean;
import com.example.xylogistics.bean.OrderReturnedBean;
import com.example.xylogistics.bean.PrintOrderInfoBean;
import com.example.xylogistics.bean.SearchWordBean;
import com.example.xylogistics.bean.SmallSwitchBean;
import com.example.xylogistics.bean.StoreRejectedBean;
import com.example.xylogistics.bean.StoresListBean;
import com.example.xylogistics.bean.StoresOrderEvent;
import com.example.xylogistics.bean.StoresOrderListBean;
import com.example.xylogistics.dialog.CommomDialog;
import com.example.xylogistics.dialog.FinishCommomDialog;
import com.example.xylogistics.dialog.PaymentDialog;
import com.example.xylogistics.home.StoresTheOrderDetailsActivity;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.print.BlueToothConnectReceiver;
import com.example.xylogistics.print.BluetoothManagerUtils;
import com.example.xylogistics.print.PrintUtils;
import com.example.xylogistics.salesman.AddSpuActivity;
import com.example.xylogistics.salesman.CreateBackOrderActivity;
import com.example.xylogistics.salesman.PlaceAnOrderaActivity;
import com.example.xylogistics.util.AppUtils;
import com.example.xylogistics.util.SpUtils;
import com.example.xylogistics.util.UiStartUtil;
import com.google.gson.reflect.TypeToken;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses helpers inherited from BaseActivity, such as addActivity, setStatusBarColor, showToast,
 * showDialog and the loading dialog pair. Every branch on the type extra calls equals directly on
 * getIntent().getExtras().get("type"), so the launching Intent must carry extras holding a
 * non-null "type". A value outside the listed ones leaves order_list without any adapter.
 */
public class SeekActivity extends BaseActivity {

    /**
     * Message code for the delayed suggestion search. afterTextChanged removes any queued copy
     * before posting a new one, so only the last keystroke within a one-second window reaches
     * searchHistory. onDestroy removes it as well, so no suggestion request starts after the
     * screen closes.
     */
    private static final int HANDLER_CODE_REQUEST = 1001;
    private LinearLayout img_back, layout_empty, ll_close, ll_record, ll_seek, ll_history, ll_container;
    private EditText nr;
    private TextView tv_qx,tv_clear_history, tv_seek_keyword;
    private ShopAdapter shop;
    private SpuAdapter spu;
    private StoresTheOrderAdapter storestheorderadapter;
    private NewStoresTheListAdapter newstoresthelistadapter;
    private StoresTheListAdapter storesTheListAdapter;
    private ShoplistPickAdapter shoplistpickadapter;
    private StoreRejectedNewAdapter rejectedNewAdapter;
    private StoreReturnedNewAdapter returnedNewAdapter;
    private EmergencyOrderNewAdapter emergencyOrderNewAdapter;
    private RecordWordAdapter recordAdapter;
    private SearchWordAdapter wordAdapter;
    private Context mContext;
    private ListView order_list,listView_history, listView_record;
    /**
     * Row maps shared by types 3, 5 and 6, and read by type 10 on item click. Types 3 and 5 bind
     * their adapter to this list in initAdapter. Type 6 wraps it in a new SpuAdapter on each first
     * page. Clearing it in a loader therefore changes whichever adapter is bound at that moment.
     */
    private ArrayList<HashMap<String, Object>> OrderData;
    /**
     * Payment methods, rebuilt from scratch by getPay on every reply. Each entry is one map
     * holding six string fields taken from the result array.
     */
    private ArrayList<HashMap<String, Object>> GetPay_List;
    /**
     * Backing lists for types 1, 4, 7, 8 and 9. Each is created only in its own type's branch of
     * initAdapter, so it stays null for every other type, and only that type's loader, click
     * handler and clearDataAdapter branch touch it.
     */
    private List<StoresOrderListBean.ResultBean> orderListData;
    private List<StoresListBean.ResultEntity> storeListData;
    private List<StoreRejectedBean.ResultEntity> rejectedList;
    private List<OrderReturnedBean.ResultEntity> returnedList;
    private List<EmergencyOrderBean.ResultEntity> emergencyList;
    /**
     * mSearchList holds server suggestions for the current keyword and is cleared before each
     * suggestion request. mRecordList holds recent keywords, newest first, capped at 10 by
     * handlerSearchList, and is persisted as a JSON string array under a key per type.
     */
    private List<String> mSearchList, mRecordList;
    private SmartRefreshLayout mSwipeLayout;
    /**
     * Page number sent by every paged loader, starting at 1. A reply for page 1 replaces the list,
     * while any later page appends to it. Refresh, cancel and payment reloads set it back to 1,
     * and handleMessage resets it before suggestions run.
     */
    private int nuber = 1;
    /**
     * True for a pull-to-refresh or a fresh reload after cancel or payment, false for load-more.
     * clearRefreshUi uses it to decide which animation to finish. Each loader's onError only rolls
     * nuber back when it is false.
     */
    private boolean isxia = true;
    /**
     * Keyword sent with every suggestion and list request. It is set from the edit box, a
     * suggestion pick or a history pick, and reset to an empty string when the box is emptied.
     */
    private String keywords = "";
    private DecimalFormat df = new DecimalFormat( "######0.000" );
    private Get2Api server;
    private Map<String, String> params;
    private String URL;
    /**
     * Request tag last set by searchHistory. onDestroy cancels queued requests under this tag; the
     * list loaders and order actions pass their own literal tags instead.
     */
    private String TAG;
    /**
     * Read from the "flag" and "category_id" extras each time UpdateType runs for type 6, then
     * sent with the product list request.
     */
    private String flag = "";
    private String category_id = "";
    private String area_id = "";
    /**
     * Kept so payDialog opens no second payment dialog while one is still showing.
     */
    private PaymentDialog paymentDialog;
    //地址簿===========================
    private AddressBookAdapter addressBookAdapter;
    private List<AddressBookBean.ResultBean.DataBean> addressBookListData;
    /**
     * Filled by small_switch_detail before payDialog runs, then handed to
     * PaymentDialog.setSmallMoney together with the order's own smallMoney.
     */
    private String maxSmallMoney;
    private String smallSwitch;
    /**
     * Created while the activity is constructed on the main thread, so the Handler binds to the
     * main looper and delayed messages are handled there.
     */
    private MyHandler mHandler = new MyHandler(this);
    private ScrollView sl_record;
    /**
     * Set true just before code writes into nr, so afterTextChanged ignores that write instead of
     * restarting the suggestion flow. UpdateType sets it back to false right after queuing its
     * request, and ll_close clears it before emptying the box.
     */
    private boolean recordClick = false;
    /**
     * againOrderDialog is reused for the type 1 reorder and print confirmations and for both type
     * 12 actions. Each opener skips building a new dialog while the stored one is still showing,
     * which keeps two confirmations from stacking. cancelDialog guards the type 1 cancel the same
     * way.
     */
    private FinishCommomDialog againOrderDialog,cancelDialog;
    /**
     * Filled lazily by showInput; hideSoftInput falls back to the system service while it is null.
     */
    private InputMethodManager imm;
    private List<ExistingOrderBean.ResultEntity> existingOrderList;
    private ExistingOrdersNewAdapter existingOrdersNewAdapter;
    //退货单
    private List<BackOrderBean.ResultEntity> mBackOrderDataList;
    private BackOrderAdapter backOrderAdapter;
    //蓝牙
    public static BluetoothDevice btDev;
    public static BluetoothSocket btSocket;
    public BluetoothAdapter adapter;
    private BlueToothConnectReceiver blueToothConnectReceiver;
    /**
     * Service UUID string that connectBlue parses and passes to createRfcommSocketToServiceRecord.
     */
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    /**
     * Major class of the device reported by the last receiver callback, 0 until one arrives.
     * printData refuses to print while it equals PHONE or COMPUTER.
     */
    private int majorDeviceClass;
    /**
     * True only after connectBlue's socket reports connected. connectBlue returns early while it
     * is true. Disconnect callbacks, failed connects and print write errors set it back to false,
     * so the next print reconnects first.
     */
    public boolean bluetoothConnectFlag=false;
    private BluetoothAdapter myBluetoothAdapter = null;
    /**
     * Order waiting to be printed. printData stores it before connecting, connectBlue prints it
     * after a connection made with isStartPrint, and requestPrintData clears it on any server
     * reply so a later connection does not print the same order again.
     */
    private String printOrderId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initUI must run first because initAdapter, initDate and initEvent all use the views it
        // finds. Registering with EventBus lets onBlueChooseEvent receive BluetoothEvent posts
        // until onDestroy unregisters.
        super.onCreate( savedInstanceState );
        addActivity(this);
        setContentView( R.layout.activity_seek );
        setStatusBarColor( this, getResources().getColor( R.color.white ) );
        this.mContext = this;
        initUI();
        initAdapter();
        initDate();
        initEvent();
        EventBus.getDefault().register( this );
    }

    /**
     * Finds the views and wires the refresh layout. Refresh and load-more both go through
     * UpdateType, so they reload whatever type the screen was opened for, using the current
     * keywords.
     */
    public void initUI() {
        img_back = findViewById( R.id.img_back );
        nr = findViewById( R.id.nr );
        tv_qx = findViewById( R.id.tv_qx );
        ll_container = findViewById(R.id.ll_container);
        order_list = findViewById( R.id.order_list );
        layout_empty = findViewById( R.id.layout_empty );
        ll_close = findViewById( R.id.ll_close );
        ll_record = findViewById(R.id.ll_record);
        listView_record = findViewById(R.id.listView_record);
        tv_clear_history = findViewById(R.id.tv_clear_history);

        ll_history = findViewById(R.id.ll_history);
        tv_seek_keyword = findViewById(R.id.tv_seek_keyword);
        listView_history = findViewById(R.id.listView_history);
        ll_seek = findViewById(R.id.ll_seek);
        sl_record = findViewById(R.id.sl_record);
        mSwipeLayout = findViewById(R.id.swipe_container);
        mSwipeLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeLayout.setRefreshFooter(new ClassicsFooter(this));
        mSwipeLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // A refresh restarts at page 1 with isxia true, so the loader clears the list
                // before adding the reply, and the refresh header is the animation that gets
                // finished.
                isxia = true;
                nuber = 1; //刷新
                UpdateType();
            }
        });
        mSwipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                isxia = false;
                // Page number grows by one; each list loader decrements it again when a later page
                // returns a non-zero code or a network error, so the same page can be retried.
                nuber++;
                UpdateType();
            }
        });
        // Suggestions and results stay hidden until the user types or picks a history entry.
        ll_history.setVisibility( View.GONE );
        ll_container.setVisibility(View.GONE);
        // Type 9 searches by consignee or order number, so its hint asks for those.
        if ( getIntent().getExtras().get( "type" ).equals( "9" ) ) {
            nr.setHint( "请输入收货人或订单号" );
        }
        // Focus goes to the box so typing can start at once.
        nr.requestFocus();
        AppUtils.setEditTextInhibitInputSpace( nr,SeekActivity.this );
    }
    //连接蓝牙
    private void initBlue() {
        // Only type 1 calls this. One receiver instance is registered for both bond-state changes
        // and ACL disconnects. onDestroy unregisters it only when it was created, so other types
        // never register it.
        blueToothConnectReceiver = new BlueToothConnectReceiver();
        IntentFilter iFilter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);//开始配对
        IntentFilter disConnectedFilter = new IntentFilter("android.bluetooth.device.action.ACL_DISCONNECTED");//连接断开
        registerReceiver(blueToothConnectReceiver, iFilter);
        registerReceiver(blueToothConnectReceiver, disConnectedFilter);
        blueToothConnectReceiver.setOnBleConnectListener(new BlueToothConnectReceiver.OnBleConnectListener() {
            @Override
            public void onConnect(BluetoothDevice device) {
                // On connect, an IMAGING device triggers a silent connectBlue, with no print and
                // no toast, to that address. PHONE, COMPUTER and any other class only clear the
                // connected flag. majorDeviceClass keeps this value for the checks in printData.
                majorDeviceClass = device.getBluetoothClass().getMajorDeviceClass();
                Log.d("TAG", device.getName()+" == majorDeviceClass "+majorDeviceClass);
                if (BluetoothClass.Device.Major.PHONE == majorDeviceClass) {
                    bluetoothConnectFlag=false;
                } else if (BluetoothClass.Device.Major.COMPUTER == majorDeviceClass) {
                    bluetoothConnectFlag=false;
                } else if (BluetoothClass.Device.Major.IMAGING == majorDeviceClass) {
                    connectBlue(device.getAddress(),false,false);
                } else if (BluetoothClass.Device.Major.IMAGING == majorDeviceClass) {
                    connectBlue(device.getAddress(),false,false);
                } else {
                    bluetoothConnectFlag=false;
                }
            }

            @Override
            public void onDisConnect(BluetoothDevice device) {
                // Every disconnect clears the connected flag. Only an IMAGING device also shows a
                // disconnect toast.
                majorDeviceClass = device.getBluetoothClass().getMajorDeviceClass();
                Log.d("TAG", device.getName()+" == majorDeviceClass "+majorDeviceClass);
                if (BluetoothClass.Device.Major.IMAGING == majorDeviceClass) {
                    bluetoothConnectFlag=false;
                    showToast("蓝牙打印设备断开连接");
                } else if (BluetoothClass.Device.Major.IMAGING == majorDeviceClass) {
                    bluetoothConnectFlag=false;
                    showToast("蓝牙打印设备断开连接");
                } else {
                    bluetoothConnectFlag=false;
                }
            }
        });
    }

    public void initAdapter() {
        // OrderData is created for every type because types 3, 5, 6 and 10 read it. Types 6 and 10
        // set no adapter here; type 6 gets one from SpuAdapte on its first page.
        OrderData = new ArrayList<HashMap<String, Object>>();
//门店单
        if ( getIntent().getExtras().get( "type" ).equals( "1" ) ) {
            initBlue();
            orderListData = new ArrayList<>();
            storestheorderadapter = new StoresTheOrderAdapter( getApplication(), orderListData );
            order_list.setAdapter( storestheorderadapter );
            storestheorderadapter.setOnItemClickListener(new StoresTheOrderAdapter.OnItemClickListener() {
                @Override
                public void cancelOrder(String orderId) {
                    if (cancelDialog==null||!cancelDialog.isShowing()){
                        cancelDialog = new FinishCommomDialog(SeekActivity.this, R.style.dialog, "请确认是否取消该订单？", new FinishCommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    // Confirming cancels without reordering; on success
                                    // cancellationOfOrder reloads page 1 of this list.
                                    cancellationOfOrder(orderId,false);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").setPositiveButton("确认");
                        cancelDialog.show();
                    }
                }

                @Override
                public void reorder(String orderId) {
                    if (againOrderDialog==null||!againOrderDialog.isShowing()){
                        againOrderDialog = new FinishCommomDialog(SeekActivity.this, R.style.dialog, "重新下单将取消之前订单", new FinishCommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    // Confirming cancels the order and, once the server accepts,
                                    // opens PlaceAnOrderaActivity to place it again and closes
                                    // this screen.
                                    cancellationOfOrder(orderId,true);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").setPositiveButton("确认");
                        againOrderDialog.show();
                    }
                }

                @Override
                public void collectedMoney(String orderId, String totalMoney, String balanceMoney,String smallMoney) {
                    // Collecting payment first fetches the small-amount settings.
                    // small_switch_detail opens payDialog only when that request returns code 0.
                    dismissLoadingDialog();
                    small_switch_detail(orderId, totalMoney, balanceMoney,smallMoney);
                }

                @Override
                public void printData(String orderId) {
                    // Checks run in order: Bluetooth support, adapter enabled (otherwise the
                    // system Bluetooth settings open), class of the connected device, a saved
                    // printer address, then the live connection. Each failure stops here with a
                    // toast.
                    boolean supportBluetooth = BluetoothManagerUtils.isSupportBluetooth(SeekActivity.this);
                    if (!supportBluetooth) {
                        showToast("设备不支持蓝牙");
                        bluetoothConnectFlag=false;
                    } else {
                        boolean blueisenable = BluetoothManagerUtils.blueisenable(SeekActivity.this);
                        if (!blueisenable) {
                            showToast("请打开蓝牙,连接打印设备");
                            bluetoothConnectFlag=false;
                            startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                        } else {
                            if (BluetoothClass.Device.Major.PHONE == majorDeviceClass) {
                                showToast("您连接的是手机设备,请确认连接好打印设备");
                                bluetoothConnectFlag=false;
                            } else if (BluetoothClass.Device.Major.COMPUTER == majorDeviceClass) {
                                showToast("您连接的是电脑设备,请确认连接好打印设备");
                                bluetoothConnectFlag=false;
                            } else {
                                // The "print_device" address is written only after a successful
                                // connectBlue, so an empty value means no printer has connected
                                // yet. The user is sent to settings unless a connection is already
                                // flagged, and the method returns either way.
                                String print_device = SpUtils.getString(mContext, "print_device", "");
                                if (TextUtils.isEmpty(print_device)){
                                    if (!bluetoothConnectFlag){
                                        showToast("设备未连接,请连接打印设备");
                                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                                    }
                                    return;
                                }
                                // When not yet connected, the order is stored and connectBlue runs
                                // with isStartPrint true. connectBlue then calls
                                // requestPrintData(printOrderId) once the socket is up, skipping
                                // the confirm dialog.
                                printOrderId = orderId;
                                if (!bluetoothConnectFlag) {
                                    showLoadingDialog("正在连接打印打印机",true);
                                    connectBlue(SpUtils.getString(mContext,"print_device",""),true,true);
                                } else {
                                    // When already connected, the user is asked first. The flag is
                                    // checked again on confirm because the printer may drop while
                                    // the dialog is open; in that case a reconnect prints after
                                    // connecting.
                                    if ( againOrderDialog==null||!againOrderDialog.isShowing()){
                                        againOrderDialog = new FinishCommomDialog(SeekActivity.this, R.style.dialog, "请确认是否打印报表", new FinishCommomDialog.OnCloseListener() {
                                            @Override
                                            public void onClick(Dialog dialog, boolean confirm) {
                                                if (confirm) {
                                                    if (!bluetoothConnectFlag) {
                                                        connectBlue(SpUtils.getString(mContext,"print_device",""),true,true);
                                                    } else {
                                                        requestPrintData(printOrderId);
                                                    }
                                                    dialog.dismiss();
                                                } else {
                                                    dialog.dismiss();
                                                }
                                            }
                                        }).setTitle("提示").setPositiveButton("确认");
                                        againOrderDialog.show();
                                    }
                                }
                            }
                        }
                    }
                }
            });
//既往单
        } else if ( getIntent().getExtras().get( "type" ).equals( "2" ) ) {

            existingOrderList = new ArrayList<>();
            existingOrdersNewAdapter = new ExistingOrdersNewAdapter( SeekActivity.this, existingOrderList );
            order_list.setAdapter( existingOrdersNewAdapter );
//开单
        } else if ( getIntent().getExtras().get( "type" ).equals( "3" ) ) {


            newstoresthelistadapter = new NewStoresTheListAdapter( this, OrderData );
            order_list.setAdapter( newstoresthelistadapter );

//门店列表
        } else if ( getIntent().getExtras().get( "type" ).equals( "4" ) ) {
            storeListData = new ArrayList<>();
            storesTheListAdapter = new StoresTheListAdapter( getApplication(), storeListData );
            order_list.setAdapter( storesTheListAdapter );

//自提单列表
        } else if ( getIntent().getExtras().get( "type" ).equals( "5" ) ) {
            // Type 5 binds to OrderData, the same list type 3 uses. Only one type's branch runs
            // per screen, so the two adapters never coexist.
            shoplistpickadapter = new ShoplistPickAdapter( getApplication(), OrderData );
            order_list.setAdapter( shoplistpickadapter );

//商品添加
        } else if ( getIntent().getExtras().get( "type" ).equals( "6" ) ) {

//门店拒单
        } else if ( getIntent().getExtras().get( "type" ).equals( "7" ) ) {
            rejectedList = new ArrayList<>();
            rejectedNewAdapter = new StoreRejectedNewAdapter(SeekActivity.this, rejectedList);
            order_list.setAdapter(rejectedNewAdapter);
//门店退货单
        } else if ( getIntent().getExtras().get( "type" ).equals( "8" ) ) {
            returnedList = new ArrayList<>();
            returnedNewAdapter = new StoreReturnedNewAdapter(SeekActivity.this, returnedList);
            order_list.setAdapter(returnedNewAdapter);
//急单
        } else if ( getIntent().getExtras().get( "type" ).equals( "9" ) ) {
            emergencyList = new ArrayList<>();
            emergencyOrderNewAdapter = new EmergencyOrderNewAdapter(SeekActivity.this, emergencyList);
            order_list.setAdapter(emergencyOrderNewAdapter);
        } else if ( getIntent().getExtras().get( "type" ).equals( "10" ) ) {
        } else if ( getIntent().getExtras().get( "type" ).equals( "11" ) ) {//地址簿------

            // Type 11 shows address book entries that getAddressBook flattens out of letter
            // groups.
            addressBookListData = new ArrayList<>();
            addressBookAdapter = new AddressBookAdapter( SeekActivity.this,addressBookListData );
            addressBookAdapter.setCatalogHide( true );
            order_list.setAdapter( addressBookAdapter );
        } else if (getIntent().getExtras().get("type").equals("12")){//退货单列表

            mBackOrderDataList = new ArrayList<>();
            backOrderAdapter = new BackOrderAdapter(mContext,mBackOrderDataList);
            order_list.setAdapter(backOrderAdapter);
            // Both type 12 actions go through cancelBackOrder. Reorder passes true, so the cancel
            // is followed by reloadOrder.
            backOrderAdapter.setOnItemClickListener(new BackOrderAdapter.OnItemClickListener() {
                @Override
                public void cancelOrder(String orderId) {
                    if (againOrderDialog==null||!againOrderDialog.isShowing()){
                        againOrderDialog = new FinishCommomDialog(mContext, R.style.dialog, "您确定要取消订单吗？", new FinishCommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    cancelBackOrder(orderId,false);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").setPositiveButton("确认").setNegativeButton("返回");
                        againOrderDialog.show();
                    }
                }

                @Override
                public void reorder(String orderId) {
                    if (againOrderDialog==null||!againOrderDialog.isShowing()){
                        againOrderDialog = new FinishCommomDialog(mContext, R.style.dialog, "重新下单将取消原有订单哦~", new FinishCommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    cancelBackOrder(orderId,true);
                                    dialog.dismiss();
                                } else {
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("提示").setPositiveButton("确认").setNegativeButton("返回");
                        againOrderDialog.show();
                    }
                }
            });
        }
    }

    public void initDate() {
        // Loads the saved history for this type. An empty stored string means no history and skips
        // parsing; otherwise Gson reads it as a list of strings. The history panel shows only when
        // at least one entry exists, and the list view is sized to that entry count.
        ll_history.setVisibility( View.GONE );

        mSearchList = new ArrayList<>();
        wordAdapter = new SearchWordAdapter(this, mSearchList);
        listView_history.setAdapter(wordAdapter);

        mRecordList = new ArrayList<>();
        String recordData = getSearchRecord();
        if(!TextUtils.isEmpty(recordData)) {
            List<String> list = BaseApplication.mGson.fromJson(recordData, new TypeToken<List<String>>() {
            }.getType());
            mRecordList.addAll(list);
        }
        recordAdapter = new RecordWordAdapter(this, mRecordList);
        listView_record.setAdapter(recordAdapter);
        UiStartUtil.getInstance().setListViewHeightBasedOnChildren(listView_record, mRecordList.size());
        if(mRecordList.size() > 0){
            sl_record.setVisibility(View.VISIBLE);
            ll_record.setVisibility(View.VISIBLE);
        } else {
            ll_record.setVisibility(View.GONE);
            sl_record.setVisibility(View.GONE);
        }
        // Drives the suggestion panel from the box text. Only afterTextChanged does any work.
        nr.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Writes made by code after a history or suggestion pick are skipped, so the
                // locked box does not reopen the suggestion panel.
                if ( !recordClick ) {
                    keywords = editable.toString();
                    ll_record.setVisibility( View.GONE );
                    sl_record.setVisibility(View.GONE);
                    ll_container.setVisibility(View.GONE);
                    ll_history.setVisibility( View.VISIBLE );
                    tv_seek_keyword.setText( keywords );
                    ll_seek.setVisibility(View.VISIBLE);
                    ll_close.setVisibility( View.VISIBLE );
                    img_back.setVisibility(View.VISIBLE);
                    // Debounce step. Typing "abcd" quickly sends one request for "abcd" a second
                    // after the last key, not four.
                    if (mHandler.hasMessages(HANDLER_CODE_REQUEST)){
                        mHandler.removeMessages(HANDLER_CODE_REQUEST);
                    }
                    // An empty box hides the suggestion panel and clears both the suggestions and
                    // this type's results, leaving neither the list nor the empty view visible.
                    if(TextUtils.isEmpty(keywords)){
                        keywords = "";
                        ll_history.setVisibility(View.GONE);
                        ll_seek.setVisibility(View.GONE);
                        mSearchList.clear();
                        wordAdapter.notifyDataSetChanged();
                        clearDataAdapter();
                    } else {
                        // matches() requires the whole text to be digits. For example, "12" and
                        // "123" send no request, "1234" does, and "a1" does at any length because
                        // it is not all digits.
                        Pattern p = Pattern.compile("[0-9]*");
                        Matcher m = p.matcher(keywords);
                        if(m.matches() && keywords.length() < 4){
                            // 少于4位的纯数字不触发联想搜索
                        } else {
                            mHandler.sendEmptyMessageDelayed(HANDLER_CODE_REQUEST, 1000);
                        }
                    }
                }
            }
        } );
    }

    /**
     * Three paths start a search. The search button and a suggestion pick both record the keyword
     * in history first. A history pick loads directly and leaves the history order as it is.
     */
    private void initEvent(){
        img_back.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        } );
        tv_qx.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        } );
        // Tapping the empty view or the result container only hides the keyboard.
        layout_empty.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideSoftInput();

            }
        } );
        //关闭软键盘
        ll_container.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hideSoftInput();

            }
        } );
        // Clearing history stores an empty string. getSearchRecord returns it, and initDate treats
        // it as no history on the next launch.
        tv_clear_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mRecordList.clear();
                recordAdapter.notifyDataSetChanged();
                saveSearchRecord("");
                ll_record.setVisibility(View.GONE);
                sl_record.setVisibility(View.GONE);
                ll_history.setVisibility(View.GONE);
                ll_container.setVisibility(View.GONE);
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // recordClick is cleared before setText(""), so the watcher handles the empty text
                // and clears suggestions and results. The box is unlocked and the history panel
                // shown again.
                recordClick = false;
                nr.setEnabled(true);
                nr.setFocusable(true);
                nr.setFocusableInTouchMode(true);
                tv_qx.setVisibility(View.VISIBLE);
                nr.setText("");
                ll_close.setVisibility(View.GONE);
                ll_history.setVisibility(View.GONE);
                ll_record.setVisibility(View.VISIBLE);
                sl_record.setVisibility(View.VISIBLE);
                img_back.setVisibility(View.GONE);
            }
        });
        //搜索，
        ll_seek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the keyword in history, locks the box so the watcher cannot fire while
                // results show, and loads with the current keywords and nuber.
                handlerSearchList();
                nr.setEnabled(false);
                nr.setFocusable(false);
                UpdateType();
            }
        });
//最近历史搜索历史
        listView_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A history pick copies the entry into keywords and the box, shows the result
                // panel and loads. It does not call handlerSearchList, so the history order stays
                // unchanged.
                keywords = mRecordList.get(position);
                ll_record.setVisibility(View.GONE);
                sl_record.setVisibility(View.GONE);
                ll_history.setVisibility(View.GONE);
                ll_container.setVisibility(View.VISIBLE);
                tv_seek_keyword.setText( keywords );
                ll_close.setVisibility( View.VISIBLE );
                tv_qx.setVisibility(View.GONE);
                img_back.setVisibility(View.VISIBLE);
                // Must be set before setText so the watcher ignores this write.
                recordClick = true;
                nr.setText(keywords);
                nr.setEnabled(false);
                nr.setFocusable(false);
                UpdateType();
            }
        });
//搜索列表
        listView_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A suggestion pick does the same as a history pick, but also calls
                // handlerSearchList, which moves the keyword to the front of history and clears
                // the suggestions.
                keywords = mSearchList.get(position);
                recordClick = true;
                nr.setText(keywords);
                nr.setEnabled(false);
                nr.setFocusable(false);
                hideSoftInput();
                handlerSearchList();
                UpdateType();
            }
        });

//        搜索列表
        order_list.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            // position indexes the backing list of the screen's type. Most types open a detail
            // screen with the row's id. Type 6 returns the whole row map to the caller with result
            // code 10, and type 10 returns shop fields with result code 1; both then finish.
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
//店铺订单
                if ( getIntent().getExtras().get( "type" ).equals( "1" ) ) {
                    Bundle bundle = new Bundle();
                    bundle.putString( "orderId", orderListData.get(position).getOrderId());
                    UiStartUtil.getInstance().startToActivity( mContext, StoresTheOrderDetailsActivity.class, bundle );
//获取既往单
                } else if ( getIntent().getExtras().get( "type" ).equals( "2" ) ) {
                    Bundle bundle = new Bundle();
                    bundle.putString("orderId",""+existingOrderList.get(position).getOrderId());
                    bundle.putInt("createOrderType", 2);
                    UiStartUtil.getInstance().startToActivity(mContext, PlaceAnOrderaActivity.class, bundle);
//新店开单
                } else if ( getIntent().getExtras().get( "type" ).equals( "3" ) ) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", OrderData.get(position).get("shopId").toString());
                    UiStartUtil.getInstance().startToActivity(mContext, NewStoreDetailsAcitvity.class, bundle);
//店铺列表
                } else if ( getIntent().getExtras().get( "type" ).equals( "4" ) ) {
                    Bundle bundle = new Bundle();
                    bundle.putString("shopId", storeListData.get(position).getShopId());
                    bundle.putString("type", storeListData.get(position).getType());
                    UiStartUtil.getInstance().startToActivity(mContext, StorelistDetailsAcitvity.class, bundle);
//自提单列表
                } else if ( getIntent().getExtras().get( "type" ).equals( "5" ) ) {
                    Bundle bundle = new Bundle();
                    bundle.putString( "orderId", OrderData.get( position ).get( "orderId" ).toString() );
                    UiStartUtil.getInstance().startToActivity( mContext, ShoplistPickDetailsActivity.class, bundle );
//添加商品
                } else if ( getIntent().getExtras().get( "type" ).equals( "6" ) ) {
                    Intent intent = new Intent(mContext, AddSpuActivity.class);
                    // The HashMap row is passed as Serializable, so every value put into it by
                    // SpuAdapte must be serializable; all are strings.
                    intent.putExtra("OrderData", (Serializable)OrderData.get(position));
                    setResult(10, intent);
                    finish();
//门店拒绝
                } else if ( getIntent().getExtras().get( "type" ).equals( "7" ) ) {
                    Bundle bundle = new Bundle();
                    bundle.putString( "orderId", rejectedList.get(position).getOrderId() + "" );
                    UiStartUtil.getInstance().startToActivity( mContext, StoreRejectedDetailsActivity.class, bundle );
//退货列表
                } else if ( getIntent().getExtras().get( "type" ).equals( "8" ) ) {
                    Bundle bundle = new Bundle();
                    bundle.putString( "orderId", returnedList.get(position).getOrderId() + "" );
                    UiStartUtil.getInstance().startToActivity( mContext, StoreReturnDetailsActivity.class, bundle );
//急单列表
                } else if ( getIntent().getExtras().get( "type" ).equals( "9" ) ) {
                    Bundle bundle = new Bundle();
                    bundle.putString( "orderId", emergencyList.get(position).getOrderId() + "" );
                    UiStartUtil.getInstance().startToActivity(mContext, EmergencyDetailsActivity.class, bundle);
                } else if ( getIntent().getExtras().get( "type" ).equals( "10" ) ) {
                    Intent intent = new Intent(getApplication(), PlaceAnOrderaActivity.class);
                    intent.putExtra("shopId", OrderData.get(position).get("shopId").toString());
                    intent.putExtra("shopName", OrderData.get(position).get("shopName").toString());
                    intent.putExtra("shopContact", OrderData.get(position).get("shopContact").toString());
                    intent.putExtra("shopTel", OrderData.get(position).get("shopTel").toString());
                    intent.putExtra("shopAddress", OrderData.get(position).get("shopAddress").toString());
                    setResult(1, intent);
                    finish();
                } else if ( getIntent().getExtras().get( "type" ).equals( "11" ) ) {
//地址簿.
                    Bundle bundle = new Bundle();
                    // The address book entry is passed whole as JSON under "jsonData" rather than
                    // by id.
                    bundle.putString("jsonData", BaseApplication.mGson.toJson(addressBookListData.get(position)));
                    Intent intent = new Intent(mContext, AddressBookDetailActivity.class);
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);

                }else if (getIntent().getExtras().get("type").equals("12")) {
                    Bundle bundle = new Bundle();
                    bundle.putString( "orderId", mBackOrderDataList.get(position).getOrderId() + "" );
                    UiStartUtil.getInstance().startToActivity(mContext, BackOrderDetailsActivity.class, bundle);
                }
            }
        } );

    }

    /**
     * Shows the result panel and moves keywords to the front of history. With ten entries a to j,
     * picking "c" removes it, leaving nine, and puts it first. A new "k" finds no match, so the
     * tenth entry "j" is dropped before "k" is added, keeping ten. The list is then resized, saved
     * as JSON for this type, and the suggestions are cleared.
     */
    public void handlerSearchList(){
        ll_record.setVisibility( View.GONE );
        sl_record.setVisibility(View.GONE);
        ll_history.setVisibility(View.GONE);
        ll_container.setVisibility(View.VISIBLE);
        tv_seek_keyword.setText(keywords);
        ll_close.setVisibility( View.VISIBLE );
        tv_qx.setVisibility(View.GONE);
        img_back.setVisibility(View.VISIBLE);
        for(int i = 0; i < mRecordList.size(); i ++){
            if(mRecordList.get(i).equals(keywords)){
                mRecordList.remove(keywords);
                break;
            }
        }
        if(mRecordList.size() >= 10){
            mRecordList.remove(mRecordList.size() - 1);
        }
        mRecordList.add(0, keywords);
        recordAdapter.notifyDataSetChanged();
        UiStartUtil.getInstance().setListViewHeightBasedOnChildren(listView_record, mRecordList.size());
        saveSearchRecord(BaseApplication.mGson.toJson(mRecordList));
        mSearchList.clear();
        wordAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the history string under "record_history_" plus the type number. Type 10, and any
     * value not listed, stores nothing.
     */
    public void saveSearchRecord(String data){
        if ( getIntent().getExtras().get( "type" ).equals( "1" ) ) {
            SpUtils.setString(SeekActivity.this, "record_history_1", data);
        } else if ( getIntent().getExtras().get( "type" ).equals( "2" ) ) {
            SpUtils.setString(SeekActivity.this, "record_history_2", data);
        } else if ( getIntent().getExtras().get( "type" ).equals( "3" ) ) {
            SpUtils.setString(SeekActivity.this, "record_history_3", data);
        } else if ( getIntent().getExtras().get( "type" ).equals( "4" ) ) {
            SpUtils.setString(SeekActivity.this, "record_history_4", data);
        } else if ( getIntent().getExtras().get( "type" ).equals( "5" ) ) {
            SpUtils.setString(SeekActivity.this, "record_history_5", data);
        } else if ( getIntent().getExtras().get( "type" ).equals( "6" ) ) {
            SpUtils.setString(SeekActivity.this, "record_history_6", data);
        } else if ( getIntent().getExtras().get( "type" ).equals( "7" ) ) {
            SpUtils.setString(SeekActivity.this, "record_history_7", data);
        } else if ( getIntent().getExtras().get( "type" ).equals( "8" ) ) {
            SpUtils.setString(SeekActivity.this, "record_history_8", data);
        } else if ( getIntent().getExtras().get( "type" ).equals( "9" ) ) {
            SpUtils.setString(SeekActivity.this, "record_history_9", data);
        } else if ( getIntent().getExtras().get( "type" ).equals( "10" ) ) {
        } else if ( getIntent().getExtras().get( "type" ).equals( "11" ) ) {
            SpUtils.setString(SeekActivity.this, "record_history_11", data);
        }else if (getIntent().getExtras().get("type").equals("12")){
            SpUtils.setString(SeekActivity.this, "record_history_12", data);
        }
    }

    /**
     * Reads the same key that saveSearchRecord writes. Returns an empty string for type 10, for
     * unlisted values, or when nothing has been saved.
     */
    public String getSearchRecord(){
        String data="";
        if ( getIntent().getExtras().get( "type" ).equals( "1" ) ) {
            data = SpUtils.getString(SeekActivity.this, "record_history_1", "");
        } else if ( getIntent().getExtras().get( "type" ).equals( "2" ) ) {
            data = SpUtils.getString(SeekActivity.this, "record_history_2", "");
        } else if ( getIntent().getExtras().get( "type" ).equals( "3" ) ) {
            data = SpUtils.getString(SeekActivity.this, "record_history_3", "");
        } else if ( getIntent().getExtras().get( "type" ).equals( "4" ) ) {
            data = SpUtils.getString(SeekActivity.this, "record_history_4", "");
        } else if ( getIntent().getExtras().get( "type" ).equals( "5" ) ) {
            data = SpUtils.getString(SeekActivity.this, "record_history_5", "");
        } else if ( getIntent().getExtras().get( "type" ).equals( "6" ) ) {
            data = SpUtils.getString(SeekActivity.this, "record_history_6", "");
        } else if ( getIntent().getExtras().get( "type" ).equals( "7" ) ) {
            data = SpUtils.getString(SeekActivity.this, "record_history_7", "");
        } else if ( getIntent().getExtras().get( "type" ).equals( "8" ) ) {
            data = SpUtils.getString(SeekActivity.this, "record_history_8", "");
        } else if ( getIntent().getExtras().get( "type" ).equals( "9" ) ) {
            data = SpUtils.getString(SeekActivity.this, "record_history_9", "");
        } else if ( getIntent().getExtras().get( "type" ).equals( "10" ) ) {
        } else if ( getIntent().getExtras().get( "type" ).equals( "11" ) ) {
            data = SpUtils.getString(SeekActivity.this, "record_history_11", "");
        }else if (getIntent().getExtras().get("type").equals("12")){
            data = SpUtils.getString(SeekActivity.this, "record_history_12", "");
        }
        return data;
    }

    /**
     * Picks the suggestion endpoint and request tag for the type. Types 6 and 10 leave the URL
     * empty, so no request is sent and the suggestions stay empty. The request always passes the
     * keyword with the fixed arguments "10" and "1".
     */
    public void searchHistory(){
        String url = "";
        if ( getIntent().getExtras().get( "type" ).equals( "1" ) ) {
            url = IPAPI.SALE_ORDER_SEARCH;
            TAG = "sale_order_search";
        } else if ( getIntent().getExtras().get( "type" ).equals( "2" ) ) {
            url = IPAPI.SHOPPING_ORDER_SEARCH;
            TAG = "shopping_order_search";
        } else if ( getIntent().getExtras().get( "type" ).equals( "3" ) ) {
            url = IPAPI.TEMP_SHOP_SEARCH;
            TAG = "temp_shop_search";
        } else if ( getIntent().getExtras().get( "type" ).equals( "4" ) ) {
            url = IPAPI.SHOP_SEARCH_V3;
            TAG = "shop_search_v3";
        } else if ( getIntent().getExtras().get( "type" ).equals( "5" ) ) {
            url = IPAPI.ZITI_ORDER_SEARCH;//自提单列表
            TAG = "ziti_order_search";
        } else if ( getIntent().getExtras().get( "type" ).equals( "6" ) ) {

        } else if ( getIntent().getExtras().get( "type" ).equals( "7" ) ) {//门店拒绝单
            url = IPAPI.REFUSE_ORDER_SEARCH;
            TAG = "refuse_order_search";
        } else if ( getIntent().getExtras().get( "type" ).equals( "8" ) ) {
            url = IPAPI.UNORDER_SEARCH;//退货列表
            TAG = "unorder_search";
        } else if ( getIntent().getExtras().get( "type" ).equals( "9" ) ) {
            url = IPAPI.FAST_SEARCH;//急单列表
            TAG = "fast_search";
        } else if ( getIntent().getExtras().get( "type" ).equals( "10" ) ) {

        }
        else if ( getIntent().getExtras().get( "type" ).equals( "11" ) ) {

            url = IPAPI.MOBILE_BOOK_SEARCH;//地址簿搜索列表
            TAG = "mobile_book_search";
        } else if (getIntent().getExtras().get( "type" ).equals( "12" )){
            url = IPAPI.BACK_ORDER_SEARCH;
            TAG = "back_order_search";
        }

        if (!TextUtils.isEmpty(url)) {
            mSearchList.clear();
            wordAdapter.notifyDataSetChanged();
            server = BaseApplication.gatService();
            params = server.search(keywords, "10", "1");
            VolleyRequest.requestPost( getApplication(), url, TAG, params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
                @Override
                public void onSuccess(String result) {
                    try {
                        if (result != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            // A reply with code "0" appends its result words. Any other code
                            // leaves the suggestion list empty.
                            if (jsonObject.getString("code").equals("0")) {
                                SearchWordBean searchWordBean = BaseApplication.mGson.fromJson(result, SearchWordBean.class);
                                mSearchList.addAll(searchWordBean.getResult());
                                wordAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    dismissLoadingDialog();
                }

                @Override
                public void onError(VolleyError error) {
                    dismissLoadingDialog();
                    Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error,getApplication() ), Toast.LENGTH_SHORT ).show();
                }
            } );
        }
    }
//根据不同type清空数据
    public void clearDataAdapter(){
        // Empties this type's list and hides both the result list and the empty view;
        // afterTextChanged calls it when the box becomes empty. Types 6 and 10 have nothing to
        // clear here.
        if ( getIntent().getExtras().get( "type" ).equals( "1" ) ) {
            orderListData.clear();
            storestheorderadapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else if ( getIntent().getExtras().get( "type" ).equals( "2" ) ) {
            existingOrderList.clear();
            existingOrdersNewAdapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else if ( getIntent().getExtras().get( "type" ).equals( "3" ) ) {
            OrderData.clear();
            newstoresthelistadapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else if ( getIntent().getExtras().get( "type" ).equals( "4" ) ) {
            storeListData.clear();
            storesTheListAdapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else if ( getIntent().getExtras().get( "type" ).equals( "5" ) ) {
            OrderData.clear();
            shoplistpickadapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else if ( getIntent().getExtras().get( "type" ).equals( "6" ) ) {

        } else if ( getIntent().getExtras().get( "type" ).equals( "7" ) ) {
            rejectedList.clear();
            rejectedNewAdapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else if ( getIntent().getExtras().get( "type" ).equals( "8" ) ) {
            returnedList.clear();
            returnedNewAdapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        } else if ( getIntent().getExtras().get( "type" ).equals( "9" ) ) {
            emergencyList.clear();
            emergencyOrderNewAdapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        }else if ( getIntent().getExtras().get( "type" ).equals( "10" ) ) {

        }
        else if ( getIntent().getExtras().get( "type" ).equals( "11" ) ) {
            addressBookListData.clear();
            addressBookAdapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        }else if (getIntent().getExtras().get( "type" ).equals( "12" )) {
            mBackOrderDataList.clear();
            backOrderAdapter.notifyDataSetChanged();
            layout_empty.setVisibility(View.GONE);
            mSwipeLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Runs the loader for the screen's type with the current keywords and nuber. The requests are
     * asynchronous, so recordClick is reset here right after queuing, before any reply arrives.
     */
    public void UpdateType() {
//门店单
        if ( getIntent().getExtras().get( "type" ).equals( "1" ) ) {
            ShopOreder();
//获取既往单
        } else if ( getIntent().getExtras().get( "type" ).equals( "2" ) ) {
            ExistingOrdersOreder();
//开单
        } else if ( getIntent().getExtras().get( "type" ).equals( "3" ) ) {
            NewStoreOreder();
//门店列表
        } else if ( getIntent().getExtras().get( "type" ).equals( "4" ) ) {
            Storelist();
//自提单
        } else if ( getIntent().getExtras().get( "type" ).equals( "5" ) ) {
            ShoplistPick();
//商品添加
        } else if ( getIntent().getExtras().get( "type" ).equals( "6" ) ) {
            // toString is called on both extras, so type 6 screens need "flag" and "category_id"
            // in their Intent.
            flag = getIntent().getExtras().get( "flag" ).toString();
            category_id = getIntent().getExtras().get( "category_id" ).toString();
            SpuAdapte();
        } else if ( getIntent().getExtras().get( "type" ).equals( "7" ) ) {
            StoreRejected();
        } else if ( getIntent().getExtras().get( "type" ).equals( "8" ) ) {
            StoreReturn();
        } else if ( getIntent().getExtras().get( "type" ).equals( "9" ) ) {
            EmergencyOrder();
        }else if ( getIntent().getExtras().get( "type" ).equals( "10" ) ) {

        }
        else if ( getIntent().getExtras().get( "type" ).equals( "11" ) ) {

            getAddressBook();
        }else if ( getIntent().getExtras().get( "type" ).equals( "12" ) ) {
            // The loading dialog appears here, but not in the other paged loaders, which rely on
            // the refresh animation instead.
            getBackOrder(true);
        }
        recordClick = false;
    }
//门店单列表
    public void ShopOreder() {
        // Loads one page of type 1 orders. A code "0" reply appends its results. With fewer than
        // 10 items the footer is set to no more data; for example, page 2 returning 7 orders ends
        // loading.
        server = BaseApplication.gatService();
        params = server.counterman_put_order_list( keywords, "", "", "" + nuber,"0","0", "0", "0","0", "0" );
        VolleyRequest.requestPost( getApplication(), IPAPI.COUNTERMAN_PUT_ORDER_LIST, "counterman_put_order_list_seek", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                // The refresh or load-more animation is finished first, so it stops whatever the
                // reply holds.
                clearRefreshUi();
                if(nuber == 1) {
                    orderListData.clear();
                    if (storestheorderadapter != null){
                        storestheorderadapter.notifyDataSetChanged();
                    }
                }
                try {
                    if ( result != null ) {
                        JSONObject jsonObject = new JSONObject( result );
                        if ( jsonObject.getString( "code" ).equals( "0" ) ) {
                            StoresOrderListBean storesOrderListBean = BaseApplication.mGson.fromJson(result, StoresOrderListBean.class);
                            List<StoresOrderListBean.ResultBean> list = storesOrderListBean.getResult();
                            if(list != null){
                                orderListData.addAll(list);
                            }
                            storestheorderadapter.notifyDataSetChanged();
                            if(orderListData != null && orderListData.size() > 0){
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            }else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            if (list.size()>=10){
                                mSwipeLayout.setNoMoreData(false);
                            }else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            // A non-zero code with nothing loaded yet hides every history panel
                            // and shows the empty view.
                            if(orderListData.size() == 0){
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            } else {
                                nuber--;
                            }
                            storestheorderadapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                // Only a failed load-more past page 1 moves nuber back; a failed refresh stays on
                // page 1.
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                showDialog( VolleyErrorHelper.getMessage( error, getApplication() ), true );
            }
        } );
    }
//取消订单或取消并重新下单
    public void cancellationOfOrder(String orderId,boolean isReorder) {
        // Cancels a type 1 order. On success it posts a StoresOrderEvent with code 1 for other
        // subscribers. With isReorder it opens PlaceAnOrderaActivity with createOrderType 3 and
        // this order id, then finishes; otherwise it reloads page 1. A non-zero code shows the
        // server's error text in a CommomDialog.
        showLoadingDialog( "正在加载...." );
        server = BaseApplication.gatService();
        params = server.counterman_cancel_sale_order(orderId);
        VolleyRequest.requestPost( getApplication(), IPAPI.COUNTERMAN_CANCEL_SALE_ORDER, "counterman_cancel_sale_order", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                if ( result != null ) {
                    try {
                        JSONObject results = new JSONObject( result );
                        if ( results.getString( "code" ).equals( "0" ) ) {
                            if (isReorder){
                                Intent intent  = new Intent(getApplication(),PlaceAnOrderaActivity.class);
                                intent.putExtra("createOrderType", 3);
                                intent.putExtra("orderId", orderId);
                                mContext.startActivity(intent);
                                EventBus.getDefault().post(new StoresOrderEvent(1,"重新下单"));
                                finish();
                            }else {
                                Toast.makeText( getApplication(), "订单取消成功!", Toast.LENGTH_LONG ).show();
                                nuber = 1;
                                isxia = true;
                                ShopOreder();
                                EventBus.getDefault().post(new StoresOrderEvent(1, "订单取消成功"));
                            }
                        } else {
                            String error = results.getString( "error" ).toString();
                            new CommomDialog( mContext, true, R.style.dialog, error, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                    }
                                }
                            } ).setTitle( "提示" ).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }
            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showDialog( VolleyErrorHelper.getMessage( error, getApplication() ), true );
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, getApplication() ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }

    //获取支付方式
    public void getPay(String orderId, String totalMoney, String balanceMoney) {
        // Fetches the payment methods for the stored "partnerId" (null when absent) and rebuilds
        // GetPay_List from the result array. A missing field in any entry throws into the catch,
        // leaving the entries before it in the list.
        showLoadingDialog( "正在加载...." );
        server = BaseApplication.gatService();
        params = server.counterman_pay_type_list_v2(SpUtils.getString(getApplication(), "partnerId", null));
        VolleyRequest.requestPost( getApplication(), IPAPI.COUNTERMAN_PAY_TYPE_LIST_V2, "counterman_pay_type_list_v2", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                GetPay_List = new ArrayList<>();
                if ( result != null ) {
                    try {
                        JSONObject results = new JSONObject( result );
                        if (results.getString( "code" ).equals( "0" )) {
                            JSONArray jsonObject = results.getJSONArray( "result" );
                            for (int i = 0; i < jsonObject.length(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put( "pay_id", jsonObject.getJSONObject( i ).getString( "pay_id" ) );
                                map.put( "pay_type", jsonObject.getJSONObject( i ).getString( "pay_type" ) );
                                map.put( "pay_showImg", jsonObject.getJSONObject( i ).getString( "pay_showImg" ) );
                                map.put( "pay_selectImg", jsonObject.getJSONObject( i ).getString( "pay_selectImg" ) );
                                map.put( "bg_color", jsonObject.getJSONObject( i ).getString( "bg_color" ) );
                                map.put( "font_color", jsonObject.getJSONObject( i ).getString( "font_color" ) );
                                GetPay_List.add( map );
                            }
                        } else {
                            String error = results.getString( "error" ).toString();
                            showDialog( error, true );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showDialog( VolleyErrorHelper.getMessage( error, getApplication() ), true );
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, getApplication() ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }

    public void small_switch_detail(final String orderId, final String totalMoney, final String balanceMoney, final String smallMoney){
        // Requests the small-amount settings with an empty parameter map. maxSmallMoney and
        // smallSwitch must be stored before payDialog runs, because payDialog hands them to the
        // dialog. A non-zero code shows the error, and no dialog opens.
        showLoadingDialog( "正在加载...." );
        server = BaseApplication.gatService();
        Map<String, String> params = new HashMap<>();
        VolleyRequest.requestPost( getApplication(), IPAPI.SMALL_SWITCH_DETAIL, "small_switch_detail", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                if ( result != null ) {
                    try {
                        SmallSwitchBean bean  = BaseApplication.mGson.fromJson(result, SmallSwitchBean.class);
                        if (bean.getCode() == 0){
                            maxSmallMoney = bean.getResult().getMaxSmallMoney();
                            smallSwitch = bean.getResult().getSmallSwitch();
                            payDialog( orderId, totalMoney, balanceMoney, smallMoney );
                        }else {
                            String error = bean.getError();
                            showDialog( error, true );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }
            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showDialog( VolleyErrorHelper.getMessage( error, getApplication() ), true );
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, getApplication() ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }
    //确定收货dialog
    public void payDialog(final String orderId, final String totalMoney, final String balanceMoney, final String smallMoney) {
        // Exits with a toast when the remaining balance parses to exactly 0, for example "0" or
        // "0.00". A balance that fails to parse is only logged, and the dialog still opens.
        try {
            if (Double.parseDouble(balanceMoney) == 0){
                showToast("剩余收款金额为0");
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (paymentDialog==null||!paymentDialog.isShowing()){
            paymentDialog = new PaymentDialog( mContext, R.style.dialog, true, totalMoney, balanceMoney, new PaymentDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm, String cashPay, String thisPay, String note, String smallMoney, String smallSwitch) {
                    if (confirm) {
                        Confirmreceipt(orderId, cashPay, thisPay, note,smallMoney,smallSwitch);
                        dialog.dismiss();
                    } else {
                        dialog.dismiss();
                    }
                }
            } );
            paymentDialog.setSmallMoney(smallSwitch, smallMoney, maxSmallMoney);
            paymentDialog.show();
        }
    }
    //收货
    public void Confirmreceipt(String orderId, String cashPay, String thisPay, String remark, String smallMoney, String smallSwitch) {
        // Sends the payment. On code "0" it reloads page 1 of the order list and posts a
        // StoresOrderEvent with code 1; otherwise it shows the server error.
        showLoadingDialog( "正在加载...." );
        server = BaseApplication.gatService();
        Map<String, String> params = server.put_pay(orderId, cashPay, thisPay, remark,smallMoney,smallSwitch);

        VolleyRequest.requestPost( getApplication(), IPAPI.PUT_PAY, "put_pay", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                if ( result != null ) {
                    try {
                        JSONObject results = new JSONObject( result );
                        if ( results.getString( "code" ).equals( "0" ) ) {
                            Toast.makeText( getApplication(), "已收款成功！", Toast.LENGTH_SHORT ).show();
                            nuber = 1;
                            isxia = true;
                            ShopOreder();
                            EventBus.getDefault().post(new StoresOrderEvent(1,"收款成功"));
                        } else {
                            String error = results.getString( "error" ).toString();
                            showDialog( error, true );
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, mContext ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }
//既往单
    public void ExistingOrdersOreder(){
        // Loads type 2 orders through Gson; page 1 clears the list before parsing. An exception
        // while parsing, such as a reply that is not valid JSON, shows the empty view when the
        // list is still empty. The server's error text is shown only when nothing has loaded.
        server = BaseApplication.gatService();
        params = server.get_shopping_order( nuber+"", keywords );
        VolleyRequest.requestPost( getApplication(), IPAPI.GET_SHOPPING_ORDER, "get_shopping_order", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                if(nuber==1){
                    existingOrderList.clear();
                }
                try {
                    if ( result != null ) {
                        ExistingOrderBean existingOrderBean  = BaseApplication.mGson.fromJson(result, ExistingOrderBean.class);
                        if (existingOrderBean.getCode()==0){
                            List<ExistingOrderBean.ResultEntity> list = existingOrderBean.getResult();
                            existingOrderList.addAll(list);
                            // setEditItem(false) is applied to the adapter on every successful
                            // page before it is notified.
                            existingOrdersNewAdapter.setEditItem(false);
                            existingOrdersNewAdapter.notifyDataSetChanged();
                            if (list != null&&list.size() >= 10){
                                mSwipeLayout.setNoMoreData(false);
                            }else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                            if (existingOrderList != null&&existingOrderList.size()>0){
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            }else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                        }else {
                            if (existingOrderList.size() ==0){
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                showToast(existingOrderBean.getError());
                            }else {
                                nuber--;
                            }
                            existingOrdersNewAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (existingOrderList != null&&existingOrderList.size()==0){
                        ll_history.setVisibility(View.GONE);
                        ll_record.setVisibility(View.GONE);
                        sl_record.setVisibility(View.GONE);
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    existingOrdersNewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                showDialog( VolleyErrorHelper.getMessage( error, mContext ), true );
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, mContext ), Toast.LENGTH_SHORT ).show();

            }
        } );
    }
 //开单
    public void NewStoreOreder() {
        // Copies seven string fields per shop into OrderData. If a field is missing, getString
        // throws, and the catch leaves the shops parsed before it in the list without a notify.
        // Unlike type 1, a code "0" reply always shows the list and hides the empty view, even
        // when the array is empty.
        server = BaseApplication.gatService();
        params = server.counterman_temp_shop_list_v2( keywords, nuber + "", "0" );
        VolleyRequest.requestPost( getApplication(), IPAPI.COUNTERMAN_TEMP_SHOP_LIST_V2, "counterman_temp_shop_list_v2", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                if(nuber == 1) {
                    OrderData.clear();
                    newstoresthelistadapter.notifyDataSetChanged();
                }
                try {
                    if ( result != null ) {
                        JSONObject jsonObject = new JSONObject( result );
                        if ( jsonObject.getString( "code" ).equals( "0" ) ) {
                            JSONArray jsonObject1 = jsonObject.getJSONArray( "result" );
                            for (int i = 0; i < jsonObject1.length(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put( "shopName", jsonObject1.getJSONObject( i ).getString( "shopName" ) );
                                map.put( "shopTel", jsonObject1.getJSONObject( i ).getString( "shopTel" ) );
                                map.put( "shopId", jsonObject1.getJSONObject( i ).getString( "shopId" ) );
                                map.put( "shopAddress", jsonObject1.getJSONObject( i ).getString( "shopAddress" ) );
                                map.put( "check_state", jsonObject1.getJSONObject( i ).getString( "check_state" ) );
                                map.put( "shopImage", jsonObject1.getJSONObject( i ).getString( "shopImage" ) );
                                map.put( "shopContact", jsonObject1.getJSONObject( i ).getString( "shopContact" ) );
                                OrderData.add( map );
                            }
                            newstoresthelistadapter.notifyDataSetChanged();
                            mSwipeLayout.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);
                            if (nuber==1){
                            }
                            if (jsonObject1.length()>=10){
                                mSwipeLayout.setNoMoreData(false);
                            }else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            if (OrderData.size()==0){
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }else {
                                nuber--;
                            }
                            newstoresthelistadapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                showDialog( VolleyErrorHelper.getMessage( error, getApplication() ), true );
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, getApplication() ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }
//门店列表
    public void Storelist() {
        // Loads type 4 shops through Gson. The literal "10" sent with the page equals the 10-item
        // threshold used to decide whether more data remains. Errors only show a toast, with no
        // dialog.
        server = BaseApplication.gatService();
        params = server.counterman_shop_list_v2( keywords, "10", nuber + "", "0", "0", "", "0" );
        VolleyRequest.requestPost( getApplication(), IPAPI.COUNTERMAN_SHOP_LIST_V3, "counterman_shop_list_v3", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                if(nuber == 1) {
                    storeListData.clear();
                    storesTheListAdapter.notifyDataSetChanged();
                }
                try {
                    if ( result != null ) {
                        JSONObject jsonObject = new JSONObject( result );
                        if ( jsonObject.getString( "code" ).equals( "0" ) ) {
                            StoresListBean storesListBean  = BaseApplication.mGson.fromJson(result, StoresListBean.class);
                            List<StoresListBean.ResultEntity> list = storesListBean.getResult();
                            storeListData.addAll(list);
                            storesTheListAdapter.notifyDataSetChanged();
                            mSwipeLayout.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);
                            if (nuber==1){
                            }
                            if (list.size()>=10){
                                mSwipeLayout.setNoMoreData(false);
                            }else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            if (storeListData.size()==0){
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }else {
                                nuber--;
                            }
                            storesTheListAdapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, getApplication() ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }
//自提单列表
    public void ShoplistPick() {
        // Copies eight string fields per pickup order into OrderData. Any parse failure shows a
        // data-error toast.
        server = BaseApplication.gatService();
        params = server.counterman_ziti_order_list_v2( keywords, "10", nuber + "", "", "", "0" );
        VolleyRequest.requestPost( getApplication(), IPAPI.COUNTERMAN_ZITI_ORDER_LIST_V2, "counterman_ziti_order_list_v2", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                if(nuber == 1) {
                    OrderData.clear();
                    shoplistpickadapter.notifyDataSetChanged();
                }
                try {
                    if ( result != null ) {
                        JSONObject jsonObject = new JSONObject( result );
                        if ( jsonObject.getString( "code" ).equals( "0" ) ) {
                            JSONArray jsonObject1 = jsonObject.getJSONArray( "result" );
                            for (int i = 0; i < jsonObject1.length(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put( "orderId", jsonObject1.getJSONObject( i ).getString( "orderId" ) );
                                map.put( "orderNum", jsonObject1.getJSONObject( i ).getString( "orderNum" ) );
                                map.put( "orderState", jsonObject1.getJSONObject( i ).getString( "orderState" ) );
                                map.put( "orderDate", jsonObject1.getJSONObject( i ).getString( "orderDate" ) );
                                map.put( "saleNum", jsonObject1.getJSONObject( i ).getString( "saleNum" ) );
                                map.put( "address", jsonObject1.getJSONObject( i ).getString( "address" ) );
                                map.put( "shopImage", jsonObject1.getJSONObject( i ).getString( "shopImage" ) );
                                map.put( "shopName", jsonObject1.getJSONObject( i ).getString( "shopName" ) );
                                OrderData.add( map );
                            }
                            shoplistpickadapter.notifyDataSetChanged();
                            mSwipeLayout.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);
                            if (jsonObject1.length() >= 10){
                                mSwipeLayout.setNoMoreData(false);
                            }else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            if (OrderData.size() == 0){
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }else {
                                nuber--;
                            }
                            shoplistpickadapter.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    showToast("数据异常");
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                showDialog( VolleyErrorHelper.getMessage( error, getApplication() ), true );
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, getApplication() ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }
//商品列表
    public void SpuAdapte() {
        // Loads products for the type 6 picker into OrderData. Each row also gets pitch and
        // selectProduct set to "0", and the unit array twice: wrapped as an object string, so [u]
        // becomes {"result_units":[u]}, and as the raw array string.
        server = BaseApplication.gatService();
        params = server.counterman_product_list_info( "", nuber + "", keywords, flag, category_id, "", "2", "1" );
        VolleyRequest.requestPost( getApplication(), IPAPI.COUNTERMAN_PRODUCT_LIST_INFO, "counterman_product_list_info", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                if(nuber == 1) {
                    OrderData.clear();
                }
                try {
                    if ( result != null ) {
                        JSONObject jsonObject = new JSONObject( result );
                        if ( jsonObject.getString( "code" ).equals( "0" ) ) {
                            JSONArray jsonObject1 = jsonObject.getJSONArray( "result" );
                            for (int i = 0; i < jsonObject1.length(); i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put( "productPrice", jsonObject1.getJSONObject( i ).getString( "productPrice" ) );
                                map.put( "productModel", jsonObject1.getJSONObject( i ).getString( "productModel" ) );
                                map.put( "barcode", jsonObject1.getJSONObject( i ).getString( "barcode" ) );
                                map.put( "units_change", jsonObject1.getJSONObject( i ).getString( "units_change" ) );
                                map.put( "productStock", jsonObject1.getJSONObject( i ).getString( "productStock" ) );
                                map.put( "productName", jsonObject1.getJSONObject( i ).getString( "productName" ) );
                                map.put( "productImage", jsonObject1.getJSONObject( i ).getString( "productImage" ) );
                                map.put( "productWeight", jsonObject1.getJSONObject( i ).getString( "productWeight" ) );
                                map.put( "productStandard", jsonObject1.getJSONObject( i ).getString( "productStandard" ) );
                                map.put( "productUom", jsonObject1.getJSONObject( i ).getString( "productUom" ) );
                                map.put( "productVolume", jsonObject1.getJSONObject( i ).getString( "productVolume" ) );
                                map.put( "productId", jsonObject1.getJSONObject( i ).getString( "productId" ) );
                                map.put( "pitch", "0" );
                                map.put( "result_units", "{\"result_units\":" + jsonObject1.getJSONObject( i ).getJSONArray( "result_units" ) + "}" );
                                map.put( "result_units_json", jsonObject1.getJSONObject( i ).getJSONArray( "result_units" ).toString() );
                                map.put( "selectProduct", "0" );
                                OrderData.add( map );
                            }
                            mSwipeLayout.setVisibility(View.VISIBLE);
                            layout_empty.setVisibility(View.GONE);
                            // A new adapter on page 1 is what binds OrderData to order_list, since
                            // initAdapter sets none for type 6; later pages only notify it.
                            if(nuber == 1) {
                                spu = new SpuAdapter( getApplication(), OrderData );
                                order_list.setAdapter( spu );
                            } else {
                                spu.notifyDataSetChanged();
                            }
                            if (jsonObject1.length() >= 10){
                                mSwipeLayout.setNoMoreData(false);
                            }else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        } else {
                            if(OrderData.size() == 0){
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                String error = jsonObject.getString( "error" ).toString();
                            }else {
                                nuber--;
                            }
                            spu.notifyDataSetChanged();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                showDialog( VolleyErrorHelper.getMessage( error, getApplication() ), true );
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, getApplication() ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }
//拒绝单
    public void StoreRejected() {
        // Loads type 7 orders through Gson. Unlike most loaders, a non-zero code shows the
        // server's error toast even when earlier pages are already loaded.
        server = BaseApplication.gatService();
        params = server.counterman_refuse_order_list_v2( keywords, "10", nuber + "", "", "", "0" );
        VolleyRequest.requestPost( getApplication(), IPAPI.COUNTERMAN_REFUSE_ORDER_LIST_V2, "counterman_refuse_order_list_v2", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                dismissLoadingDialog();
                if(nuber == 1) {
                    rejectedList.clear();
                    rejectedNewAdapter.notifyDataSetChanged();
                }
                try {
                    if (result != null) {
                       StoreRejectedBean storeRejectedBean = BaseApplication.mGson.fromJson(result, StoreRejectedBean.class);
                       if (storeRejectedBean.getCode()==0){
                           List<StoreRejectedBean.ResultEntity> list = storeRejectedBean.getResult();
                           rejectedList.addAll(list);
                           rejectedNewAdapter.notifyDataSetChanged();
                           if (rejectedList != null&&rejectedList.size()>0){
                               mSwipeLayout.setVisibility(View.VISIBLE);
                               layout_empty.setVisibility(View.GONE);
                           }else {
                               mSwipeLayout.setVisibility(View.GONE);
                               layout_empty.setVisibility(View.VISIBLE);
                           }
                           if ( list != null&&list.size() >= 10){
                               mSwipeLayout.setNoMoreData(false);
                           }else {
                               mSwipeLayout.setNoMoreData(true);
                           }
                       }else {
                           if (rejectedList != null&&rejectedList.size() == 0){
                               ll_history.setVisibility(View.GONE);
                               ll_record.setVisibility(View.GONE);
                               sl_record.setVisibility(View.GONE);
                               mSwipeLayout.setVisibility(View.GONE);
                               layout_empty.setVisibility(View.VISIBLE);
                           }else {
                               nuber--;
                           }
                           showToast(storeRejectedBean.getError());
                       }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (rejectedList != null&&rejectedList.size() == 0){
                        ll_history.setVisibility(View.GONE);
                        ll_record.setVisibility(View.GONE);
                        sl_record.setVisibility(View.GONE);
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    rejectedNewAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                showDialog( VolleyErrorHelper.getMessage( error, getApplication() ), true );
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, getApplication() ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }
//退货列表
    public void StoreReturn() {
        // Loads type 8 return orders, paging the same way as the other Gson loaders. The server's
        // error toast appears only when nothing has loaded yet.
        server = BaseApplication.gatService();
        params = server.counterman_unorder_uorder_list_v2( keywords, nuber + "", "", "", "0", "", "", "", "","" );
        VolleyRequest.requestPost( getApplication(), IPAPI.COUNTERMAN_UNORDER_UORDER_LIST_V2, "counterman_unorder_uorder_list_v2", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                dismissLoadingDialog();
                if(nuber == 1) {
                    returnedList.clear();
                    returnedNewAdapter.notifyDataSetChanged();
                }
                try {
                    if ( result != null ) {
                       OrderReturnedBean bean =  BaseApplication.mGson.fromJson(result,OrderReturnedBean.class);
                        if (bean.getCode() == 0){

                            List<OrderReturnedBean.ResultEntity> list = bean.getResult();
                            returnedList.addAll(list);
                            returnedNewAdapter.notifyDataSetChanged();
                            if ( returnedList != null&&returnedList.size() > 0){
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            }else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            if ( list != null&&list.size() >= 10){
                                mSwipeLayout.setNoMoreData(false);
                            }else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        }else {
                            if ( returnedList != null&&returnedList.size()==0){
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                showToast(bean.getError());
                            }else {
                                nuber--;
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                    if ( returnedList != null&&returnedList.size()==0){
                        ll_history.setVisibility(View.GONE);
                        ll_record.setVisibility(View.GONE);
                        sl_record.setVisibility(View.GONE);
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }

                    returnedNewAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                showDialog( VolleyErrorHelper.getMessage( error, getApplication() ), true );
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, getApplication() ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }
//急单列表
    public void EmergencyOrder() {
        // Loads type 9 orders. On page 1 the list is cleared without a notify; the adapter is
        // notified after parsing, on both the success path and the failure paths.
        server = BaseApplication.gatService();
        params = server.counterman_fast_fast_order_list_v2( keywords, nuber + "", "", "", "0" );
        VolleyRequest.requestPost( getApplication(), IPAPI.COUNTERMAN_FAST_FAST_ORDER_LIST_V2, "counterman_fast_fast_order_list_v2", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                clearRefreshUi();
                if(nuber == 1) {
                    emergencyList.clear();
                }
                try {
                    if ( result != null ) {
                        EmergencyOrderBean emergencyOrderBean = BaseApplication.mGson.fromJson(result, EmergencyOrderBean.class);
                        if (emergencyOrderBean.getCode() == 0){
                            List<EmergencyOrderBean.ResultEntity> list = emergencyOrderBean.getResult();
                            emergencyList.addAll(list);
                            emergencyOrderNewAdapter.notifyDataSetChanged();
                            if ( emergencyList!= null&&emergencyList.size() > 0){
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            }else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            if ( list != null&&list.size()>= 10){
                                mSwipeLayout.setNoMoreData(false);
                            }else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        }else {
                            if ( emergencyList != null&&emergencyList.size()==0){
                                ll_history.setVisibility(View.GONE);
                                ll_record.setVisibility(View.GONE);
                                sl_record.setVisibility(View.GONE);
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                                showToast(emergencyOrderBean.getError());
                            }else {
                                nuber--;
                            }
                            emergencyOrderNewAdapter.notifyDataSetChanged();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if ( emergencyList != null&&emergencyList.size()==0){
                        ll_history.setVisibility(View.GONE);
                        ll_record.setVisibility(View.GONE);
                        sl_record.setVisibility(View.GONE);
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    emergencyOrderNewAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                showDialog( VolleyErrorHelper.getMessage( error, getApplication() ), true );
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, getApplication() ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }

    //地址簿
    public void getAddressBook() {
        // Not paged: it always sends "0" with the keywords and replaces the whole list on success,
        // so a load-more gesture repeats the same request. Groups are flattened in order, and each
        // entry receives its group's letter; for example, A:[x,y] and B:[z] become x(A), y(A),
        // z(B). The no-more-data switch compares the total count with 10.
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        params = server.get_mobile_book("0", keywords);
        VolleyRequest.requestPost(getApplication(), IPAPI.GET_MOBILE_BOOK, "get_mobile_book", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                clearRefreshUi();
                AddressBookBean addressBookBean =  BaseApplication.mGson.fromJson(result,AddressBookBean.class);
                if (addressBookBean.getCode() == 0){
                    addressBookListData.clear();
                    List<AddressBookBean.ResultBean> been = addressBookBean.getResult();
                    for (int i = 0; i < been.size(); i++) {
                        List<AddressBookBean.ResultBean.DataBean> data = been.get(i).getData();
                        for (int j = 0; j < data.size(); j++) {
                            data.get(j).setLetter(been.get(i).getLetter());
                        }
                        addressBookListData.addAll(data);
                    }
                    if(addressBookListData.size() > 0){
                        mSwipeLayout.setVisibility(View.VISIBLE);
                        layout_empty.setVisibility(View.GONE);
                    }else {
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    if ( addressBookListData != null&&addressBookListData.size()>= 10){
                        mSwipeLayout.setNoMoreData(false);
                    }else {
                        mSwipeLayout.setNoMoreData(true);
                    }
                    addressBookAdapter.notifyDataSetChanged();
                }else {
                    showToast("没有数据");
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                clearRefreshUi();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();

            }
        });
    }

    //退货单列表
    public void getBackOrder(final boolean showDialog) {
        // Loads type 12 back orders; showDialog decides whether the loading dialog appears. A
        // non-zero code shows the server's error toast even when earlier pages are loaded, and
        // leaves the history panels as they are.
        if (showDialog){
            showLoadingDialog("正在加载");
        }
        server = BaseApplication.gatService();
        params = server.counterman_get_back_list(keywords,"10", nuber+"", "", "","0");
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_GET_BACK_LIST, "counterman_get_back_list", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                clearRefreshUi();
                dismissLoadingDialog();
                if (nuber == 1) {
                    mBackOrderDataList.clear();
                    if (backOrderAdapter!=null){
                        backOrderAdapter.notifyDataSetChanged();
                    }
                }
                try {
                    if (result != null) {
                        BackOrderBean backOrderBean = BaseApplication.mGson.fromJson(result, BackOrderBean.class);
                        if (backOrderBean.getCode()==0){
                            List<BackOrderBean.ResultEntity> list = backOrderBean.getResult();
                            mBackOrderDataList.addAll(list);
                            backOrderAdapter.notifyDataSetChanged();
                            if (mBackOrderDataList != null&&mBackOrderDataList.size()>0){
                                mSwipeLayout.setVisibility(View.VISIBLE);
                                layout_empty.setVisibility(View.GONE);
                            }else {
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }
                            if (list != null&&list.size()>=10){
                                mSwipeLayout.setNoMoreData(false);
                            }else {
                                mSwipeLayout.setNoMoreData(true);
                            }
                        }else {
                            if (mBackOrderDataList != null&&mBackOrderDataList.size() == 0){
                                mSwipeLayout.setVisibility(View.GONE);
                                layout_empty.setVisibility(View.VISIBLE);
                            }else {
                                nuber--;
                            }
                            showToast(backOrderBean.getError());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (mBackOrderDataList != null&&mBackOrderDataList.size() == 0){
                        mSwipeLayout.setVisibility(View.GONE);
                        layout_empty.setVisibility(View.VISIBLE);
                    }
                    backOrderAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(VolleyError error) {
                clearRefreshUi();
                if (!isxia && nuber > 1) {
                    nuber--;
                }
                dismissLoadingDialog();
                showToast(VolleyErrorHelper.getMessage(error, getApplication()));
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, getApplication()), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //取消订单或取消并重新下单
    public void cancelBackOrder(final String orderId, final boolean isReorder) {
        // Cancels a back order, using the same parameter builder as the sale-order cancel but the
        // back-order endpoint. On success it posts a BackOrderEvent with code 0 and reloads page
        // 1. With isReorder it also calls reloadOrder at once, so two requests run together.
        showLoadingDialog( "正在加载...." );
        server = BaseApplication.gatService();
        params = server.counterman_cancel_sale_order(orderId);
        VolleyRequest.requestPost( getApplication(), IPAPI.COUNTERMAN_CANCEL_BACK_ORDER, "counterman_cancel_back_order", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if ( result != null ) {
                    try {
                        JSONObject results = new JSONObject( result );
                        if ( results.getString( "code" ).equals( "0" ) ) {
                            EventBus.getDefault().post(new BackOrderEvent(0,"订单取消成功"));
                            if (isReorder){
                                nuber = 1;
                                isxia = true;
                                getBackOrder(true);
                                reloadOrder(orderId);
                            }else {
                                Toast.makeText( getApplication(), "订单取消成功!", Toast.LENGTH_LONG ).show();
                                nuber = 1;
                                isxia = true;
                                getBackOrder(true);
                            }
                        } else {
                            String error = results.getString( "error" ).toString();
                            new CommomDialog( mContext, true, R.style.dialog, error, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                    }
                                }
                            } ).setTitle( "提示" ).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showDialog( VolleyErrorHelper.getMessage( error, getApplication() ), true );
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, getApplication() ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }
    //重新下单。
    public void reloadOrder(final String orderId) {
        // Fetches the back order's data for reordering. On code "0" it opens
        // CreateBackOrderActivity with createOrderType 3, the order id and the raw reply under
        // "jsonData". This screen stays open, unlike the type 1 reorder.
        showLoadingDialog( "正在加载...." );
        server = BaseApplication.gatService();
        params = server.reload_unorder_info(orderId,"");
        VolleyRequest.requestPost( getApplication(), IPAPI.COUNTERMAN_RELOAD_BACK_ORDER, "counterman_reload_back_order", params, new VolleyInterface( getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener ) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                if ( result != null ) {
                    try {
                        JSONObject results = new JSONObject( result );
                        if ( results.getString( "code" ).equals( "0" ) ) {
                            Intent intent  = new Intent(getApplication(), CreateBackOrderActivity.class);
                            intent.putExtra("createOrderType", 3);
                            intent.putExtra("orderId", orderId);
                            intent.putExtra("jsonData", result);
                            mContext.startActivity(intent);
                        } else {
                            String error = results.getString( "error" ).toString();
                            new CommomDialog( mContext, true, R.style.dialog, error, new CommomDialog.OnCloseListener() {
                                @Override
                                public void onClick(Dialog dialog, boolean confirm) {
                                    if (confirm) {
                                        dialog.dismiss();
                                    }
                                }
                            } ).setTitle( "提示" ).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                showDialog( VolleyErrorHelper.getMessage( error, getApplication() ), true );
                Toast.makeText( getApplicationContext(), VolleyErrorHelper.getMessage( error, getApplication() ), Toast.LENGTH_SHORT ).show();
            }
        } );
    }

    /**
     * Receives a chosen printer on the main thread. A code 0 event carries a BluetoothBean as
     * JSON, and its address is connected without printing or toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBlueChooseEvent(BluetoothEvent event){
        if (event.getCode() == 0) {
            String data = event.getData();
            if (data != null){
                BluetoothBean bluetoothBean = BaseApplication.mGson.fromJson(data, BluetoothBean.class);
                connectBlue(bluetoothBean.getAddress(),false,false);
            }
        }
    }


    //连接蓝牙
    public void connectBlue(final String address,final boolean isStartPrint,final boolean showTip) {
        // Returns at once when the address is empty or a connection is already flagged. connect()
        // blocks, so the work runs on a new thread, and UI updates go back through runOnUiThread.
        if (TextUtils.isEmpty(address)||bluetoothConnectFlag){
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UUID uuid = UUID.fromString(SPP_UUID);
                    adapter = BluetoothAdapter.getDefaultAdapter(); // 本地蓝牙适配器
                    btDev = adapter.getRemoteDevice(address);
                    // Discovery is cancelled because an ongoing scan slows a connection attempt.
                    // Any earlier socket is closed before a new RFCOMM socket is made for this
                    // address.
                    adapter.cancelDiscovery();
                    cleanBt();
                    btSocket = btDev.createRfcommSocketToServiceRecord(uuid);
                    Log.i("TAG", "运行到了btSocket.connect()之前......");
                    btSocket.connect();
                    bluetoothConnectFlag = btSocket.isConnected();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            if (bluetoothConnectFlag) {
                                Log.i("TAG", "连接成功......");
                                // Saving the address on success is what lets printData later skip
                                // the settings prompt. With isStartPrint, the pending order prints
                                // without the confirm dialog.
                                SpUtils.setString(mContext,"print_device", address);
                                if (showTip){
                                    showToast("已连接蓝牙打印设备");
                                }
                                if (isStartPrint&&!TextUtils.isEmpty(printOrderId)){
                                    requestPrintData(printOrderId);
                                }
                            } else {
                                Log.i("TAG", "连接失败......");
                                if (showTip){
                                    showToast("连接失败");
                                }
                            }
                        }
                    });

                } catch (Exception e) {
                    // A failed connect also clears the saved address, so the next print attempt
                    // sends the user to Bluetooth settings again.
                    bluetoothConnectFlag = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (showTip){
                                showToast("打印设备连接失败");
                            }
                            dismissLoadingDialog();
                            SpUtils.setString(mContext,"print_device", "");
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //打印报表
    public void requestPrintData(final String orderId){
        // Fetches print data for the order and writes it to the shared socket through
        // PrintUtils.printFormat. printOrderId is cleared on any reply. A write exception marks
        // the printer disconnected, so the next print reconnects first.
        Log.i("TAG", "请求打印数据......");
        showLoadingDialog("正在加载....");
        server = BaseApplication.gatService();
        params = server.print_order_info(orderId);
        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PRINT_ORDER_INFO, "print_order_info", params, new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
            @Override
            public void onSuccess(String result) {
                dismissLoadingDialog();
                printOrderId = "";
                if (null != result) {
                    try {
                        PrintOrderInfoBean printOrderInfoBean = BaseApplication.mGson.fromJson(result, PrintOrderInfoBean.class);
                        if (printOrderInfoBean.getCode()==0){
                            if (btSocket!=null){
                                try{
                                    PrintUtils.printFormat(btSocket,printOrderInfoBean);
                                    showToast("开始打印");
                                    Log.i("TAG", "开始打印......");
                                }catch (Exception e){
                                    e.printStackTrace();
                                    bluetoothConnectFlag = false;
                                    showToast("蓝牙设备断开连接了...");
                                }
                            }else {
                                showToast("设备未正常连接,请重新连接");
                            }
                        }else {
                            showToast("获取打印数据失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(VolleyError error) {
                dismissLoadingDialog();
                Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Removes the pending suggestion message, cancels requests under TAG, unregisters from
        // EventBus and, when one exists, the receiver, then closes the shared socket.
        super.onDestroy();
        if (mHandler.hasMessages(HANDLER_CODE_REQUEST)){
            mHandler.removeMessages(HANDLER_CODE_REQUEST);
        }
        if ( !TextUtils.isEmpty(TAG)){
            BaseApplication.getHttpQueue().cancelAll(TAG);
        }
        EventBus.getDefault().unregister(this);
        if (blueToothConnectReceiver!=null){
            unregisterReceiver(blueToothConnectReceiver);
        }
        cleanBt();
    }
    private void cleanBt(){
        // Calls PrintUtils.CloseIS before closing the socket, then sets the static socket to null,
        // so later print requests report no connection. Errors are logged and not rethrown.
        try{
            if(btSocket != null){
                try{
                    PrintUtils.CloseIS();
                    btSocket.close();
                    btSocket = null;
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void showInput(final EditText et){
        // The first call fetches the input manager and toggles the keyboard without using et;
        // later calls show it for et. hideSoftInput reuses the stored manager.
        if (imm==null){
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0,InputMethodManager.SHOW_FORCED);
        }else {
            imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
        }
    }
    //关闭软键盘
    private void hideSoftInput(){
        // Uses imm when showInput created it, else the system input method service.
        InputMethodManager manager = null != imm ? imm : (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (null!=manager){
            manager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            // Focus moves to the container, so the edit box loses it once the keyboard hides.
            ll_container.requestFocus();
        }
    }

    private void clearRefreshUi() {
        // Finishes whichever animation matches isxia; both the success and error paths of the
        // loaders call it.
        if (isxia) {
            mSwipeLayout.finishRefresh(true);
        } else {
            mSwipeLayout.finishLoadMore(true);
        }
    }
    /**
     * Runs on the main thread when the delayed message fires. It resets nuber to 1 and requests
     * suggestions; msg is not examined.
     */
    public void handleMessage(Message msg) {
        nuber = 1;
        searchHistory();
    }

    /**
     * Holds the activity through a WeakReference, so a queued delayed message does not keep a
     * finished activity reachable. Once the activity is collected, get() returns null and the
     * message is dropped.
     */
    private static class MyHandler extends Handler {
        WeakReference<SeekActivity> mActivityReference;
        MyHandler(SeekActivity activity) {
            mActivityReference = new WeakReference<>( activity );
        }

        @Override
        public void handleMessage(Message msg) {
            final SeekActivity activity = mActivityReference.get();
            if(activity != null){
                activity.handleMessage(msg);
            }

        }

    }
}
