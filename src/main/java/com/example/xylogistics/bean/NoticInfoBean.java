/*
 * Holds the unread-notice reply: code, error and a result whose only field is the int flag.
 */
package com.example.xylogistics.bean;

/**
 * Reply of the unread notice check.
 */
public class NoticInfoBean {

    private int code;
    private String error;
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
     * flag 0: no unread notice.
     */
    public static class ResultBean {

        /**
         * A primitive int defaults to 0, so a reply that never sets flag reads the same as no
         * unread notice.
         */
        private int flag;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }
}
