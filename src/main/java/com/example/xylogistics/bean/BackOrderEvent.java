package com.example.xylogistics.bean;

/**
 * EventBus event: a back order was created or cancelled; the back order list reloads.
 */
public class BackOrderEvent {

    /** No subscriber reads the code or the message. */
    public BackOrderEvent(int code, String data) {
    }
}
