/*
 * Holds a list reply of ProductBean items with code and error; the result list is stored and
 * returned as the same reference, not copied.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply holding a list of products.
 */
public class ProductResultListBean {

    private int code;
    private String error;
    /**
     * Null until set, so check for null before size.
     */
    private List<ProductBean> result;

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

    public List<ProductBean> getResult() {
        return result;
    }

    public void setResult(List<ProductBean> result) {
        this.result = result;
    }
}
