package com.example.xylogistics.bean;

/**
 * EventBus event: a notice was read; code 0 refreshes the unread-notice badge.
 */
public class NotificationEvent {

    private int code;
    private String data;

    public NotificationEvent(int code, String data) {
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
