/*
 * Holds the login reply as plain objects: code and error report the outcome, and result carries
 * the user, whose fields are all strings read through getResult() once the reply is filled in.
 * Nothing here checks values or keeps state beyond the fields.
 */
package com.example.xylogistics.bean;

/**
 * Reply of the login.
 */
public class LoginInfoBean {

    /**
     * Defaults to 0 when never set, because it is a primitive int.
     */
    private int code;
    private String error;
    /**
     * Null until set, so getResult() must be checked before reading any user field.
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
     * The logged-in user. userType: 2 shop, 3 driver, 4 salesman. token identifies the user on later requests.
     * storLng/storLat/storName describe the user's home warehouse.
     */
    public static class ResultBean {

        private String userName;
        /**
         * A string, so the role test is "3".equals(userType) for a driver; comparing with == would
         * compare references.
         */
        private String userType;
        private String userId;
        private String token;
        private String userKey;
        /**
         * storLng and storLat are text and must be parsed, for example with Double.parseDouble,
         * before they can serve as map coordinates; a null or empty value throws on parsing.
         */
        private String storLng;
        private String storLat;
        private String storName;
        private String supplierKind;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUserKey() {
            return userKey;
        }

        public void setUserKey(String userKey) {
            this.userKey = userKey;
        }

        public String getStorLng() {
            return storLng;
        }

        public void setStorLng(String storLng) {
            this.storLng = storLng;
        }

        public String getStorLat() {
            return storLat;
        }

        public void setStorLat(String storLat) {
            this.storLat = storLat;
        }

        public String getStorName() {
            return storName;
        }

        public void setStorName(String storName) {
            this.storName = storName;
        }

        public String getSupplierKind() {
            return supplierKind;
        }

        public void setSupplierKind(String supplierKind) {
            this.supplierKind = supplierKind;
        }
    }
}
