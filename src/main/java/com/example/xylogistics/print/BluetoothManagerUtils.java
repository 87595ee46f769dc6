/*
 * Both checks fetch the adapter through getAdapter, which asks the BluetoothManager system service
 * first and falls back to the default adapter; a null adapter means the device has no Bluetooth.
 */
package com.example.xylogistics.print;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

/**
 * Whether the device has Bluetooth and whether it is switched on.
 */
public class BluetoothManagerUtils {

    private static BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager != null) {
            return manager.getAdapter();
        }
        return BluetoothAdapter.getDefaultAdapter();
    }

    public static boolean isSupportBluetooth(Context context) {
        return getAdapter(context) != null;
    }

    public static boolean blueisenable(Context context) {
        BluetoothAdapter adapter = getAdapter(context);
        // A missing adapter and a switched-off one both give false.
        return adapter != null && adapter.isEnabled();
    }
}
