/*
 * Holds the reply used to refill a back order form: code and error, then a result with a header
 * and a product list. DataBean is declared beside ResultBean, not inside it, so outside code names
 * it BackOrderInfoBean.DataBean.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply of reloading a back order: its header and its products, used to fill the back order form again.
 */
public class BackOrderInfoBean {

    private int code;
    private String error;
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
         * Uses the package's ProductBean, since this class declares no nested type of that name;
         * the list starts null when unset.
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
     * Header of the back order.
     */
    public static class DataBean {

        /**
         * Shop id as text; compare it with equals.
         */
        private String shopId;
        private String shopName;
        /**
         * Kept as text; this class fixes no unit for it.
         */
        private String distance;
        /**
         * Free text for the form's remarks; null when it is not set.
         */
        private String remarksInfo;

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
    }
}
