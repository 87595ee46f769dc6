/*
 * Carries the reply for a saved sale order as nested plain objects. The top level has code, error
 * and result; result holds the DataBean header and the product list, and callers walk
 * getResult().getData() or getResult().getProduct() to refill the form. No member validates or
 * converts anything, so each level may be null and every value comes back exactly as it was set.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply of loading a saved sale order: its header and its products, used to fill the order form again.
 */
public class ExistingOrderInfoBean {

    /**
     * An int field defaults to 0, so a reply that never sets code reads as 0.
     */
    private int code;
    private String error;
    /**
     * Null until set; callers must check it before reaching data or product.
     */
    private ResultBean result;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The header (data) and the products.
     */
    public static class ResultBean {

        private DataBean data;
        /**
         * The setter stores the list reference as given, so the bean and the caller share one
         * list.
         */
        private List<ProductBean> product;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }
    }

    /**
     * Header of the sale order. deliveryType: 1 shared delivery, 2 pick-up, 3 own delivery; floorKind: 1 shared
     * warehouse, 2 own warehouse; isBack: 1 yes, 2 no. editAmountTotal is the edited total, saleAmount the original one.
     */
    public static class DataBean {

        private String shopId;
        private String shopName;
        private String orderKind;
        /**
         * Kept as text like the other codes, so a check for shared delivery must compare with the
         * string "1", not the number 1.
         */
        private String deliveryType;
        private String floorKind;
        private String isBack;
        /**
         * distance is text too; parse it before any arithmetic.
         */
        private String distance;
        private String remarksInfo;
        /**
         * Both amounts are strings, so compare them after parsing to see whether the total was
         * edited: "10" and "10.00" differ as text but not as money.
         */
        private String editAmountTotal;
        private String saleAmount;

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

        public String getOrderKind() {
            return orderKind;
        }

        public void setOrderKind(String orderKind) {
            this.orderKind = orderKind;
        }

        public String getDeliveryType() {
            return deliveryType;
        }

        public void setDeliveryType(String deliveryType) {
            this.deliveryType = deliveryType;
        }

        public String getFloorKind() {
            return floorKind;
        }

        public void setFloorKind(String floorKind) {
            this.floorKind = floorKind;
        }

        public String getIsBack() {
            return isBack;
        }

        public void setIsBack(String isBack) {
            this.isBack = isBack;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getRemarksInfo() {
            return remarksInfo;
        }

        public void setRemarksInfo(String remarksInfo) {
            this.remarksInfo = remarksInfo;
        }

        public String getEditAmountTotal() {
            return editAmountTotal;
        }

        public void setEditAmountTotal(String editAmountTotal) {
            this.editAmountTotal = editAmountTotal;
        }

        public String getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(String saleAmount) {
            this.saleAmount = saleAmount;
        }
    }
}
