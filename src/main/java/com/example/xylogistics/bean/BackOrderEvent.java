package com.example.xylogistics.bean;

/**
 * EventBus event: a back order was created or cancelled; the back order list reloads.
 */
public class BackOrderEvent {

    private int code;
    private String data;

    public BackOrderEvent(int code, String data) {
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
