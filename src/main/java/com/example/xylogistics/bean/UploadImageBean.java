/*
 * Holds an image upload reply: code and error give the outcome, and result carries the stored
 * path, reached as getResult().getPath().
 */
package com.example.xylogistics.bean;

/**
 * Reply of an image upload.
 */
public class UploadImageBean {

    private int code;
    private String error;
    /**
     * Null until set, so check it before calling getPath.
     */
    private ResultBean result;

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

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The URL under which the image is kept.
     */
    public static class ResultBean {

        /**
         * path is kept as the string given, with no check that it is a valid URL.
         */
        private String path;

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
