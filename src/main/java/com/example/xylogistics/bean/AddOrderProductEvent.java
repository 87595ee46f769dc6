package com.example.xylogistics.bean;

/**
 * EventBus event: products chosen on the product picker, as the JSON of a {@code List<ProductBean>} in data.
 * Code 0 replaces the selection of the return or emergency order form.
 */
public class AddOrderProductEvent {

    private int code;
    private String data;

    public AddOrderProductEvent(int code, String data) {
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
