/*
 * Holds a decoded list response of shop entries. Each ResultEntity carries identity, contact,
 * location and display fields stored as given. Values pass in through setters and come back out
 * unchanged. Nothing here parses the coordinate or distance strings or filters the list.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class StoresListBean {

    /**
     * Null until set. An absent list is not turned into an empty one, so callers must check before
     * iterating.
     */
    private List<ResultEntity> result;
    private int code;
    private String error;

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
     * Non-static inner class, so code that creates one directly needs an enclosing StoresListBean
     * instance.
     */
    public class ResultEntity {

        private String shopTel;
        private String shopName;
        private String shopContact;
        private String shopLng;
        private String shopId;
        private String shopAddress;
        private String shopLat;
        /**
         * Reached through getRelate_flag and setRelate_flag, so its accessor-derived property name
         * differs from the field name.
         */
        private String relateFlag;
        /**
         * The only int here; it reads 0 when never set.
         */
        private int gpsState;
        private String shopImage;
        private String type;
        /**
         * distance is text, so sorting it as a string would put "10" before "9". Numeric ordering
         * needs parsing first.
         */
        private String distance;

        public String getRelate_flag() {
            return relateFlag;
        }

        public void setRelate_flag(String relate_flag) {
            this.relateFlag = relate_flag;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopContact(String shopContact) {
            this.shopContact = shopContact;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public void setGpsState(int gpsState) {
            this.gpsState = gpsState;
        }

        public String getShopTel() {
            return shopTel;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopContact() {
            return shopContact;
        }

        public String getShopLng() {
            return shopLng;
        }

        public String getShopId() {
            return shopId;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public String getShopLat() {
            return shopLat;
        }

        public int getGpsState() {
            return gpsState;
        }
    }
}
