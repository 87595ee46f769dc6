/*
 * Holds a shop list reply as plain objects: result is a list of ResultBean, each a shop whose
 * fields are all strings, stored and returned unchanged. The list itself is kept by reference and
 * is null until set.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply of a shop list for choosing the shop of an order. distance is the distance in km, as text.
 */
public class ShopListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One shop.
     */
    public static class ResultBean {

        private String shopId;
        private String shopName;
        private String shopContact;
        /**
         * shopTel stays a string, which keeps leading zeros and symbols that a numeric type would
         * lose.
         */
        private String shopTel;
        private String shopAddress;
        private String shopImage;
        /**
         * To sort or compare shops by distance, parse it first: as text "10.5" orders before
         * "9.2", while as numbers 9.2 comes first; a null or non-numeric value makes
         * Double.parseDouble throw.
         */
        private String distance;

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getShopContact() {
            return shopContact;
        }

        public void setShopContact(String shopContact) {
            this.shopContact = shopContact;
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

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
    }
}
