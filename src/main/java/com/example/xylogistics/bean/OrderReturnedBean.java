/*
 * Wraps an int code, a String error and a list of ResultEntity records, each holding order
 * identity, shop, amount and state fields. Values are only stored and returned by the accessors,
 * with no checks, and the list passed to setResult is kept as that same object.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class OrderReturnedBean {

    private int code;
    private String error;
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
     * A non-static inner class, so creating one needs an enclosing OrderReturnedBean, as in
     * outer.new ResultEntity().
     */
    public class ResultEntity {

        private String orderId;
        private String orderKind;
        /**
         * The accessors keep the same spelling, getOrderOrgin and setOrderOrgin, so a rename has
         * to change the field and both accessors together.
         */
        private String orderOrgin;
        private String shopName;
        private String shopId;
        private String shopAddress;
        /**
         * saleNum, money, saleType and deliveryType are Strings here, while
         * ExistingOrderBean.ResultEntity keeps saleNum, saleType and deliveryType as ints. Values
         * moved between the two types need conversion, and parsing can fail on null or non-numeric
         * text.
         */
        private String saleNum;
        private String orderDate;
        /**
         * orderState is the only int in this record and reads 0 until setOrderState is called, so
         * an unset state looks like state 0.
         */
        private int orderState;
        private String deliveryType;
        private String money;
        private String saleType;
        private String shopImage;

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(String deliveryType) {
            this.deliveryType = deliveryType;
        }


        public String getOrderKind() {
            return orderKind;
        }

        public void setOrderKind(String orderKind) {
            this.orderKind = orderKind;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setOrderOrgin(String orderOrgin) {
            this.orderOrgin = orderOrgin;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public void setSaleNum(String saleNum) {
            this.saleNum = saleNum;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getOrderOrgin() {
            return orderOrgin;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getSaleNum() {
            return saleNum;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public int getOrderState() {
            return orderState;
        }
    }
}
