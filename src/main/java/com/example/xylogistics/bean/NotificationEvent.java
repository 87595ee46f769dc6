package com.example.xylogistics.bean;

/**
 * EventBus event: a notice was read; code 0 refreshes the unread-notice badge.
 */
public class NotificationEvent {

    private int code;

    /** No subscriber reads the message. */
    public NotificationEvent(int code, String data) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
