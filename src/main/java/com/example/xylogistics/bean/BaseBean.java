package com.example.xylogistics.bean;

/**
 * The reply envelope {"code":0,"error":"","result":...}; code 0 means success, otherwise error
 * holds the message. T is the type of result.
 */
public class BaseBean<T> {

    private int code;
    private String error;
    private T result;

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

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}
