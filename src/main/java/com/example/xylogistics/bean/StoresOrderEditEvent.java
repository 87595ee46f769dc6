package com.example.xylogistics.bean;

/**
 * EventBus event: a saved sale order was edited; the saved order list reloads.
 */
public class StoresOrderEditEvent {

    /** No subscriber reads the code or the message. */
    public StoresOrderEditEvent(int code, String data) {
    }
}
