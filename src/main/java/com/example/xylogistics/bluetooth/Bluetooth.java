package com.example.xylogistics.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Finds nearby Bluetooth devices and follows pairing. Each instance registers its own receiver
 * for ACTION_FOUND and ACTION_BOND_STATE_CHANGED on the given context; disReceiver unregisters it.
 */
public class Bluetooth {
    private static BluetoothDevice bondDevice;
    private static OnBondState onBondState;

    private final Context context;
    private final BluetoothAdapter adapter;
    private ToData toData;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (device == null) {
                return;
            }
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                if (toData != null) {
                    toData.succeed(device);
                }
            } else if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
                onBondChanged(device,
                        intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE),
                        intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE));
            }
        }
    };

    private Bluetooth(Context context) {
        this.context = context;
        adapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public static Bluetooth getBluetooth(Context context) {
        return new Bluetooth(context);
    }

    /**
     * Starts a new scan (cancelling one that is running). Found devices go to the ToData.
     */
    public void doDiscovery() {
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    /**
     * Sets the receiver of devices: the already paired ones at once, then each one the scan
     * finds (a device may be reported more than once).
     */
    public void getData(ToData toData) {
        this.toData = toData;
        if (toData != null && adapter != null && adapter.isEnabled()) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                toData.succeed(device);
            }
        }
    }

    /**
     * Stops the scan and unregisters the receiver.
     */
    public void disReceiver() {
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        toData = null;
    }

    /**
     * Watches the pairing of device (started by device.createBond()): bondSuccess when it is
     * paired, bondFail when the attempt ends unpaired.
     */
    public static void setOnBondState(BluetoothDevice device, OnBondState listener) {
        bondDevice = device;
        onBondState = listener;
    }

    private static void onBondChanged(BluetoothDevice device, int state, int previousState) {
        OnBondState listener = onBondState;
        if (listener == null || bondDevice == null || !bondDevice.getAddress().equals(device.getAddress())) {
            return;
        }
        if (state == BluetoothDevice.BOND_BONDED) {
            listener.bondSuccess();
        } else if (state == BluetoothDevice.BOND_NONE && previousState == BluetoothDevice.BOND_BONDING) {
            listener.bondFail();
        }
    }

    public interface ToData {
        void succeed(BluetoothDevice device);
    }

    public interface OnBondState {
        void bondSuccess();

        void bondFail();
    }
}
