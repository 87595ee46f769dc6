/*
 * Holds a return order's product reply: code and error around a result that holds only the product
 * list. Each product carries its name, barcode, size and two images, its total and three
 * quantities as text, the sale order it came from by id and by name, and its batch, production
 * date and note.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply of a return order's products.
 */
public class CargoReturnDetailBean {

    /**
     * Defaults to 0 when the reply leaves it out, which is the value BaseBean documents as
     * success.
     */
    private int code;
    private String error;
    /**
     * Starts null until set, so calling getResult().getProduct() while result is unset throws
     * NullPointerException.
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
     * The products of the return order.
     */
    public static class ResultBean {

        /**
         * ProductBean here resolves to the nested ResultBean.ProductBean below, not to the
         * package's ProductBean, because a member type shadows a same-package type of the same
         * name.
         */
        private List<ProductBean> product;

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        /**
         * A returned product: ordered, allowed and refused quantities (as text) and the sale order it came from.
         */
        public static class ProductBean {

            private String productName;
            private String barcode;
            private String productStandard;
            /**
             * productImage and mainImg are independent; neither is used as a fallback for the
             * other here.
             */
            private String productImage;
            private String mainImg;
            /**
             * Money as text; add totals as numbers, since + on two strings joins them, turning "3"
             * and "4" into "34".
             */
            private String amountTotal;
            /**
             * Three separate strings; nothing here checks that allowed plus refused equals
             * ordered, so values of 10, 6 and 3 are accepted as they are.
             */
            private String productQty;
            private String allowQty;
            private String refuseQty;
            /**
             * The source sale order by id and by name, both text and set independently of each
             * other.
             */
            private String orderId;
            private String orderName;
            /**
             * Batch, production date and note are kept as received, with no parsing or checking.
             */
            private String batchNumber;
            private String productDate;
            private String productNote;
            /** Not sent by the server: whether the row is expanded. */
            private boolean show;

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getProductStandard() {
                return productStandard;
            }

            public void setProductStandard(String productStandard) {
                this.productStandard = productStandard;
            }

            public String getProductImage() {
                return productImage;
            }

            public void setProductImage(String productImage) {
                this.productImage = productImage;
            }

            public String getMainImg() {
                return mainImg;
            }

            public void setMainImg(String mainImg) {
                this.mainImg = mainImg;
            }

            public String getAmountTotal() {
                return amountTotal;
            }

            public void setAmountTotal(String amountTotal) {
                this.amountTotal = amountTotal;
            }

            public String getProductQty() {
                return productQty;
            }

            public void setProductQty(String productQty) {
                this.productQty = productQty;
            }

            public String getAllowQty() {
                return allowQty;
            }

            public void setAllowQty(String allowQty) {
                this.allowQty = allowQty;
            }

            public String getRefuseQty() {
                return refuseQty;
            }

            public void setRefuseQty(String refuseQty) {
                this.refuseQty = refuseQty;
            }

            public String getOrderId() {
                return orderId;
            }

            public void setOrderId(String orderId) {
                this.orderId = orderId;
            }

            public String getOrderName() {
                return orderName;
            }

            public void setOrderName(String orderName) {
                this.orderName = orderName;
            }

            public String getBatchNumber() {
                return batchNumber;
            }

            public void setBatchNumber(String batchNumber) {
                this.batchNumber = batchNumber;
            }

            public String getProductDate() {
                return productDate;
            }

            public void setProductDate(String productDate) {
                this.productDate = productDate;
            }

            public String getProductNote() {
                return productNote;
            }

            public void setProductNote(String productNote) {
                this.productNote = productNote;
            }

            /**
             * False on each new object, so a fresh reply shows every row collapsed.
             */
            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }
        }
    }
}
