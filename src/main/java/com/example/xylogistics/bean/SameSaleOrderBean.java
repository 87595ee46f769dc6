package com.example.xylogistics.bean;

/**
 * A sale order of the same shop that holds the same products: its id and its order number.
 */
public class SameSaleOrderBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
