/*
 * Carries an int code, a String error and a list of ResultEntity records whose fields describe a
 * distribution entry together with a shop name, an image and two position strings. Data moves only
 * through plain setters and getters with no checks or conversion. The result list is kept by
 * reference, so the bean shares it with whoever set it.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class MyDriverSaleOrderBean {

    private int code;
    private String error;
    /**
     * Null until setResult runs; getResult returns that same list object, so edits made through
     * the returned list change this bean.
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
     * A non-static inner class, so every instance needs an enclosing MyDriverSaleOrderBean and is
     * created as outer.new ResultEntity().
     */
    public class ResultEntity {

        private int distrCustom;
        private String distrAddress;
        private String distrCDate;
        private int distrId;
        /**
         * distrMilea reads 0.0 and the int fields around it read 0 when never set, so none of them
         * can show that a value is missing rather than zero.
         */
        private double distrMilea;
        private int distrNum;
        /**
         * shop_Lng and shop_Lat are Strings, so numeric use needs parsing, which fails on null or
         * non-numeric text. The underscore carries into the accessors getShop_Lng and getShop_Lat,
         * and the bean property names follow that spelling.
         */
        private String shop_Lng;
        /**
         * putState and payState are bare ints with no range check, so any value passed to their
         * setters is stored as is.
         */
        private int putState;
        private String distrVolume;
        private String shopName;
        private String shop_Lat;
        private String distrOrigin;


        private int payState;
        private String shopImage;

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public int getPayState() {
            return payState;
        }

        public void setPayState(int payState) {
            this.payState = payState;
        }

        public void setDistrCustom(int distrCustom) {
            this.distrCustom = distrCustom;
        }

        public void setDistrAddress(String distrAddress) {
            this.distrAddress = distrAddress;
        }

        public void setDistrCDate(String distrCDate) {
            this.distrCDate = distrCDate;
        }

        public void setDistrId(int distrId) {
            this.distrId = distrId;
        }

        public void setDistrMilea(double distrMilea) {
            this.distrMilea = distrMilea;
        }

        public void setDistrNum(int distrNum) {
            this.distrNum = distrNum;
        }

        public void setShop_Lng(String shop_Lng) {
            this.shop_Lng = shop_Lng;
        }

        public void setPutState(int putState) {
            this.putState = putState;
        }

        public void setDistrVolume(String distrVolume) {
            this.distrVolume = distrVolume;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShop_Lat(String shop_Lat) {
            this.shop_Lat = shop_Lat;
        }

        public void setDistrOrigin(String distrOrigin) {
            this.distrOrigin = distrOrigin;
        }

        public int getDistrCustom() {
            return distrCustom;
        }

        public String getDistrAddress() {
            return distrAddress;
        }

        public String getDistrCDate() {
            return distrCDate;
        }

        public int getDistrId() {
            return distrId;
        }

        public double getDistrMilea() {
            return distrMilea;
        }

        public int getDistrNum() {
            return distrNum;
        }

        public String getShop_Lng() {
            return shop_Lng;
        }

        public int getPutState() {
            return putState;
        }

        public String getDistrVolume() {
            return distrVolume;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShop_Lat() {
            return shop_Lat;
        }

        public String getDistrOrigin() {
            return distrOrigin;
        }
    }
}
