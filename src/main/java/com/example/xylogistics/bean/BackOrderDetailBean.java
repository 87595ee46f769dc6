/*
 * Holds a back order's detail reply in three levels: the order header with state, shop, address,
 * total and creation time; its products; and, for each product, one quantity entry per kind of
 * line. Amounts, dates and quantities are strings, so sums or comparisons need a parse first, and
 * stateId is the only number. The show flag on each product is view state kept beside the data.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply of a back order's details: the order and its products.
 */
public class BackOrderDetailBean {

    /**
     * Only result is kept; this reply class has no code or error field.
     */
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The back order. stateId is the numeric state, orderState its text.
     */
    public static class ResultBean {

        private String orderName;
        /**
         * Defaults to 0 when the reply lacks it, so a missing state and a state of 0 look the
         * same.
         */
        private int stateId;
        /**
         * Text for display; nothing here keeps it matched to stateId.
         */
        private String orderState;
        private String shopName;
        private String addressStreet;
        /**
         * Money as text: joining two totals with + turns "1.5" and "2.0" into "1.52.0", so add
         * them as numbers, for example through BigDecimal.
         */
        private String amountTotal;
        /**
         * Left as received; no date parsing or time zone is applied here.
         */
        private String createDate;
        /**
         * Starts null; a for-each over it throws NullPointerException when the reply leaves it
         * out.
         */
        private List<ProductInfoBean> productInfo;

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public int getStateId() {
            return stateId;
        }

        public void setStateId(int stateId) {
            this.stateId = stateId;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public String getAddressStreet() {
            return addressStreet;
        }

        public void setAddressStreet(String addressStreet) {
            this.addressStreet = addressStreet;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public List<ProductInfoBean> getProductInfo() {
            return productInfo;
        }

        public void setProductInfo(List<ProductInfoBean> productInfo) {
            this.productInfo = productInfo;
        }

        /**
         * A product of the back order with its quantities per kind of line (resultUnits).
         */
        public static class ProductInfoBean {

            private String productName;
            private String barcode;
            private String productStandard;
            /**
             * Kept as text as received; it is not derived from the entries in resultUnits.
             */
            private String uomChange;
            /**
             * Subtotal as text, kept apart from the order's amountTotal; nothing here checks that
             * the subtotals add up to it.
             */
            private String priceSubtotal;
            /**
             * productImage and mainImg are separate fields; neither falls back to the other here.
             */
            private String productImage;
            private String mainImg;
            /**
             * Match entries by isFree, not by index, because nothing here fixes their order or how
             * many kinds appear.
             */
            private List<InfoBean> resultUnits;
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

            public String getUomChange() {
                return uomChange;
            }

            public void setUomChange(String uomChange) {
                this.uomChange = uomChange;
            }

            public String getPriceSubtotal() {
                return priceSubtotal;
            }

            public void setPriceSubtotal(String priceSubtotal) {
                this.priceSubtotal = priceSubtotal;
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

            public List<InfoBean> getResultUnits() {
                return resultUnits;
            }

            public void setResultUnits(List<InfoBean> resultUnits) {
                this.resultUnits = resultUnits;
            }

            /**
             * Starts false on every new object, so rows begin collapsed and a reload from the
             * reply collapses them again.
             */
            public boolean isShow() {
                return show;
            }

            public void setShow(boolean show) {
                this.show = show;
            }

            /**
             * Quantities of one kind of line. isFree: "0" delivery, "1" gift, "3" display, "4" exchange.
             * inChange and outChange are the quantities taken back and given out, uomChange the ordered quantity (as text).
             */
            public static class InfoBean {

                /**
                 * A string code, so test it with equals("1") and not with ==; a value outside the
                 * four listed kinds matches none of them.
                 */
                private String isFree;
                /**
                 * Both counts are text; parse them before adding or comparing, since "10" sorts
                 * before "9" as a string.
                 */
                private String inChange;
                private String outChange;
                private String uomChange;

                public String getIsFree() {
                    return isFree;
                }

                public void setIsFree(String isFree) {
                    this.isFree = isFree;
                }

                public String getInChange() {
                    return inChange;
                }

                public void setInChange(String inChange) {
                    this.inChange = inChange;
                }

                public String getOutChange() {
                    return outChange;
                }

                public void setOutChange(String outChange) {
                    this.outChange = outChange;
                }

                public String getUomChange() {
                    return uomChange;
                }

                public void setUomChange(String uomChange) {
                    this.uomChange = uomChange;
                }
            }
        }
    }
}
