/*
 * Holds the search suggestions as a plain list of strings, null until setResult is called.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply of the search suggestions.
 */
public class SearchWordBean {

    private List<String> result;

    public List<String> getResult() {
        return result;
    }

    public void setResult(List<String> result) {
        this.result = result;
    }
}
