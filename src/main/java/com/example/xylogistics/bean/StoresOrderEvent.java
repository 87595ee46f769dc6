package com.example.xylogistics.bean;

/**
 * EventBus event about sale orders: code 0 an order was placed or saved, code 1 an order was changed
 * (reordered, cancelled, paid); the order list reloads on both. Code 2 also opens the order whose id
 * is the message.
 */
public class StoresOrderEvent {

    private int code;
    private String message;

    public StoresOrderEvent(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
