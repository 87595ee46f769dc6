package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply of the search suggestions.
 */
public class SearchWordBean {

    private int code;
    private String error;
    private List<String> result;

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

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }
}
