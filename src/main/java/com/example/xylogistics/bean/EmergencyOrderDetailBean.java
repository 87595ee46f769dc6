/*
 * Holds a status code, an error string and a single ResultEntity, not a list, describing one order
 * in detail: shop, supplier, car and several named groups of people with their tel, category and
 * date text. Every accessor only stores or returns its value, so the object is a passive record
 * that callers read field by field.
 */
package com.example.xylogistics.bean;

public class EmergencyOrderDetailBean {

    /**
     * Null until setResult is called, so callers must check it before reading any detail value
     * through getResult.
     */
    private ResultEntity result;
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
     * Non-static inner class: each ResultEntity keeps a reference to its EmergencyOrderDetailBean
     * and can only be created through one.
     */
    public class ResultEntity {

        /**
         * Most values are text, dates and phone numbers included, so no format is enforced; an
         * empty or malformed value is stored exactly as given.
         */
        private String pickTime;
        /**
         * Fields sharing a prefix, such as countermanName, countermanTel, countermanDate and
         * countermanCategory, and likewise the over, put, stor, supplier and shop groups, are
         * independent fields; nothing links members of a group, so each must be set on its own.
         */
        private String countermanName;
        private String overCategory;
        private String supplierTel;
        private String overTel;
        private String countermanDate;
        private String shopAddress;
        private String overName;
        /**
         * shopLat and shopLng are text, not numbers; they must be parsed before any numeric use,
         * and a null in either leaves the location incomplete.
         */
        private String shopLat;
        private String putCDate;
        private String shopTel;
        private String storCategory;
        private String supplierContact;
        /**
         * orderState, carWeight and carVolume are the only int fields; each reads 0 when never
         * set, which looks the same as a real zero.
         */
        private int orderState;
        private String storTel;
        private String putInfo;
        private String orderNum;
        private String putTel;
        private String carNumber;
        private String overWDate;
        private String storName;
        private String countermanTel;
        private String shopImage;
        private String shopLng;
        private String supplierName;
        private String carName;
        private String shopName;
        private String putCategory;
        /**
         * carWeight and carVolume are ints, so fractional amounts cannot be held; a value such as
         * 2.5 has to be rounded by the caller before setCarWeight or setCarVolume.
         */
        private int carWeight;
        private int carVolume;
        private String shopContact;
        private String countermanCategory;
        private String putPerson;

        /**
         * Setters appear in an order unrelated to the field order; each assigns exactly one field,
         * so the order in which callers invoke them does not matter.
         */
        public void setCarName(String carName) {
            this.carName = carName;
        }

        public void setStorTel(String storTel) {
            this.storTel = storTel;
        }

        public void setPutTel(String putTel) {
            this.putTel = putTel;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public void setOrderState(int orderState) {
            this.orderState = orderState;
        }

        public void setCarVolume(int carVolume) {
            this.carVolume = carVolume;
        }

        public void setPutCategory(String putCategory) {
            this.putCategory = putCategory;
        }

        public void setOverTel(String overTel) {
            this.overTel = overTel;
        }

        public void setPutCDate(String putCDate) {
            this.putCDate = putCDate;
        }

        public void setCountermanName(String countermanName) {
            this.countermanName = countermanName;
        }

        public void setStorName(String storName) {
            this.storName = storName;
        }

        public void setSupplierName(String supplierName) {
            this.supplierName = supplierName;
        }

        public void setPickTime(String pickTime) {
            this.pickTime = pickTime;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public void setCarWeight(int carWeight) {
            this.carWeight = carWeight;
        }

        public void setCountermanTel(String countermanTel) {
            this.countermanTel = countermanTel;
        }

        public void setOverWDate(String overWDate) {
            this.overWDate = overWDate;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public void setPutPerson(String putPerson) {
            this.putPerson = putPerson;
        }

        public void setOverCategory(String overCategory) {
            this.overCategory = overCategory;
        }

        public void setCountermanCategory(String countermanCategory) {
            this.countermanCategory = countermanCategory;
        }

        public void setOverName(String overName) {
            this.overName = overName;
        }

        public void setShopContact(String shopContact) {
            this.shopContact = shopContact;
        }

        public void setPutInfo(String putInfo) {
            this.putInfo = putInfo;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public void setSupplierTel(String supplierTel) {
            this.supplierTel = supplierTel;
        }

        public void setSupplierContact(String supplierContact) {
            this.supplierContact = supplierContact;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public void setStorCategory(String storCategory) {
            this.storCategory = storCategory;
        }

        public void setCountermanDate(String countermanDate) {
            this.countermanDate = countermanDate;
        }

        /**
         * Getters return stored values directly; since String and int values cannot be changed in
         * place, reading one field never alters this record.
         */
        public String getCarName() {
            return carName;
        }

        public String getStorTel() {
            return storTel;
        }

        public String getPutTel() {
            return putTel;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public int getOrderState() {
            return orderState;
        }

        public int getCarVolume() {
            return carVolume;
        }

        public String getPutCategory() {
            return putCategory;
        }

        public String getOverTel() {
            return overTel;
        }

        public String getPutCDate() {
            return putCDate;
        }

        public String getCountermanName() {
            return countermanName;
        }

        public String getStorName() {
            return storName;
        }

        public String getSupplierName() {
            return supplierName;
        }

        public String getPickTime() {
            return pickTime;
        }

        public String getShopImage() {
            return shopImage;
        }

        public int getCarWeight() {
            return carWeight;
        }

        public String getCountermanTel() {
            return countermanTel;
        }

        public String getOverWDate() {
            return overWDate;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getShopTel() {
            return shopTel;
        }

        public String getPutPerson() {
            return putPerson;
        }

        public String getOverCategory() {
            return overCategory;
        }

        public String getCountermanCategory() {
            return countermanCategory;
        }

        public String getOverName() {
            return overName;
        }

        public String getShopContact() {
            return shopContact;
        }

        public String getPutInfo() {
            return putInfo;
        }

        public String getShopLng() {
            return shopLng;
        }

        public String getSupplierTel() {
            return supplierTel;
        }

        public String getSupplierContact() {
            return supplierContact;
        }

        public String getShopLat() {
            return shopLat;
        }

        public String getStorCategory() {
            return storCategory;
        }

        public String getCountermanDate() {
            return countermanDate;
        }
    }
}
