/*
 * Holds one response made of an integer code, an error string, a single ResultEntity summary and a
 * list of ProductEntity rows. Each product row carries several lists of Result_unitsEntity unit
 * rows and a list of Uon_listEntity unit options. Every type here only stores values: each getter
 * returns its field as is, each setter overwrites it, and nothing validates, converts or links one
 * field to another. Objects are therefore filled first, then read.
 */
package com.example.xylogistics.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * code defaults to 0, and error, result and product default to null until their setters run, so a
 * reader must null-check result and product before going into them.
 */
public class SaleProductInfoBean {
    private int code;
    private String error;
    private ResultEntity result;
    /**
     * product is independent of result; nothing ties the two together, so a filled result beside a
     * null or empty product list is a state this class allows.
     */
    private List<ProductEntity> product;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setProduct(List<ProductEntity> product) {
        this.product = product;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ResultEntity getResult() {
        return result;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing elements through the
     * returned list changes this bean.
     */
    public List<ProductEntity> getProduct() {
        return product;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    /**
     * Summary totals. This is an inner, non-static class, so an instance can only be created
     * through an enclosing bean, as in outer.new ResultEntity().
     */
    public class ResultEntity {
        /**
         * The amount fields here are kept as String text, while the counts saleNum and
         * refuseTotalNum are int. Nothing here parses or checks the text, so any arithmetic must
         * parse it first and deal with null or non-numeric values.
         */
        private String saleAmount;
        private int refuseTotalNum;
        private int saleNum;
        private String refuseTotalAmount;
        private String balanceTotal;
        /**
         * putImage may be null, and the getter hands back the same list reference that the setter
         * stored.
         */
        private List<String> putImage;
        private String reason;
        private String putState;
        private String productKind;

        public String getProductKind() {
            return productKind;
        }

        public void setProductKind(String productKind) {
            this.productKind = productKind;
        }

        public String getPutState() {
            return putState;
        }

        public void setPutState(String putState) {
            this.putState = putState;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public List<String> getPutImage() {
            return putImage;
        }

        public void setPutImage(List<String> putImage) {
            this.putImage = putImage;
        }

        public String getBalanceTotal() {
            return balanceTotal;
        }

        public void setBalanceTotal(String balanceTotal) {
            this.balanceTotal = balanceTotal;
        }

        public void setSaleAmount(String saleAmount) {
            this.saleAmount = saleAmount;
        }

        public void setRefuseTotalNum(int refuseTotalNum) {
            this.refuseTotalNum = refuseTotalNum;
        }

        public void setSaleNum(int saleNum) {
            this.saleNum = saleNum;
        }

        public void setRefuseTotalAmount(String refuseTotalAmount) {
            this.refuseTotalAmount = refuseTotalAmount;
        }

        public String getSaleAmount() {
            return saleAmount;
        }

        public int getRefuseTotalNum() {
            return refuseTotalNum;
        }

        public int getSaleNum() {
            return saleNum;
        }

        public String getRefuseTotalAmount() {
            return refuseTotalAmount;
        }
    }

    /**
     * One product row. The product-level return figures refuseQty and refuseTotal sit beside the
     * unit-row lists, and nothing here keeps them consistent, so code that changes one must update
     * the other itself. This is an inner class, so an instance needs an enclosing
     * SaleProductInfoBean.
     */
    public class ProductEntity {
        /**
         * resultUnits is reached through getResult_units and setResult_units, so the field name
         * and the accessor name differ. Code that maps by field name sees resultUnits, while code
         * that goes through the accessors sees result_units.
         */
        private List<Result_unitsEntity> resultUnits;
        private String note;
        private int productId;
        /**
         * unitsChange and amountTotal are text, not numbers, and are read and written as
         * getUnits_change/setUnits_change and getAmount_total/setAmount_total.
         */
        private String unitsChange;//多单位的总积

        private String amountTotal; // 多单位的金额
        private String productName;
        private String productStandard;
        private String productImage;
        private int refuseQty; //标品退货数量
        private String refuseTotal;  //标品退货金额
        private String productUom;
        /**
         * The explicit false matches the boolean default. Its accessors are isAllRefund and
         * setAllRefund, so the property name seen through them is allRefund rather than the field
         * name.
         */
        private boolean isAllRefund = false;
        private int productQty;

        /**
         * Only this unit list starts as an empty ArrayList, so getResult_units_total returns a
         * non-null list unless the setter is given null. resultUnits, result_units_ps,
         * result_units_cl, result_units_zs and result_units_dh all start as null.
         */
        private List<Result_unitsEntity> result_units_total = new ArrayList<>();
        private List<Result_unitsEntity> result_units_ps;
        private List<Result_unitsEntity> result_units_cl;
        private List<Result_unitsEntity> result_units_zs;
        private List<Result_unitsEntity> result_units_dh;

        /**
         * Defaults to false; its accessors are isShow and setShow.
         */
        private boolean isShow;

        private String barcode;
        /**
         * productPrice is text, like the other money fields of this row.
         */
        private String productPrice;
        /**
         * Holds Uon_listEntity elements and is reached through getUom_list and setUom_list, not
         * through names matching the field.
         */
        private List<Uon_listEntity> uomList;


        public boolean isAllRefund() {
            return isAllRefund;
        }

        public void setAllRefund(boolean allRefund) {
            isAllRefund = allRefund;
        }

        public List<Uon_listEntity> getUom_list() {
            return uomList;
        }

        public void setUom_list(List<Uon_listEntity> uom_list) {
            this.uomList = uom_list;
        }

        public List<Result_unitsEntity> getResult_units_total() {
            return result_units_total;
        }

        public void setResult_units_total(List<Result_unitsEntity> result_units_total) {
            this.result_units_total = result_units_total;
        }

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public List<Result_unitsEntity> getResult_units_ps() {
            return result_units_ps;
        }

        public void setResult_units_ps(List<Result_unitsEntity> result_units_ps) {
            this.result_units_ps = result_units_ps;
        }

        public List<Result_unitsEntity> getResult_units_cl() {
            return result_units_cl;
        }

        public void setResult_units_cl(List<Result_unitsEntity> result_units_cl) {
            this.result_units_cl = result_units_cl;
        }

        public List<Result_unitsEntity> getResult_units_zs() {
            return result_units_zs;
        }

        public void setResult_units_zs(List<Result_unitsEntity> result_units_zs) {
            this.result_units_zs = result_units_zs;
        }

        public List<Result_unitsEntity> getResult_units_dh() {
            return result_units_dh;
        }

        public void setResult_units_dh(List<Result_unitsEntity> result_units_dh) {
            this.result_units_dh = result_units_dh;
        }

        public void setResult_units(List<Result_unitsEntity> result_units) {
            this.resultUnits = result_units;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setUnits_change(String units_change) {
            this.unitsChange = units_change;
        }

        public void setAmount_total(String amount_total) {
            this.amountTotal = amount_total;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setProductStandard(String productStandard) {
            this.productStandard = productStandard;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public void setRefuseQty(int refuseQty) {
            this.refuseQty = refuseQty;
        }

        public void setRefuse_total(String refuse_total) {
            this.refuseTotal = refuse_total;
        }

        public void setProductUom(String productUom) {
            this.productUom = productUom;
        }

        public void setProductQty(int productQty) {
            this.productQty = productQty;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        public List<Result_unitsEntity> getResult_units() {
            return resultUnits;
        }

        public String getNote() {
            return note;
        }

        public int getProductId() {
            return productId;
        }

        public String getUnits_change() {
            return unitsChange;
        }

        public String getAmount_total() {
            return amountTotal;
        }

        public String getProductName() {
            return productName;
        }

        public String getProductStandard() {
            return productStandard;
        }

        public String getProductImage() {
            return productImage;
        }

        public int getRefuseQty() {
            return refuseQty;
        }

        public String getRefuse_total() {
            return refuseTotal;
        }

        public String getProductUom() {
            return productUom;
        }

        public int getProductQty() {
            return productQty;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getProductPrice() {
            return productPrice;
        }

        /**
         * One row per unit of a product. This is an inner class of ProductEntity, so creating one
         * needs a product instance, as in product.new Result_unitsEntity().
         */
        public class Result_unitsEntity {
            /**
             * Nothing here checks this index against the size of any array. Its int default of 0
             * is also a valid first index, so an unset value looks like a real one.
             */
            private int arr_index;  //多单位在接口返回数组的下标

            private String units_amount; // 销售单位退货总金额
            private String units_volume;
            private int refuse_qty; //多单位退货数量
            private String units_weight;
            /**
             * is_free is text, not a boolean, so any test on it compares strings.
             */
            private String is_free;
            private int units_id;

            private int product_qty;   // 每个单位总积总数
            /**
             * units_money is a double, while units_amount and refuse_amount are String. A price
             * times a quantity comes out as a double and must be formatted before it is stored in
             * those fields. Double arithmetic can also drift: 0.1 * 3 gives 0.30000000000000004.
             */
            private double units_money;  // 每个单位售价
            private String units;
            private String refuse_amount; //多单位退货金额
            private int units_sum;

            /**
             * Set to 0 explicitly, which is the same as the int default, so an untouched value
             * can't be told apart from a deliberate 0.
             */
            private int selectNun = 0; // 此下标是dialog 点击退货数的下标

            public int getSelectNun() {
                return selectNun;
            }

            public void setSelectNun(int selectNun) {
                this.selectNun = selectNun;
            }

            public void setUnits_amount(String units_amount) {
                this.units_amount = units_amount;
            }

            public void setUnits_sum(int units_sum) {
                this.units_sum = units_sum;
            }

            public void setUnits_volume(String units_volume) {
                this.units_volume = units_volume;
            }

            public void setArr_index(int arr_index) {
                this.arr_index = arr_index;
            }

            public void setRefuse_qty(int refuse_qty) {
                this.refuse_qty = refuse_qty;
            }

            public void setUnits_weight(String units_weight) {
                this.units_weight = units_weight;
            }

            public void setIs_free(String is_free) {
                this.is_free = is_free;
            }

            public void setUnits_id(int units_id) {
                this.units_id = units_id;
            }

            public void setProduct_qty(int product_qty) {
                this.product_qty = product_qty;
            }

            public void setUnits_money(double units_money) {
                this.units_money = units_money;
            }

            public void setUnits(String units) {
                this.units = units;
            }

            public void setRefuse_amount(String refuse_amount) {
                this.refuse_amount = refuse_amount;
            }

            public String getUnits_amount() {
                return units_amount;
            }

            public int getUnits_sum() {
                return units_sum;
            }

            public String getUnits_volume() {
                return units_volume;
            }

            public int getArr_index() {
                return arr_index;
            }

            public int getRefuse_qty() {
                return refuse_qty;
            }

            public String getUnits_weight() {
                return units_weight;
            }

            public String getIs_free() {
                return is_free;
            }

            public int getUnits_id() {
                return units_id;
            }

            public int getProduct_qty() {
                return product_qty;
            }

            public double getUnits_money() {
                return units_money;
            }

            public String getUnits() {
                return units;
            }

            public String getRefuse_amount() {
                return refuse_amount;
            }
        }

        /**
         * A unit option with an id and a name. Its fields are package-private, not private, so any
         * class in com.example.xylogistics.bean can read and write them directly without the
         * setters. It is an inner class, so instances need a ProductEntity.
         */
        public class Uon_listEntity {
            int units_id;

            String units;

            public int getUnits_id() {
                return units_id;
            }

            public void setUnits_id(int units_id) {
                this.units_id = units_id;
            }

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }
        }
    }
}
