package com.example.xylogistics.bean;

/**
 * EventBus event: a saved sale order was edited; the saved order list reloads.
 */
public class StoresOrderEditEvent {

    private int code;
    private String data;

    public StoresOrderEditEvent(int code, String data) {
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
