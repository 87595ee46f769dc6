/*
 * Binds discovered Bluetooth devices to list rows that show each device's name. The iv_image
 * marker appears only on rows whose name equals the deviceName the activity sets after a
 * successful connection.
 */
package com.example.xylogistics.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.View;

import com.example.xylogistics.R;
import com.example.xylogistics.adapter.BaseAdapter2;
import com.example.xylogistics.adapter.BaseViewHolder;

import java.util.List;

/**
 * 描述: 蓝牙设备
 */
public class BuetoothDeviceAdapter extends BaseAdapter2<BluetoothDevice> {

    /**
     * Empty until the activity reports a connection, so no row is marked before then.
     */
    private String deviceName = "";

    public BuetoothDeviceAdapter(Context mContext, List<BluetoothDevice> mDatas, int mLayoutId) {
        super(mContext, mDatas, mLayoutId);
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    protected void convert(Context mContext, BaseViewHolder holder, BluetoothDevice bluetoothDevice, int position) {
        // Concatenating with an empty string turns a null name into the text "null" instead of
        // failing.
        holder.setText(R.id.tv_blu_name,""+bluetoothDevice.getName());
        if (bluetoothDevice.getName().equals(deviceName)) {
            holder.getView(R.id.iv_image).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.iv_image).setVisibility(View.GONE);
        }
    }
}
