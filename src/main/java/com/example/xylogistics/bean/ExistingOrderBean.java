/*
 * Holds a response envelope made of an int code, a String error text and a list of ResultEntity
 * records, each record being a mutable set of order and shop fields plus one boolean flag. Values
 * enter only through the setters and leave through the getters, and nothing is checked, converted
 * or computed. setResult keeps the caller's list object rather than a copy, so later changes to
 * that list show through getResult.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class ExistingOrderBean {

    private int code;
    private String error;
    /**
     * Null until setResult is called, so an empty list and a never-set list are two different
     * states that a caller must check separately.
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
     * A non-static inner class, so each instance belongs to an enclosing ExistingOrderBean and
     * must be created through one, as in outer.new ResultEntity(); its constructor cannot be
     * called without that outer instance.
     */
    public class ResultEntity {

        /**
         * Amounts are kept as Strings, so arithmetic on saleAmount or editSaleAmount needs
         * parsing, and a null or non-numeric value fails at the parse, not when it is set.
         */
        private String saleAmount;

        private String shoppingId;
        private String editSaleAmount;
        private String floorKind;
        /**
         * deliveryType, saleType and saleNum are ints that read 0 when never set, so an absent
         * value cannot be told apart from a real 0.
         */
        private int deliveryType;
        private String orderId;
        private String orderKind;
        private int saleType;
        private String shopName;
        private int saleNum;
        private String shopAddress;
        private String shopImage;
        private String createDate;


        /**
         * Starts false for every new record and changes only through setSelect; by the boolean
         * getter naming, isSelect and setSelect form a property named select, not isSelect.
         */
        private boolean isSelect = false;

        public int getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(int deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getFloorKind() {
            return floorKind;
        }

        public void setFloorKind(String floorKind) {
            this.floorKind = floorKind;
        }

        public String getEditSaleAmount() {
            return editSaleAmount;
        }

        public void setEditSaleAmount(String editSaleAmount) {
            this.editSaleAmount = editSaleAmount;
        }

        /**
         * A String rather than a boolean, so any check on it compares text and must handle null
         * when setIsBack was never called.
         */
        private String isBack;

        public String getIsBack() {
            return isBack;
        }

        public void setIsBack(String isBack) {
            this.isBack = isBack;
        }

        public String getOrderKind() {
            return orderKind;
        }

        public void setOrderKind(String orderKind) {
            this.orderKind = orderKind;
        }

        public String getShopImage() {
            return shopImage;
        }

        public void setShopImage(String shopImage) {
            this.shopImage = shopImage;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }

        public void setSaleAmount(String saleAmount) {
            this.saleAmount = saleAmount;
        }

        public void setShoppingId(String shoppingId) {
            this.shoppingId = shoppingId;
        }


        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setSaleType(int saleType) {
            this.saleType = saleType;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setSaleNum(int saleNum) {
            this.saleNum = saleNum;
        }

        public void setShopAddress(String shopAddress) {
            this.shopAddress = shopAddress;
        }

        public String getSaleAmount() {
            return saleAmount;
        }

        public String getShoppingId() {
            return shoppingId;
        }


        public String getOrderId() {
            return orderId;
        }

        public int getSaleType() {
            return saleType;
        }

        public String getShopName() {
            return shopName;
        }

        public int getSaleNum() {
            return saleNum;
        }

        public String getShopAddress() {
            return shopAddress;
        }
    }
}
