/*
 * Holds one decoded detail response: an integer status code, an error string and one nested
 * ResultEntity whose fields are plain values with paired accessors. No accessor checks or converts
 * anything, so each value comes back exactly as it was stored. A field that was never set reads as
 * null for strings, 0 for the int and 0.0 for the doubles. The outer object and its entity share
 * no state except the entity reference held in result.
 */
package com.example.xylogistics.bean;

public class StoreRejectedDetailBean {

    /**
     * Null until setResult is called. Nothing here creates a default entity, so callers reading
     * nested fields through getResult must handle null.
     */
    private ResultEntity result;
    /**
     * Plain int, so a response without a code reads as 0 and cannot be told apart from an explicit
     * 0.
     */
    private int code;
    private String error;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * Returns the stored entity reference itself, so changes made through it are seen by every
     * holder of this bean.
     */
    public ResultEntity getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    /**
     * Declared as a non-static inner class, so code that constructs one needs an enclosing
     * instance, as in outer.new ResultEntity(). Its setters store each argument as given, with no
     * range or format check.
     */
    public class ResultEntity {
        private String inName;
        private String inCategory;
        private String inTel;
        private String checkName;
        private String checkCategory;
        private String checkTel;
        private String otherTel;
        private String supplierName;
        private String storName;
        private String carName;
        private String storTel;
        private String shopImage;
        /**
         * carWeight and carVolume are doubles that read 0.0 when unset. Nothing in this code fixes
         * their units.
         */
        private double carWeight;
        private String shopName;
        private String orderNum;
        private String shopAddress;
        /**
         * The only int field in the entity. An unset state reads 0, which a caller cannot
         * distinguish from a real state of 0.
         */
        private int orderState;
        private String carNumber;
        private String shopTel;
        private double carVolume;
        /**
         * Coordinates are kept as strings. A caller that needs numbers must parse them and handle
         * null or non-numeric text itself.
         */
        private String shopLng;
        private String shopContact;
        private String supplierTel;
        private String shopLat;
        private String supplierContact;
        /**
         * orderDate is text; nothing here parses it or checks its format.
         */
        private String orderDate;
        private String storCategory;
        /**
         * Stored verbatim. The class places no limit on its length or content.
         */
        private String refuseReason;

        public String getOtherTel() {
            return otherTel;
        }

        public void setOtherTel(String otherTel) {
            this.otherTel = otherTel;
        }

        public String getRefuseReason() {
            return refuseReason;
        }

        public void setRefuseReason(String refuseReason) {
            this.refuseReason = refuseReason;
        }

        public String getInName() {
            return inName;
        }

        public void setInName(String inName) {
            this.inName = inName;
        }

        public String getInCategory() {
            return inCategory;
        }

        public void setInCategory(String inCategory) {
            this.inCategory = inCategory;
        }

        public String getInTel() {
            return inTel;
        }

        public void setInTel(String inTel) {
            this.inTel = inTel;
        }

        public String getCheckName() {
            return checkName;
        }

        public void setCheckName(String checkName) {
            this.checkName = checkName;
        }

        public String getCheckCategory() {
            return checkCategory;
        }

        public void setCheckCategory(String checkCategory) {
            this.checkCategory = checkCategory;
        }

        public String getCheckTel() {
            return checkTel;
        }

        public void setCheckTel(String checkTel) {
            this.checkTel = checkTel;
        }

        /**
         * Setters from here on come before their getters. Each is a single assignment, so the
         * order of set calls never matters and a later call overwrites an earlier one.
         */
        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public void setStorName(String storName) {
            this.storName = storName;
        }

        public void setCarName(String carName) {
            this.carName = carName;
        }

        public void setStorTel(String storTel) {
            this.storTel = storTel;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public void setCarWeight(double carWeight) {
            this.carWeight = carWeight;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public void setCarVolume(double carVolume) {
            this.carVolume = carVolume;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public void setShopContact(String shopContact) {
            this.shopContact = shopContact;
        }

        public void setSupplierTel(String supplierTel) {
            this.supplierTel = supplierTel;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public void setSupplierContact(String supplierContact) {
            this.supplierContact = supplierContact;
        }

        public void setOrderDate(String orderDate) {
            this.orderDate = orderDate;
        }

        public void setStorCategory(String storCategory) {
            this.storCategory = storCategory;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public String getStorName() {
            return storName;
        }

        public String getCarName() {
            return carName;
        }

        public String getStorTel() {
            return storTel;
        }

        public String getShopImage() {
            return shopImage;
        }

        public double getCarWeight() {
            return carWeight;
        }

        public String getShopName() {
            return shopName;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public int getOrderState() {
            return orderState;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getShopTel() {
            return shopTel;
        }

        public double getCarVolume() {
            return carVolume;
        }

        public String getShopLng() {
            return shopLng;
        }

        public String getShopContact() {
            return shopContact;
        }

        public String getSupplierTel() {
            return supplierTel;
        }

        public String getShopLat() {
            return shopLat;
        }

        public String getSupplierContact() {
            return supplierContact;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public String getStorCategory() {
            return storCategory;
        }
    }
}
