/*
 * Holds a decoded list response of product lines. Each ResultBean carries product text fields, a
 * quantity, one RefuseInfoBean and a list of ResultUnitsBean entries. Data goes in only through
 * setters and comes out only through getters; nothing computes totals or ties the refuse figures
 * to the unit entries. Several accessors use underscored names such as getProduct_model over
 * camelCase fields. A mapper that binds by accessor name and one that binds by field name
 * therefore see different keys for the same value.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class StoreRejectedProductsBean {

    private int code;
    private String error;
    /**
     * Null until set. A missing list and an empty list are different states, so callers must check
     * for null before iterating.
     */
    private List<ResultBean> result;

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

    /**
     * Returns the stored list itself, so adding or removing items through it changes this bean's
     * contents.
     */
    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * Static nested, so it can be created without an instance of the outer bean.
     */
    public static class ResultBean {
        /**
         * Exposed through isShow and setShow, so the property name derived from these accessors is
         * show, not isShow. It is the only boolean here and defaults to false.
         */
        private boolean isShow;
        private String productId;
        private String productName;
        private String barcode;
        private String productImage;
        private String productStandard;
        private String productModel;
        /**
         * Money-like values such as amountTotal and productPrice are strings. Any arithmetic needs
         * parsing by the caller, including handling of null or non-numeric text.
         */
        private String amountTotal;
        private String productUom;
        private String productPrice;
        /**
         * Defaults to 0. Each ResultUnitsBean keeps its own productQty, and nothing here keeps the
         * two in step.
         */
        private int productQty;
        private String unitsChange;
        private String note;
        private RefuseInfoBean refuseInfo;
        private List<ResultUnitsBean> resultUnits;

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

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

        public String getProductImage() {
            return productImage;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public String getProductStandard() {
            return productStandard;
        }

        public void setProductStandard(String productStandard) {
            this.productStandard = productStandard;
        }

        /**
         * The accessors use product_model while the field is productModel; amount_total,
         * units_change and result_units follow the same pattern. Renaming either side changes
         * which external key a name-based mapper matches.
         */
        public String getProduct_model() {
            return productModel;
        }

        public void setProduct_model(String product_model) {
            this.productModel = product_model;
        }

        public String getAmount_total() {
            return amountTotal;
        }

        public void setAmount_total(String amount_total) {
            this.amountTotal = amount_total;
        }

        public String getProductUom() {
            return productUom;
        }

        public void setProductUom(String productUom) {
            this.productUom = productUom;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public int getProductQty() {
            return productQty;
        }

        public void setProductQty(int productQty) {
            this.productQty = productQty;
        }

        public String getUnits_change() {
            return unitsChange;
        }

        public void setUnits_change(String units_change) {
            this.unitsChange = units_change;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public RefuseInfoBean getRefuseInfo() {
            return refuseInfo;
        }

        public void setRefuseInfo(RefuseInfoBean refuseInfo) {
            this.refuseInfo = refuseInfo;
        }

        public List<ResultUnitsBean> getResult_units() {
            return resultUnits;
        }

        public void setResult_units(List<ResultUnitsBean> result_units) {
            this.resultUnits = result_units;
        }

        /**
         * Groups three refuse counts, all held as strings. No relation among the total, refuse and
         * put-in counts is enforced.
         */
        public static class RefuseInfoBean {

            private String refuseTotalNum;
            private String refuseNum;
            private String refusePutInNum;

            public String getRefuseTotalNum() {
                return refuseTotalNum;
            }

            public void setRefuseTotalNum(String refuseTotalNum) {
                this.refuseTotalNum = refuseTotalNum;
            }

            public String getRefuseNum() {
                return refuseNum;
            }

            public void setRefuseNum(String refuseNum) {
                this.refuseNum = refuseNum;
            }

            public String getRefusePutInNum() {
                return refusePutInNum;
            }

            public void setRefusePutInNum(String refusePutInNum) {
                this.refusePutInNum = refusePutInNum;
            }
        }

        /**
         * One element of resultUnits. Every field is a string except productQty.
         */
        public static class ResultUnitsBean {

            /**
             * Held as a string rather than a boolean, so callers compare text and must guard
             * against null.
             */
            private String isFree;
            private String units;
            /**
             * The only field whose own name keeps underscores, matching its accessors. The other
             * fields here are camelCase behind underscored accessors.
             */
            private String units_money;
            private int productQty;
            private String unitsAmount;
            private String unitsVolume;
            private String unitsWeight;
            /**
             * A string, so using it as a list position needs parsing and a bounds check by the
             * caller.
             */
            private String arrIndex;
            private String unitsSum;
            private String unitsId;

            public String getIs_free() {
                return isFree;
            }

            public void setIs_free(String is_free) {
                this.isFree = is_free;
            }

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public String getUnits_money() {
                return units_money;
            }

            public void setUnits_money(String units_money) {
                this.units_money = units_money;
            }

            public int getProduct_qty() {
                return productQty;
            }

            public void setProduct_qty(int product_qty) {
                this.productQty = product_qty;
            }

            public String getUnits_amount() {
                return unitsAmount;
            }

            public void setUnits_amount(String units_amount) {
                this.unitsAmount = units_amount;
            }

            public String getUnits_volume() {
                return unitsVolume;
            }

            public void setUnits_volume(String units_volume) {
                this.unitsVolume = units_volume;
            }

            public String getUnits_weight() {
                return unitsWeight;
            }

            public void setUnits_weight(String units_weight) {
                this.unitsWeight = units_weight;
            }

            public String getArr_index() {
                return arrIndex;
            }

            public void setArr_index(String arr_index) {
                this.arrIndex = arr_index;
            }

            public String getUnits_sum() {
                return unitsSum;
            }

            public void setUnits_sum(String units_sum) {
                this.unitsSum = units_sum;
            }

            public String getUnits_id() {
                return unitsId;
            }

            public void setUnits_id(String units_id) {
                this.unitsId = units_id;
            }
        }
    }
}
