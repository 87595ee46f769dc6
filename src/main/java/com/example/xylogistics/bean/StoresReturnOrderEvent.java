package com.example.xylogistics.bean;

/**
 * EventBus event: a return order was created; the return order list reloads.
 */
public class StoresReturnOrderEvent {

    /** No subscriber reads the code or the message. */
    public StoresReturnOrderEvent(int code, String data) {
    }
}
