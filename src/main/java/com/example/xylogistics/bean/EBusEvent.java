package com.example.xylogistics.bean;

/**
 * EventBus event: a shop was created; code 0 reloads the shop list.
 */
public class EBusEvent {

    private int code;
    private String data;

    public EBusEvent(int code, String data) {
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
