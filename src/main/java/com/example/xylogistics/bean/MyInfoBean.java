/*
 * Holds the salesman's own information reply as plain objects: code and error describe the
 * outcome, and result, when set, carries three strings.
 */
package com.example.xylogistics.bean;

/**
 * Reply of the salesman's own information.
 */
public class MyInfoBean {

    /**
     * Defaults to 0 if the reply never sets it.
     */
    private int code;
    private String error;
    /**
     * Null until set; check it before calling getUserIcon or the other getters.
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
     * Avatar URL, contact name and supplier name.
     */
    public static class ResultBean {

        /**
         * userIcon is a URL string kept as given; nothing here checks that it is well formed or
         * non-empty.
         */
        private String userIcon;
        private String userContact;
        private String userSupplier;

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getUserContact() {
            return userContact;
        }

        public void setUserContact(String userContact) {
            this.userContact = userContact;
        }

        public String getUserSupplier() {
            return userSupplier;
        }

        public void setUserSupplier(String userSupplier) {
            this.userSupplier = userSupplier;
        }
    }
}
