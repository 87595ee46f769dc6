/*
 * Holds a status code, an error string, one ResultEntity with shop, car and location text, and a
 * list of Sale_listEntity orders, each owning ProductEntity lines that in turn own unit rows.
 * Every accessor only stores or returns its value, so all totals, flags and counters are whatever
 * callers write into them. Several accessors use underscore names that differ from their fields,
 * such as setSale_list for saleList, so anything matching by accessor name sees the underscore
 * form. The nested types are non-static inner classes, so a Result_unitsEntity needs a
 * ProductEntity, which needs a DriverOrderBean.
 */
package com.example.xylogistics.bean;

import java.util.ArrayList;
import java.util.List;

public class DriverOrderBean {

    private ResultEntity result;
    /**
     * The field is named saleList but its only accessors are setSale_list and getSale_list;
     * getSale_list returns this same list reference, or null if it was never set.
     */
    private List<Sale_listEntity> saleList;
    private int code;
    private String error;

    public void setResult(ResultEntity result) {
        this.result = result;
    }

    public void setSale_list(List<Sale_listEntity> sale_list) {
        this.saleList = sale_list;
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

    public List<Sale_listEntity> getSale_list() {
        return saleList;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    /**
     * Coordinates are held as text in shopLat and shopLng, so callers must parse them before any
     * numeric use, and a null in either leaves the position incomplete.
     */
    public class ResultEntity {

        private String distrOrigin;
        private String shopName;
        private String shopLat;
        private String carNumber;
        private String shopLng;
        private String roundState;
        private String distrCustom;
        private String shopTel;

        public void setDistrOrigin(String distrOrigin) {
            this.distrOrigin = distrOrigin;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public void setShopLat(String shopLat) {
            this.shopLat = shopLat;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public void setShopLng(String shopLng) {
            this.shopLng = shopLng;
        }

        public void setRoundState(String roundState) {
            this.roundState = roundState;
        }

        public void setDistrCustom(String distrCustom) {
            this.distrCustom = distrCustom;
        }

        public void setShopTel(String shopTel) {
            this.shopTel = shopTel;
        }

        public String getDistrOrigin() {
            return distrOrigin;
        }

        public String getShopName() {
            return shopName;
        }

        public String getShopLat() {
            return shopLat;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public String getShopLng() {
            return shopLng;
        }

        public String getRoundState() {
            return roundState;
        }

        public String getDistrCustom() {
            return distrCustom;
        }

        public String getShopTel() {
            return shopTel;
        }
    }

    /**
     * One order inside sale_list; orderState is text while payState is an int, they are stored
     * separately and nothing here ties one to the other.
     */
    public class Sale_listEntity {

        private String carBrand;
        private String orderId;
        private String saleSupplier;
        private String orderNum;
        private int payState;
        private String productVolume;
        private String orderState;
        /**
         * amountTotal and balanceTotal are both text; any comparison or subtraction between them
         * needs parsing first.
         */
        private String amountTotal;
        private String balanceTotal;
        private String productKind;

        /**
         * Null until setProduct is called; the getter returns the same list, so callers that
         * change values inside it change this order's lines directly.
         */
        private List<ProductEntity> product;
        /**
         * These three start at 0, false and false, the values Java would give anyway, and change
         * only when a caller sets them; nothing here derives them from the product lines.
         */
        private int refuseState = 0;
        private boolean hasReject = false;
        private boolean allReturn = false;

        public boolean isAllReturn() {
            return allReturn;
        }

        public void setAllReturn(boolean allReturn) {
            this.allReturn = allReturn;
        }

        public int getRefuseState() {
            return refuseState;
        }

        public void setRefuseState(int refuseState) {
            this.refuseState = refuseState;
        }

        public boolean isHasReject() {
            return hasReject;
        }

        public void setHasReject(boolean hasReject) {
            this.hasReject = hasReject;
        }

        public List<ProductEntity> getProduct() {
            return product;
        }

        public void setProduct(List<ProductEntity> product) {
            this.product = product;
        }

        public String getProductKind() {
            return productKind;
        }

        public void setProductKind(String productKind) {
            this.productKind = productKind;
        }

        public String getAmountTotal() {
            return amountTotal;
        }

        public void setAmountTotal(String amountTotal) {
            this.amountTotal = amountTotal;
        }

        public String getBalanceTotal() {
            return balanceTotal;
        }

        public void setBalanceTotal(String balanceTotal) {
            this.balanceTotal = balanceTotal;
        }

        public void setCarBrand(String carBrand) {
            this.carBrand = carBrand;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setSaleSupplier(String saleSupplier) {
            this.saleSupplier = saleSupplier;
        }

        public void setOrderNum(String orderNum) {
            this.orderNum = orderNum;
        }

        public void setPayState(int payState) {
            this.payState = payState;
        }

        public void setProductVolume(String productVolume) {
            this.productVolume = productVolume;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getCarBrand() {
            return carBrand;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getSaleSupplier() {
            return saleSupplier;
        }

        public String getOrderNum() {
            return orderNum;
        }

        public int getPayState() {
            return payState;
        }

        public String getProductVolume() {
            return productVolume;
        }

        public String getOrderState() {
            return orderState;
        }

    }

    /**
     * One product line; besides the values it arrives with, it carries several lists of unit rows
     * and flags that callers fill in while working through the line.
     */
    public class ProductEntity {

        private String productUom;
        private String unitsChange;
        private String note;
        private String productImage;
        /**
         * productId, refuseQty and productQty are ints while price and totals are text, so
         * quantity arithmetic works directly but money values must be parsed first.
         */
        private int productId;
        private String barcode;
        private String productName;
        private int refuseQty;
        private String productPrice;
        private String amountTotal;
        private int productQty;
        private String refuseTotal;
        /**
         * Read with isShow() and written with setShow(), so the accessor names drop the "is"
         * prefix of the field.
         */
        private boolean isShow;
        /**
         * Held as resultUnits but read and written through getResult_units and setResult_units.
         */
        private List<Result_unitsEntity> resultUnits;
        /**
         * These four lists start null and change only through their own setters; none is filled
         * from resultUnits or from each other here.
         */
        private List<Result_unitsEntity> result_units_cl;
        private List<Result_unitsEntity> result_units_ps;
        private List<Result_unitsEntity> result_units_dh;
        private List<Result_unitsEntity> result_units_zs;
        /**
         * Unlike the other unit lists this one starts as an empty ArrayList, so
         * getResult_units_total returns a non-null list that callers can add to at once, until
         * setResult_units_total replaces it, possibly with null.
         */
        private List<Result_unitsEntity> result_units_total = new ArrayList<>();
        /**
         * The field is isAllRefund but its accessors are isAllRefund() and setAllRefund();
         * hasRefund likewise uses isHasRefund() and setHasRefund().
         */
        private boolean isAllRefund = false;
        private boolean hasRefund = false;
        private String productStandard;

        /**
         * Stored as uomList and exposed as getUom_list and setUom_list; stays null until set.
         */
        private List<Uon_listEntity> uomList;

        public boolean isHasRefund() {
            return hasRefund;
        }

        public void setHasRefund(boolean hasRefund) {
            this.hasRefund = hasRefund;
        }

        public boolean isAllRefund() {
            return isAllRefund;
        }

        public void setAllRefund(boolean allRefund) {
            // Assigns without "this." because the parameter allRefund has a different name from
            // the field isAllRefund and so does not shadow it.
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

        public void setProductUom(String productUom) {
            this.productUom = productUom;
        }

        /**
         * The field is unitsChange; the underscore form exists only in this setter and
         * getUnits_change.
         */
        public void setUnits_change(String units_change) {
            this.unitsChange = units_change;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setProductImage(String productImage) {
            this.productImage = productImage;
        }

        public void setProductId(int productId) {
            this.productId = productId;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public void setRefuseQty(int refuseQty) {
            this.refuseQty = refuseQty;
        }

        public void setProductPrice(String productPrice) {
            this.productPrice = productPrice;
        }

        /**
         * Stores into amountTotal; setRefuse_total likewise stores into refuseTotal, so the
         * underscore names are accessor names only.
         */
        public void setAmount_total(String amount_total) {
            this.amountTotal = amount_total;
        }

        public void setProductQty(int productQty) {
            this.productQty = productQty;
        }

        public void setRefuse_total(String refuse_total) {
            this.refuseTotal = refuse_total;
        }

        public void setResult_units(List<Result_unitsEntity> result_units) {
            this.resultUnits = result_units;
        }

        public void setProductStandard(String productStandard) {
            this.productStandard = productStandard;
        }

        public String getProductUom() {
            return productUom;
        }

        public String getUnits_change() {
            return unitsChange;
        }

        public String getNote() {
            return note;
        }

        public String getProductImage() {
            return productImage;
        }

        public int getProductId() {
            return productId;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getProductName() {
            return productName;
        }

        public int getRefuseQty() {
            return refuseQty;
        }

        public String getProductPrice() {
            return productPrice;
        }

        public String getAmount_total() {
            return amountTotal;
        }

        public int getProductQty() {
            return productQty;
        }

        public String getRefuse_total() {
            return refuseTotal;
        }

        public List<Result_unitsEntity> getResult_units() {
            return resultUnits;
        }

        public String getProductStandard() {
            return productStandard;
        }

        /**
         * Pairs a unit label with its numeric id; unlike the other nested types its fields have no
         * access modifier, so code in the same package can read and write units and unitsId
         * directly, bypassing the accessors.
         */
        public class Uon_listEntity {

            String units;
            int unitsId;

            public int getUnits_id() {
                return unitsId;
            }

            public void setUnits_id(int units_id) {
                this.unitsId = units_id;
            }

            public String getUnits() {
                return units;
            }

            public void setUnits(String units) {
                this.units = units;
            }
        }

        /**
         * One unit row for a product line, mixing quantities kept as ints, money kept both as a
         * double in units_money and as text in units_amount and refuse_amount, and counters that
         * callers change while selecting.
         */
        public class Result_unitsEntity {

            private String units;
            private int units_id;
            private String units_volume;
            private int units_sum;
            private String units_weight;
            private int product_qty;
            /**
             * units_money is a double, so sums of it carry binary rounding, e.g. 0.1 + 0.2 gives
             * 0.30000000000000004; the text money fields avoid this but must be parsed.
             */
            private double units_money;
            private String is_free;
            private String refuse_amount;
            private int refuse_qty;
            private int refuse_num;
            /**
             * A plain int with default 0, so a row never given an index reads the same as a row
             * placed at index 0.
             */
            private int arr_index;
            /**
             * Both counters start at 0 and change only through their setters; the accessors keep
             * the spelling selectNun as it stands.
             */
            private int selectNun = 0;
            private int dialogSelectNum = 0;
            private String units_amount;

            public int getRefuse_num() {
                return refuse_num;
            }

            public void setRefuse_num(int refuse_num) {
                this.refuse_num = refuse_num;
            }

            public int getDialogSelectNum() {
                return dialogSelectNum;
            }

            public void setDialogSelectNum(int dialogSelectNum) {
                this.dialogSelectNum = dialogSelectNum;
            }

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
    }
}
