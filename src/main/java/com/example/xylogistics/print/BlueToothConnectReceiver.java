/*
 * Relays two Bluetooth system broadcasts to one OnBleConnectListener. onReceive takes the device
 * from the intent, drops the broadcast when the device or the listener is missing, then picks the
 * callback by action.
 */
package com.example.xylogistics.print;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered for ACTION_BOND_STATE_CHANGED and ACTION_ACL_DISCONNECTED: a device that becomes
 * paired is reported as connected, a dropped link as disconnected.
 */
public class BlueToothConnectReceiver extends BroadcastReceiver {
    private OnBleConnectListener onBleConnectListener;

    /**
     * Replaces any earlier listener; broadcasts that arrive before one is set are dropped.
     */
    public void setOnBleConnectListener(OnBleConnectListener listener) {
        onBleConnectListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null || onBleConnectListener == null) {
            return;
        }
        String action = intent.getAction();
        if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
            // A missing bond-state extra defaults to BOND_NONE and gives no callback; the BONDING
            // and NONE transitions are ignored, and only BOND_BONDED reports a connect.
            int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            if (state == BluetoothDevice.BOND_BONDED) {
                onBleConnectListener.onConnect(device);
            }
        } else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {
            onBleConnectListener.onDisConnect(device);
        }
    }

    public interface OnBleConnectListener {
        void onConnect(BluetoothDevice device);

        void onDisConnect(BluetoothDevice device);
    }
}
