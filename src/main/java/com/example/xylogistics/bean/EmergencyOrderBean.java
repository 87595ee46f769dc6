/*
 * Holds a status code, an error string and a list of ResultEntity rows, each carrying one order's
 * id, address, origin, number, date, state, image, contact and type as given to its setters.
 * Accessors only store and return values, with no checks on null or format.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class EmergencyOrderBean {

    private int code;
    private String error;
    /**
     * Null until setResult is called; getResult returns the same list reference, so callers share
     * it with the bean.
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
     * Non-static inner class, so each row holds a reference to its enclosing EmergencyOrderBean
     * and must be created through one.
     */
    public class ResultEntity {

        /**
         * orderId and orderState are ints here and read 0 when never set, so a 0 cannot be told
         * apart from a missing value.
         */
        private int orderId;
        private String address;
        private String orderOrgin;
        private String saleNum;
        /**
         * orderDate is plain text; sorting or comparing orders by date requires parsing it first.
         */
        private String orderDate;
        private int orderState;
        private String shopImage;
        private String contactName;
        private String saleType;

        public void setAddress(String address) {
            this.address = address;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public void setOrderOrgin(String orderOrgin) {
            this.orderOrgin = orderOrgin;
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

        public String getAddress() {
            return address;
        }

        public int getOrderId() {
            return orderId;
        }

        public String getContactName() {
            return contactName;
        }

        public String getSaleType() {
            return saleType;
        }

        public String getShopImage() {
            return shopImage;
        }

        public String getOrderOrgin() {
            return orderOrgin;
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
