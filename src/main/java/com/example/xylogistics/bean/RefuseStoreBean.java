/*
 * Models a server response about one store, with an int code, an error string and a ResultBean.
 * The ResultBean holds the shop's details (name, contacts, address, postcode, icon and location)
 * together with data about a correction request: who made it, when, what category and why, plus
 * the old address. Every value is a String except shopSex, and all are plain getter and setter
 * pairs. Coordinates, dates and categories arrive as text, so any parsing or comparison falls to
 * the caller.
 */
package com.example.xylogistics.bean;

public class RefuseStoreBean {

    /**
     * A primitive int, so it reads as 0 when the response carried no code.
     */
    private int code;
    private ResultBean result;
    private String error;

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
     * Null on the outer bean until set, so callers must check it before reading any shop field.
     */
    public static class ResultBean {
        public String getOldAddress() {
            return oldAddress;
        }

        public void setOldAddress(String oldAddress) {
            this.oldAddress = oldAddress;
        }

        /**
         * An address string held alongside shopAddress; nothing here compares them or moves one
         * into the other.
         */
        private String oldAddress;
        /**
         * createDate :         订货日期
         * shopName :            店名
         * deliveryInfo :  配送提醒
         * reason :                修改理由
         * correctCategory :                更改类型
         * correctDate :                        修改提交日期
         */
        private String correctName;
        /**
         * The correct* fields and reason describe a change request, while createName, createDate
         * and createCategory describe creation; the two groups are stored independently.
         */
        private String correctDate;
        private String correctCategory;
        private String reason;
        private String deliveryInfo;
        /**
         * The shop identifier is kept as a String, so comparisons must use equals rather than
         * numeric equality.
         */
        private String shopNo;
        /**
         * applyGPS and gpsState are free-form Strings with no values defined in this class, so
         * their meaning rests on whatever produces the payload.
         */
        private String applyGPS;
        private String shopContact;
        private String shopName;
        private String shopIcon;
        private String createDate;
        private String shopTel;
        private String shopAddress;
        /**
         * Latitude and longitude live in separate String fields, shopLat here and shopLng below; a
         * caller must parse both, and handle null or empty text, before using them as a
         * coordinate.
         */
        private String shopLat;
        /**
         * A second phone number kept apart from shopTel; neither is validated here.
         */
        private String otherTel;
        private String shopZip;
        private String createCategory;
        private String gpsState;
        private String shopLng;
        private String createName;

        /**
         * The only int in ResultBean, so it reads 0 when absent; no code values are defined in
         * this class.
         */
        private int shopSex;

        public String getCorrectName() {
            return correctName;
        }

        public void setCorrectName(String correctName) {
            this.correctName = correctName;
        }

        public String getCorrectDate() {
            return correctDate;
        }

        public void setCorrectDate(String correctDate) {
            this.correctDate = correctDate;
        }

        public String getCorrectCategory() {
            return correctCategory;
        }

        public void setCorrectCategory(String correctCategory) {
            this.correctCategory = correctCategory;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public String getDeliveryInfo() {
            return deliveryInfo;
        }

        public void setDeliveryInfo(String deliveryInfo) {
            this.deliveryInfo = deliveryInfo;
        }

        public String getShopNo() {
            return shopNo;
        }

        public void setShopNo(String shopNo) {
            this.shopNo = shopNo;
        }

        public String getApplyGPS() {
            return applyGPS;
        }

        public void setApplyGPS(String applyGPS) {
            this.applyGPS = applyGPS;
        }

        public String getShopContact() {
            return shopContact;
        }

        public void setShopContact(String shopContact) {
            this.shopContact = shopContact;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopIcon() {
            return shopIcon;
        }

        public void setShopIcon(String shopIcon) {
            this.shopIcon = shopIcon;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getShopTel() {
            return shopTel;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public String getShopAddress() {
            return shopAddress;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getShopLat() {
            return shopLat;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public String getOtherTel() {
            return otherTel;
        }

        public void setOtherTel(String otherTel) {
            this.otherTel = otherTel;
        }

        public String getShopZip() {
            return shopZip;
        }

        public void setShopZip(String shopZip) {
            this.shopZip = shopZip;
        }

        public int getShopSex() {
            return shopSex;
        }

        public void setShopSex(int shopSex) {
            this.shopSex = shopSex;
        }

        public String getCreateCategory() {
            return createCategory;
        }

        public void setCreateCategory(String createCategory) {
            this.createCategory = createCategory;
        }

        public String getGpsState() {
            return gpsState;
        }

        public void setGpsState(String gpsState) {
            this.gpsState = gpsState;
        }

        public String getShopLng() {
            return shopLng;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public String getCreateName() {
            return createName;
        }

        public void setCreateName(String createName) {
            this.createName = createName;
        }
    }
}
