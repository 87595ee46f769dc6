package com.example.xylogistics.bean;

/**
 * EventBus event: a shop was created; code 0 reloads the shop list.
 */
public class EBusEvent {

    private int code;

    /** No subscriber reads the message. */
    public EBusEvent(int code, String data) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
