package com.example.xylogistics.bean;

/**
 * One line of the same-sale-order check, sent as JSON: the product id.
 */
public class RequestSameSaleOrderBean {

    private String productId;

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
