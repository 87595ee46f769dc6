package com.example.xylogistics.bean;

/**
 * EventBus event: an emergency delivery order was created; the emergency order list reloads.
 */
public class EmergencyEvent {

    private int code;
    private String data;

    public EmergencyEvent(int code, String data) {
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
