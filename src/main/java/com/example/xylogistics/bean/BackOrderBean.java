/*
 * Holds a status code, an error string and a list of ResultEntity rows, each row a flat set of
 * order, shop and address values behind plain setters and getters. Nothing is computed or checked:
 * each setter stores its argument as given, including null, and each getter hands back the stored
 * value. ResultEntity is a non-static inner class, so a row can only be created through an
 * existing BackOrderBean instance.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class BackOrderBean {

    private int code;
    private String error;
    /**
     * Null until setResult is called; getResult returns this same list reference, so edits made
     * through the returned list change the bean's contents.
     */
    private List<ResultEntity> result;

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    /**
     * Non-static, so each instance keeps a hidden reference to the BackOrderBean that created it,
     * and a plain "new ResultEntity()" only compiles inside the outer class or as outer.new
     * ResultEntity().
     */
    public class ResultEntity {

        private String orderName;
        private String orderId;
        /**
         * The total is kept as text, so callers must parse it before doing arithmetic or
         * comparisons.
         */
        private String amountTotal;
        private String productKind;
        /**
         * stateId is an int while orderState is a String; the two are stored independently and
         * nothing here keeps them consistent, and an unset stateId reads as 0.
         */
        private int stateId;
        private String orderState;
        private String shopImage;
        private String shopName;
        private String addressStreet;
        private String createDate;

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getAddressStreet() {
            return addressStreet;
        }

        public void setAddressStreet(String addressStreet) {
            this.addressStreet = addressStreet;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public void setProductKind(String productKind) {
            this.productKind = productKind;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public void setStateId(int stateId) {
            this.stateId = stateId;
        }

        public String getOrderName() {
            return orderName;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public String getProductKind() {
            return productKind;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getShopName() {
            return shopName;
        }

        public String getCreateDate() {
            return createDate;
        }

        public int getStateId() {
            return stateId;
        }
    }
}
