/*
 * Models an int code and a String error around a ResultInfo, which pairs one ResultEntity header
 * with a list of ProductEntity lines. Unlike the result types in the sibling beans, all three
 * nested classes here are static, so each can be created on its own without an enclosing
 * PrintOrderInfoBean. Most accessors use underscore names such as getShop_name while the fields
 * are camelCase. Nothing is computed: totals and counts are stored as given rather than derived
 * from the product lines.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class PrintOrderInfoBean {

    private int code;
    private String error;
    private ResultInfo result;

    public void setResult(ResultInfo result) {
        this.result = result;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setError(String error) {
        this.error = error;
    }

    public ResultInfo getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    public String getError() {
        return error;
    }

    /**
     * A static nested class tying the header (data) to its product lines. Either may be null if
     * its setter was never called, and the product list is kept by reference.
     */
    public static class ResultInfo {

        private ResultEntity data;
        private List<ProductEntity> product;

        public ResultEntity getData() {
            return data;
        }

        public void setData(ResultEntity data) {
            this.data = data;
        }

        public List<ProductEntity> getProduct() {
            return product;
        }

        public void setProduct(List<ProductEntity> product) {
            this.product = product;
        }
    }

    /**
     * Header fields are reached partly through camelCase accessors (getSupplierTel, getOrderKind)
     * and partly through underscore ones (getShop_name, getCreate_date). As a result, code that
     * finds values by accessor name and code that finds them by field name see different names for
     * the same value.
     */
    public static class ResultEntity {

        private String supplierTel;
        private String supplierName;
        private String businessScope;
        private String bannerWord;
        private String orderKind;
        private String supplierAddress;
        /**
         * amountTotal, amountTotalOld and balanceMoney are doubles, so decimal money values are
         * held only approximately. amountTotal is stored as set and is never checked against the
         * priceSubtotal values of the product lines.
         */
        private double amountTotal;//总价
        private String createDate;
        /**
         * payState is a String here, unlike the int payState in
         * MyDriverSaleOrderBean.ResultEntity, so comparing the two needs a conversion.
         */
        private String payState;
        /**
         * amountWords is a separate String from amountTotal; nothing keeps the two consistent, so
         * setting one does not update the other.
         */
        private String amountWords;
        private String countermanName;
        private String addressStreet;
        private String printTime;
        private String licensePlate;
        private String fromStock;
        private String remarksInfo;
        private String flag;
        private double amountTotalOld;//原价
        private double balanceMoney;
        private String shopName;//门店名称
        private String distrName;
        private String orderName;
        /**
         * productQty reads 0 until setProduct_qty runs, and it is not derived from the product
         * list, so it can differ from the sum of each ProductEntity's productQty.
         */
        private int productQty;//商品总数
        private String operatorName;

        public String getSupplierTel() {
            return supplierTel;
        }

        public void setSupplierTel(String supplierTel) {
            this.supplierTel = supplierTel;
        }

        public String getSupplierAddress() {
            return supplierAddress;
        }

        public void setSupplierAddress(String supplierAddress) {
            this.supplierAddress = supplierAddress;
        }

        public String getBusinessScope() {
            return businessScope;
        }

        public void setBusinessScope(String businessScope) {
            this.businessScope = businessScope;
        }

        public String getBannerWord() {
            return bannerWord;
        }

        public void setBannerWord(String bannerWord) {
            this.bannerWord = bannerWord;
        }

        public String getOrderKind() {
            return orderKind;
        }

        public void setOrderKind(String orderKind) {
            this.orderKind = orderKind;
        }

        public double getAmountTotalOld() {
            return amountTotalOld;
        }

        public void setAmountTotalOld(double amountTotalOld) {
            this.amountTotalOld = amountTotalOld;
        }

        /**
         * Reads createDate under an underscore name; getCreate_date and setCreate_date are the
         * only accessors for that private field.
         */
        public String getCreate_date() {
            return createDate;
        }

        public void setCreate_date(String create_date) {
            this.createDate = create_date;
        }

        public String getRemarks_info() {
            return remarksInfo;
        }

        public void setRemarks_info(String remarks_info) {
            this.remarksInfo = remarks_info;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setPay_state(String pay_state) {
            this.payState = pay_state;
        }

        public void setAmount_words(String amount_words) {
            this.amountWords = amount_words;
        }

        public void setCounterman_name(String counterman_name) {
            this.countermanName = counterman_name;
        }

        public void setAmount_total(double amount_total) {
            this.amountTotal = amount_total;
        }

        public void setDistr_name(String distr_name) {
            this.distrName = distr_name;
        }

        public void setShop_name(String shop_name) {
            this.shopName = shop_name;
        }

        public void setFrom_stock(String from_stock) {
            this.fromStock = from_stock;
        }

        public void setOrder_name(String order_name) {
            this.orderName = order_name;
        }

        public void setOperator_name(String operator_name) {
            this.operatorName = operator_name;
        }

        public void setLicense_plate(String license_plate) {
            this.licensePlate = license_plate;
        }

        public void setBalance_money(double balance_money) {
            this.balanceMoney = balance_money;
        }

        public void setAddress_street(String address_street) {
            this.addressStreet = address_street;
        }

        public void setPrint_time(String print_time) {
            this.printTime = print_time;
        }

        public void setProduct_qty(int product_qty) {
            this.productQty = product_qty;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplierName = supplier_name;
        }

        public String getPay_state() {
            return payState;
        }

        public String getAmount_words() {
            return amountWords;
        }

        public String getCounterman_name() {
            return countermanName;
        }

        public double getAmount_total() {
            return amountTotal;
        }

        public String getDistr_name() {
            return distrName;
        }

        public String getShop_name() {
            return shopName;
        }

        public String getFrom_stock() {
            return fromStock;
        }

        public String getOrder_name() {
            return orderName;
        }

        public String getOperator_name() {
            return operatorName;
        }

        public String getLicense_plate() {
            return licensePlate;
        }

        public double getBalance_money() {
            return balanceMoney;
        }

        public String getAddress_street() {
            return addressStreet;
        }

        public String getPrint_time() {
            return printTime;
        }

        public int getProduct_qty() {
            return productQty;
        }

        public String getSupplier_name() {
            return supplierName;
        }
    }

    /**
     * A static nested class for one product line. priceSubtotalOld has camelCase accessors, while
     * the later fields use underscore ones such as setPrice_unit.
     */
    public static class ProductEntity {

        private double priceSubtotalOld;

        public double getPriceSubtotalOld() {
            return priceSubtotalOld;
        }

        public void setPriceSubtotalOld(double priceSubtotalOld) {
            this.priceSubtotalOld = priceSubtotalOld;
        }

        /**
         * priceUnit and priceSubtotal are independent doubles, and no code here multiplies
         * priceUnit by productQty. For example, priceUnit 2.5 with productQty 4 leaves
         * priceSubtotal at whatever was set, not 10.0.
         */
        private double priceUnit;
        private String note;
        private double priceSubtotal;
        private String productStandard;
        /**
         * isFree is a String, not a boolean, so testing it means comparing text and handling null
         * when it is unset.
         */
        private String isFree;
        private int productQty;
        private String uomName;
        private String barcode;
        private String productName;

        public void setPrice_unit(double price_unit) {
            this.priceUnit = price_unit;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public void setPrice_subtotal(double price_subtotal) {
            this.priceSubtotal = price_subtotal;
        }

        public void setProduct_standard(String product_standard) {
            this.productStandard = product_standard;
        }

        public void setIs_free(String is_free) {
            this.isFree = is_free;
        }

        public void setProduct_qty(int product_qty) {
            this.productQty = product_qty;
        }

        public void setUom_name(String uom_name) {
            this.uomName = uom_name;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public void setProduct_name(String product_name) {
            this.productName = product_name;
        }

        public double getPrice_unit() {
            return priceUnit;
        }

        public String getNote() {
            return note;
        }

        public double getPrice_subtotal() {
            return priceSubtotal;
        }

        public String getProduct_standard() {
            return productStandard;
        }

        public String getIs_free() {
            return isFree;
        }

        public int getProduct_qty() {
            return productQty;
        }

        public String getUom_name() {
            return uomName;
        }

        public String getBarcode() {
            return barcode;
        }

        public String getProduct_name() {
            return productName;
        }
    }
}
