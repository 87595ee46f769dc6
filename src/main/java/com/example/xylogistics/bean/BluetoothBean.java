package com.example.xylogistics.bean;

/**
 * A Bluetooth printer chosen by the user, identified by its MAC address.
 */
public class BluetoothBean {

    private String address;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
