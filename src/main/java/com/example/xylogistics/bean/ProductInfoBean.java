/*
 * Holds a barcode lookup reply: code and error give the outcome, and result is the single
 * ProductBean found, or null if never set.
 */
package com.example.xylogistics.bean;

/**
 * Reply of a product looked up by its barcode.
 */
public class ProductInfoBean {

    /**
     * Defaults to 0 when unset.
     */
    private int code;
    private String error;
    private ProductBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ProductBean getResult() {
        return result;
    }

    public void setResult(ProductBean result) {
        this.result = result;
    }
}
