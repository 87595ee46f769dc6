/*
 * Lets the user pick a Bluetooth printer from discovered devices, pair it if needed, open an
 * RFCOMM socket to it and print an order fetched from the server. onCreate builds the device list,
 * starts discovery through Bluetooth and wires the print button. A tap on a list row leads either
 * to pairing or straight to startPrint, which runs connectBlue on a worker thread. The flags
 * bluetoothConnectFlag, isStartConnect and isCreateBound are shared between the UI thread and
 * these callbacks. The static btSocket holds the open connection: requestPrintData writes to it,
 * and cleanBt closes it in onDestroy.
 */
package com.example.xylogistics.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.example.xylogistics.Application.BaseApplication;
import com.example.xylogistics.R;
import com.example.xylogistics.activity.BaseActivity;
import com.example.xylogistics.adapter.BaseAdapter2;
import com.example.xylogistics.bean.PrintOrderInfoBean;
import com.example.xylogistics.net.Get2Api;
import com.example.xylogistics.net.IPAPI;
import com.example.xylogistics.net.VolleyErrorHelper;
import com.example.xylogistics.net.VolleyInterface;
import com.example.xylogistics.net.VolleyRequest;
import com.example.xylogistics.print.BluetoothManagerUtils;
import com.example.xylogistics.print.PrintUtils;
import com.example.xylogistics.util.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BluetoothSelectActivity extends BaseActivity {
    private Context mContext;

    private RecyclerView recycleView;
    private BuetoothDeviceAdapter deviceAdapter;
    private List<BluetoothDevice> list;
    private Bluetooth bluetooth;

    private LinearLayout img_back;
    private TextView tv_title;
    private TextView tb_submit;

    /**
     * Set from the socket's isConnected() after a connect attempt, and cleared when connecting or
     * printing fails. The print button acts only when it is true, and connectBlue returns early
     * when it is already true.
     */
    public boolean bluetoothConnectFlag = false;
    /**
     * Order id taken from the launching intent's extras; it stays empty when no extras were
     * passed.
     */
    private String printOrderId = "";
    private String deviceName = "";
    /**
     * True from the start of a connect until its result reaches the UI thread; it stops startPrint
     * and bondSuccess from launching a second connection.
     */
    private boolean isStartConnect = false;
    /**
     * True while a pairing request is pending, so repeated taps on an unpaired device don't call
     * createBond again; either bond callback clears it.
     */
    private boolean isCreateBound = false;

    /**
     * 蓝牙打印
     */
    //设置串口协议的UUID
    public static final String SPP_UUID = "00001101-0000-1000-8000-00805F9B34FB";
    public BluetoothAdapter adapter;
    /**
     * Static, so the open socket outlives this instance until cleanBt closes it; connectBlue
     * closes any earlier socket before replacing it.
     */
    public static BluetoothSocket btSocket;
    public static BluetoothDevice btDev;
    public BluetoothAdapter myBluetoothAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bluetooth_select);
        setStatusBarColor(this,getResources().getColor(R.color.white));

        mContext = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            printOrderId = bundle.getString("printOrderId","");
        }

        // initView must run first because initListBluetoothDevice uses recycleView.
        initView();

        initListBluetoothDevice();
        initEvent();
    }

    private void initEvent() {
        tb_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Printing starts only after a socket has connected; otherwise the user is told to
                // reconnect.
                if (!bluetoothConnectFlag) {
                    showToast("设备未正常连接,请重新连接");
                } else {
                    requestPrintData(printOrderId);
                }
            }
        });
    }

    /**
     * 打开蓝牙　并设置监听
     */
    public void initListBluetoothDevice() {
        myBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter the method stops here, so the device list, its adapter and discovery
        // are never set up.
        if (myBluetoothAdapter == null) {
            Toast.makeText(mContext, "没有找到蓝牙适配器", Toast.LENGTH_LONG).show();
            return;
        }
        if (!myBluetoothAdapter.isEnabled()) {//如果 本地蓝牙没有开启，则请求开启
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The enable request does not wait for the user's answer: discovery below still
            // begins, and each list tap checks the Bluetooth state again.
            mContext.startActivity(enableBtIntent);
        }

        // 初始化列表数据
        list = new ArrayList<>();

        recycleView.setLayoutManager(new LinearLayoutManager(mContext));
        deviceAdapter = new BuetoothDeviceAdapter(mContext, list, R.layout.item_bluetooth_device);
        // deviceName is still empty here, so no row is marked as connected yet.
        deviceAdapter.setDeviceName(deviceName);
        recycleView.setAdapter(deviceAdapter);


        bluetooth = Bluetooth.getBluetooth(mContext);
        initBT();

        deviceAdapter.setOnItemClickListener(new BaseAdapter2.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                boolean blueisenable = BluetoothManagerUtils.blueisenable(BluetoothSelectActivity.this);
                if (!blueisenable) {
                    showToast("请打开蓝牙,连接打印设备");
                    bluetoothConnectFlag = false;
                    startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                } else {
                    // The bond callback is registered before any pairing starts, so the result of
                    // createBond below reaches this device's handler.
                    Bluetooth.setOnBondState(list.get(position), new Bluetooth.OnBondState() {
                        @Override
                        public void bondSuccess() {
                            // Skipped while a connect is already running, so a late bond broadcast
                            // does not start a second connection.
                            if (!isStartConnect) {
                                Log.d("TAG", "配对成功 开始连接");
                                dismissLoadingDialog();
                                isCreateBound = false;
                                deviceName = list.get(position).getName();
                                startPrint(list.get(position).getAddress());
                            }
                        }

                        @Override
                        public void bondFail() {
                            isStartConnect = false;
                            isCreateBound = false;
                            dismissLoadingDialog();
                            showToast("配对失败");
                            Log.d("TAG", "配对失败");
                        }
                    });

                    // An already paired device connects right away; an unpaired one is paired
                    // first and connects from bondSuccess.
                    if (list.get(position).getBondState() == BluetoothDevice.BOND_BONDED) {
                        dismissLoadingDialog();
                        deviceName = list.get(position).getName();
                        Log.d("TAG", "已配对 开始连接");
                        startPrint(list.get(position).getAddress());
                    } else if (!isCreateBound) {
                        Log.d("TAG", "开始配对");
                        isCreateBound = true;
                        // createBond runs off the UI thread, while the loading dialog is posted
                        // back to the UI thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showLoadingDialog("正在配对", true);
                                    }
                                });

                                list.get(position).createBond();
                            }
                        }).start();
                    }
                }
            }
        });
    }

    private void initView() {
        recycleView = findViewById(R.id.recycleView);
        tv_title = findViewById(R.id.title);
        img_back = findViewById(R.id.img_back);
        tb_submit = findViewById(R.id.tb_submit);

        tv_title.setText("蓝牙列表");
        tb_submit.setText("打印");

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initBT() {
        Log.d("TAG", "initBT:");
        // Each discovery starts from an empty list.
        list.clear();
        deviceAdapter.notifyDataSetChanged();

        bluetooth.doDiscovery();//搜索蓝牙

        bluetooth.getData(new Bluetooth.ToData() {
            @Override
            public void succeed(BluetoothDevice bluetoothDevice) {
                // A device reported twice, matched by MAC address, is added only once.
                for (BluetoothDevice printBT : list) {
                    if (bluetoothDevice.getAddress().equals(printBT.getAddress())) {
                        return;
                    }
                }

                // Devices without a name are left out, which also keeps the adapter's name
                // comparison from meeting null.
                if (bluetoothDevice.getName() != null) {
                    list.add(bluetoothDevice);
                    deviceAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * 注销广播
     */
    public void disReceiver() {
        if (bluetooth != null) {
            bluetooth.disReceiver();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The discovery receiver is unregistered and the shared socket closed, since both would
        // otherwise outlive the activity.
        disReceiver();

        cleanBt();
    }


    /**
     * 开始蓝牙打印数据
     * @param address MAC地址
     */
    public void startPrint(String address) {
        // A connect runs only when none is in progress and none is open. isStartConnect is raised
        // before the thread starts, so a second tap or a bond callback arriving in between is
        // ignored.
        if (!isStartConnect) {
            if(!bluetoothConnectFlag) {
                isStartConnect = true;
                showLoadingDialog("正在连接打印打印机", true);
                Log.d("TAG", "未连接1 正在连接打印打印机");
                connectBlue(address, false, true);
            } else if(!bluetoothConnectFlag) {
                isStartConnect = true;
                showLoadingDialog("正在连接打印打印机", true);
                Log.d("TAG", "未连接2 正在连接打印打印机");
                connectBlue(address, true, true);
            }
        }

    }




    /**
     * 连接蓝牙
     *
     * @param address MAC地址
     * @param isStartPrint 是否打印小票
     * @param showTip 是否显示提示
     */
    public void connectBlue(final String address, final boolean isStartPrint, final boolean showTip) {
        // An empty address or an already open connection ends the attempt at once and closes the
        // dialog that startPrint showed.
        if (TextUtils.isEmpty(address)) {
            dismissLoadingDialog();
            return;
        }
        if (bluetoothConnectFlag) {
            dismissLoadingDialog();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    UUID uuid = UUID.fromString(SPP_UUID);
                    adapter = BluetoothAdapter.getDefaultAdapter();
                    btDev = adapter.getRemoteDevice(address);
                    // Discovery is cancelled before connecting, since an ongoing scan slows or
                    // disrupts an RFCOMM connect.
                    adapter.cancelDiscovery();
                    // A socket left from an earlier connection is closed first; a failure while
                    // closing it is only logged, so the new connect still runs.
                    if (btSocket != null) {
                        try {
                            btSocket.close();
                        } catch (Exception closeEx) {
                            closeEx.printStackTrace();
                        }
                    }
                    btSocket = null;
                    btSocket = btDev.createRfcommSocketToServiceRecord(uuid);
                    Log.i("TAG", "运行到了btSocket.connect()之前......");
                    // connect() blocks until the link is up or throws, which is why the whole
                    // attempt runs on a worker thread.
                    btSocket.connect();
                    bluetoothConnectFlag = btSocket.isConnected();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // UI changes are posted back to the main thread. isStartConnect is
                            // cleared there, so a new attempt is allowed only after the result is
                            // shown.
                            isStartConnect = false;
                            dismissLoadingDialog();
                            if (bluetoothConnectFlag) {
                                Log.i("TAG", "连接成功......");

                                // The address of the last connected printer is stored under
                                // print_device.
                                SpUtils.setString(mContext,"print_device", address);
                                if (showTip) {
                                    showToast("已连接蓝牙打印设备");
                                }
                                // The title and the adapter's deviceName mark which listed device
                                // is connected.
                                tv_title.setText("已连接" + deviceName);
                                deviceAdapter.setDeviceName(deviceName);
                                deviceAdapter.notifyDataSetChanged();
                            } else {
                                Log.i("TAG", "连接失败......");
                                if (showTip) {
                                    showToast("连接失败");
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                    Log.d("TAG", "印打印机异常 = " + e.getMessage());
                    // Any exception, from a bad address to a refused connect, leaves the activity
                    // in the not-connected state.
                    isStartConnect = false;
                    bluetoothConnectFlag = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            if (showTip) {
                                showToast("打印设备连接失败");
                            }
                        }
                    });
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * 清空蓝牙数据
     */
    private void cleanBt() {
        try {
            if (null != btSocket) {
                try {
                    //关闭打印机 并且释放资源
                    PrintUtils.CloseIS();
                    btSocket.close();
                    btSocket = null;
                } catch (Exception e) {
                    e.printStackTrace();
                    dismissLoadingDialog();
                }
            }
        } catch (final Exception ex) {
            ex.printStackTrace();
        }
    }

    public void requestPrintData(String orderId) {
        Log.i("TAG", "请求打印数据......");
        showLoadingDialog("正在加载....");

        Get2Api service = BaseApplication.gatService();
        // The request parameters for this order come from the service's print_order_info and are
        // posted with that same name as the request tag.
        Map<String, String> map = service.print_order_info(orderId);

        VolleyRequest.requestPost(getApplication(), IPAPI.COUNTERMAN_PRINT_ORDER_INFO, "print_order_info", map,
                new VolleyInterface(getApplication(), VolleyInterface.mListener, VolleyInterface.mErrorListener) {
                    @Override
                    public void onSuccess(String result) {
                        dismissLoadingDialog();

                        // A null result only closes the dialog and shows no message.
                        if (null != result) {
                            try {
                                PrintOrderInfoBean printOrderInfoBean = BaseApplication.mGson.fromJson(result, PrintOrderInfoBean.class);
                                // A code of 0 marks a successful response; only then is the order
                                // printed through the shared socket.
                                if (printOrderInfoBean.getCode() == 0) {
                                    if (null != btSocket) {
                                        try {
                                            PrintUtils.printFormat(BluetoothSelectActivity.this, btSocket, printOrderInfoBean);
                                            showToast("开始打印");
                                            Log.i("TAG", "开始打印......");
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                            // A write failure is taken as a lost connection, so
                                            // the next print tap asks the user to reconnect
                                            // instead of writing again.
                                            bluetoothConnectFlag = false;
                                            showToast("蓝牙设备断开连接了...");
                                        }
                                    } else {
                                        showToast("设备未正常连接,请重新连接");
                                    }
                                } else {
                                    showToast("获取打印数据失败");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                showToast("获取打印数据失败");
                            }
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        dismissLoadingDialog();
                        // The error text shown comes from VolleyErrorHelper for this error.
                        Toast.makeText(getApplicationContext(), VolleyErrorHelper.getMessage(error, mContext), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
