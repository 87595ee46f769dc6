package com.example.xylogistics.bean;

/**
 * EventBus event: a printer was chosen, data is the JSON of a BluetoothBean; code 0 connects to it.
 */
public class BluetoothEvent {

    private int code;
    private String data;

    public BluetoothEvent(int code, String data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
