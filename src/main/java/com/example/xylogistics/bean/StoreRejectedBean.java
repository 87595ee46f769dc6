/*
 * Holds a response whose result is a list of ResultEntity rows, next to an integer code and an
 * error string. Each row carries order numbers, a refuse count and total, a type, a shop name and
 * image, a date and an integer state. The classes have only getters and setters.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class StoreRejectedBean {
    private int code;
    private String error;
    /**
     * result is a list here, unlike the single result object in the other beans. It stays null
     * until setResult runs, so a caller must handle both null and an empty list.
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
     * This is an inner, non-static class, so rows need an enclosing StoreRejectedBean instance to
     * be created.
     */
    public class ResultEntity {

        private String refuseOrderNum;
        private String saleOrderNum;
        /**
         * refuseNum and orderId are strings even though orderState is an int. refuseTotal is
         * reached through getRefuse_total and setRefuse_total.
         */
        private String refuseNum;
        private String orderId;
        private String refuseTotal;
        private String refuseType;
        private String shopImage;
        private String shopName;
        private String orderDate;
        /**
         * An unset orderState reads as the int default 0.
         */
        private int orderState;

        public void setRefuseOrderNum(String refuseOrderNum) {
            this.refuseOrderNum = refuseOrderNum;
        }

        public void setSaleOrderNum(String saleOrderNum) {
            this.saleOrderNum = saleOrderNum;
        }

        public void setRefuseNum(String refuseNum) {
            this.refuseNum = refuseNum;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setRefuse_total(String refuse_total) {
            this.refuseTotal = refuse_total;
        }

        public void setRefuseType(String refuseType) {
            this.refuseType = refuseType;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public String getRefuseOrderNum() {
            return refuseOrderNum;
        }

        public String getSaleOrderNum() {
            return saleOrderNum;
        }

        public String getRefuseNum() {
            return refuseNum;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getRefuse_total() {
            return refuseTotal;
        }

        public String getRefuseType() {
            return refuseType;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getShopName() {
            return shopName;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public int getOrderState() {
            return orderState;
        }
    }

}
