package com.example.xylogistics.bean;

/**
 * EventBus event: an emergency delivery order was created; the emergency order list reloads.
 */
public class EmergencyEvent {

    /** No subscriber reads the code or the message. */
    public EmergencyEvent(int code, String data) {
    }
}
