/*
 * Holds one ResultEntity, not a list, under the same int code and String error envelope. That
 * entity gathers the party, vehicle, shop and order fields of a single record, along with a list
 * of image strings. All members are plain stored values set and read through accessors, with no
 * validation, no defaults beyond the language's and no links between fields. Some fields are
 * declared after the methods that use them, which Java allows because field order inside a class
 * does not affect access.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class OrderReturnDetailBean {

    private int code;
    private String error;
    /**
     * A single object rather than a list, so callers read fields directly off getResult and must
     * handle null when setResult was never called.
     */
    private ResultEntity result;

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
     * A non-static inner class, so an instance exists only with an enclosing
     * OrderReturnDetailBean, created as outer.new ResultEntity().
     */
    public class ResultEntity {

        private String carName;
        /**
         * The telephone fields and the date fields (putCDate, overWDate, countermanDate) are
         * Strings stored exactly as given, so no format is enforced on any of them here.
         */
        private String storTel;
        private String putTel;
        private String orderNum;
        private String shopName;
        private String shopAddress;
        /**
         * orderState is an int that reads 0 until it is set, so an unset state cannot be told
         * apart from a state of 0.
         */
        private int orderState;
        /**
         * carVolume and carWeight are binary doubles that read 0.0 when unset; a decimal such as
         * 0.1 is stored only approximately, so exact equality checks on them can miss.
         */
        private double carVolume;
        private String putCategory;
        private String overTel;
        private String putCDate;
        private String countermanName;
        private String storName;
        private String supplierName;
        private double carWeight;
        private String countermanTel;
        private String overWDate;
        private String carNumber;
        private String shopTel;
        private String putPerson;
        /**
         * overCategory, countermanCategory, putCategory and storCategory are free-text Strings,
         * and this class defines no fixed set of allowed values for them.
         */
        private String overCategory;
        private String countermanCategory;
        private String overName;
        private String shopContact;
        private String putInfo;
        private String supplierTel;
        private String supplierContact;
        private String storCategory;
        private String countermanDate;

        /**
         * deliveryType and orderType are Strings here, whereas ExistingOrderBean.ResultEntity
         * keeps deliveryType as an int, so code that moves a value between the two must convert
         * it.
         */
        private String deliveryType;
        private String orderType;
        /**
         * Stored and returned by reference with no copy, so the list handed to setImageList is the
         * same list that getImageList returns; it stays null, not empty, until set.
         */
        private List<String> imageList;
        private String orderKind;
        private String driverTel;
        private String reason;
        private String auditComment;

        public String getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(String deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public List<String> getImageList() {
            return imageList;
        }

        public void setImageList(List<String> imageList) {
            this.imageList = imageList;
        }

        public String getOrderKind() {
            return orderKind;
        }

        public void setOrderKind(String orderKind) {
            this.orderKind = orderKind;
        }

        public String getDriverTel() {
            return driverTel;
        }

        public void setDriverTel(String driverTel) {
            this.driverTel = driverTel;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getAuditComment() {
            return auditComment;
        }

        public void setAuditComment(String auditComment) {
            this.auditComment = auditComment;
        }

        /**
         * Reads otherTel, whose field is declared further down; field declaration order makes no
         * difference to methods in Java.
         */
        public String getOtherTel() {
            return otherTel;
        }

        public void setOtherTel(String otherTel) {
            this.otherTel = otherTel;
        }

        /**
         * A second group of String fields. shopLng and shopLat are text, so numeric use needs
         * parsing that fails on null or non-numeric values.
         */
        private String otherTel;
        private String pickTime;
        private String shopLng;
        private String shopLat;
        private String shopImage;

        public String getPickTime() {
            return pickTime;
        }

        public void setPickTime(String pickTime) {
            this.pickTime = pickTime;
        }

        public String getShopLng() {
            return shopLng;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public String getShopLat() {
            return shopLat;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        /**
         * Each setter from here on only assigns, with no trimming, null check or range check, so
         * whatever the caller passes is exactly what the matching getter later returns.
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

        public void setCarVolume(double carVolume) {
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

        public void setCarWeight(double carWeight) {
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

        public void setSupplierTel(String supplierTel) {
            this.supplierTel = supplierTel;
        }

        public void setSupplierContact(String supplierContact) {
            this.supplierContact = supplierContact;
        }

        public void setStorCategory(String storCategory) {
            this.storCategory = storCategory;
        }

        public void setCountermanDate(String countermanDate) {
            this.countermanDate = countermanDate;
        }

        /**
         * Getters return the stored field directly. Strings are immutable, so no caller can change
         * this record through them, unlike the mutable list returned by getImageList.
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

        public double getCarVolume() {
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

        public double getCarWeight() {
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

        public String getSupplierTel() {
            return supplierTel;
        }

        public String getSupplierContact() {
            return supplierContact;
        }

        public String getStorCategory() {
            return storCategory;
        }

        public String getCountermanDate() {
            return countermanDate;
        }
    }
}
