package com.example.xylogistics.bean;

/**
 * EventBus event: a return order was created; the return order list reloads.
 */
public class StoresReturnOrderEvent {

    private int code;
    private String data;

    public StoresReturnOrderEvent(int code, String data) {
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
