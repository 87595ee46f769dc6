/*
 * Holds a decoded list response of orders: a status code and a list of ResultBean rows, with no
 * error string field. Each row stores order, payment, shop and contact values verbatim. Amounts
 * such as amountTotal, balanceTotal, editAmountTotal and smallMoney are strings, and nothing here
 * relates them to each other.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class StoresOrderListBean {

    /**
     * Reads 0 when never set.
     */
    private int code;
    /**
     * Null until set. The getter returns the stored list itself, so changes made through it affect
     * this bean.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so rows can be built without an outer instance.
     */
    public static class ResultBean {
        private String orderId;
        private String productKind;
        private String amountTotal;
        /**
         * payState, isBack and customState are strings. Checks against them are text comparisons,
         * and a null value must be handled before calling equals on it.
         */
        private String payState;
        private String orderOrgin;
        /**
         * Kept as text; no date parsing or format check happens here.
         */
        private String orderDate;
        private String orderKind;
        private String shopImage;
        private String balanceTotal;
        private String shopName;
        private String shopAddress;
        private String isBack;
        private String smallMoney;
        /**
         * Sits alongside amountTotal, but neither setter updates the other.
         */
        private String editAmountTotal;
        private String contactName;
        private String floorKind;
        /**
         * The only int in the row. An unset value reads 0, the same as an explicit 0.
         */
        private int deliveryType;

        /**
         * Separate from the other fields but behaves like them: a plain string with paired
         * accessors.
         */
        private String customState;

        public int getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(int deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getFloorKind() {
            return floorKind;
        }

        public void setFloorKind(String floorKind) {
            this.floorKind = floorKind;
        }

        public String getEditAmountTotal() {
            return editAmountTotal;
        }

        public void setEditAmountTotal(String editAmountTotal) {
            this.editAmountTotal = editAmountTotal;
        }

        public String getSmallMoney() {
            return smallMoney;
        }

        public void setSmallMoney(String smallMoney) {
            this.smallMoney = smallMoney;
        }

        public String getIsBack() {
            return isBack;
        }

        public void setIsBack(String isBack) {
            this.isBack = isBack;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getOrderKind() {
            return orderKind;
        }

        public void setOrderKind(String orderKind) {
            this.orderKind = orderKind;
        }

        public String getProductKind() {
            return productKind;
        }

        public void setProductKind(String productKind) {
            this.productKind = productKind;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public String getContactName() {
            return contactName;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public String getPayState() {
            return payState;
        }

        public void setPayState(String payState) {
            this.payState = payState;
        }

        public String getOrderOrgin() {
            return orderOrgin;
        }

        public void setOrderOrgin(String orderOrgin) {
            this.orderOrgin = orderOrgin;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getBalanceTotal() {
            return balanceTotal;
        }

        public void setBalanceTotal(String balanceTotal) {
            this.balanceTotal = balanceTotal;
        }

        public String getCustomState() {
            return customState;
        }

        public void setCustomState(String customState) {
            this.customState = customState;
        }
    }
}
