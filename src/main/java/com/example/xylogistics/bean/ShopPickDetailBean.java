/*
 * Holds a response made of an integer code, an error string and one ResultBean of shop, supplier,
 * order and pickup details. Both classes only store values: each getter returns its field and each
 * setter overwrites it, with no checks or conversion.
 */
package com.example.xylogistics.bean;

/**
 * code defaults to 0, and error and result default to null until set, so a caller reading
 * getResult() must handle null.
 */
public class ShopPickDetailBean {

    private int code;
    private String error;
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * ResultBean is static, unlike the nested types of the other beans. It can be created on its
     * own with new ShopPickDetailBean.ResultBean(), with no enclosing instance.
     */
    public static class ResultBean {

        private String address;
        /**
         * pickTime and orderDate are plain strings, not parsed dates, so their format is whatever
         * was stored.
         */
        private String pickTime;
        private String shopImage;
        private String shopContact;
        private String supplierTel;
        private String orderDate;
        private String categoryName;
        private String shopName;
        /**
         * shopLng and shopLat are text. Turning them into numbers is left to callers, and
         * Double.parseDouble throws NumberFormatException on non-numeric text and
         * NullPointerException on null.
         */
        private String shopLng;
        private String supplierContact;
        private String shopTel;
        private String orderNum;
        /**
         * zitiName, zitiTel and zitiId are reached through getZiti_name, getZiti_tel and
         * getZiti_id and their setters, so the accessor names differ from the field names.
         */
        private String zitiName;
        private String supplierName;
        /**
         * orderState is an int whose values are not interpreted here, and an unset value reads as
         * 0.
         */
        private int orderState;
        private String shopLat;
        private String zitiTel;
        private int zitiId;
        private String userName;
        private String otherTel;//其他联系人电话

        public String getOtherTel() {
            return otherTel;
        }

        public void setOtherTel(String otherTel) {
            this.otherTel = otherTel;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getShopLat() {
            return shopLat;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public String getZiti_tel() {
            return zitiTel;
        }

        public void setZiti_tel(String ziti_tel) {
            this.zitiTel = ziti_tel;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopLng() {
            return shopLng;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public String getSupplierContact() {
            return supplierContact;
        }

        public void setSupplierContact(String supplierContact) {
            this.supplierContact = supplierContact;
        }

        public String getShopTel() {
            return shopTel;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public int getZiti_id() {
            return zitiId;
        }

        public void setZiti_id(int ziti_id) {
            this.zitiId = ziti_id;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public String getZiti_name() {
            return zitiName;
        }

        public void setZiti_name(String ziti_name) {
            this.zitiName = ziti_name;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public int getOrderState() {
            return orderState;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPickTime() {
            return pickTime;
        }

        public void setPickTime(String pickTime) {
            this.pickTime = pickTime;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public String getShopContact() {
            return shopContact;
        }

        public void setShopContact(String shopContact) {
            this.shopContact = shopContact;
        }

        public String getSupplierTel() {
            return supplierTel;
        }

        public void setSupplierTel(String supplierTel) {
            this.supplierTel = supplierTel;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }
    }
}
