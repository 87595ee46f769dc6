/*
 * A plain mutable data holder for one product: its identity, name, barcode, pricing, stock,
 * several lists of per-unit quantities and a selection flag, each exposed through a getter and
 * setter with no logic between fields. The unit lists hold ProductUnitBean entries, and backData
 * holds BackDataBean entries. Only result_units_total starts as an empty ArrayList. The other
 * lists start as null until a setter or deserializer fills them. Several accessors use snake_case
 * names while their fields use camelCase, so a mapper that reads fields sees one set of names and
 * one that reads accessors sees the other.
 */
package com.example.xylogistics.bean;

import java.util.ArrayList;
import java.util.List;

public class ProductBean {

    /**
     * A second image string held apart from productImage; nothing in this class derives one from
     * the other.
     */
    private String mainImg;

    private String productId;
    private String productVolume;
    private String barcode;
    private String productName;
    private String productStandard;
    private String productUom;//单位
    private String productPrice;//单价
    private String productImage;//封面图
    private String timeSwitch;
    private String productModel;
    private String uomChange;
    private String uomChangeSale;
    private String unitsChange;//例如 1包=1x1散+1包
    /**
     * Read and written only through getResult_units and setResult_units, not through accessors
     * named after this field.
     */
    private List<ProductUnitBean> resultUnits;
    /**
     * These three unit lists and resultUnits are independent; setting one never fills or clears
     * another, and each is null until set.
     */
    private List<ProductUnitBean> result_units_dh;
    private List<ProductUnitBean> result_units_zs;
    private List<ProductUnitBean> result_units_cl;
    /**
     * A primitive int, so a product whose stock was never set reads as 0 and cannot be told apart
     * from one with zero stock.
     */
    private int productStock;//产品库存
    private String productWeight;//重量
    /**
     * Kept separately from productStock; no code here copies or compares the two, so any caller
     * that needs them to agree must set both.
     */
    private int lastProductStork;
    private String note;

    private String productNum;//货物编号

    /**
     * Starts as an empty list so the getter gives a non-null list on a fresh bean; the setter can
     * still replace it with null.
     */
    private List<ProductUnitBean> result_units_total = new ArrayList<>();

    /**
     * Defaults to false; its accessors are isSelectProduct and setSelectProduct rather than names
     * matching the field.
     */
    private boolean isSelectProduct;

    public String getMainImg() {
        return mainImg;
    }

    public void setMainImg(String mainImg) {
        this.mainImg = mainImg;
    }

    private List<BackDataBean> backData;

    public List<BackDataBean> getBackData() {
        return backData;
    }

    public void setBackData(List<BackDataBean> backData) {
        this.backData = backData;
    }

    public String getTimeSwitch() {
        return timeSwitch;
    }

    public void setTimeSwitch(String timeSwitch) {
        this.timeSwitch = timeSwitch;
    }

    public String getUomChangeSale() {
        return uomChangeSale;
    }

    public void setUomChangeSale(String uomChangeSale) {
        this.uomChangeSale = uomChangeSale;
    }

    public String getUomChange() {
        return uomChange;
    }

    public void setUomChange(String uomChange) {
        this.uomChange = uomChange;
    }

    public List<ProductUnitBean> getResult_units_dh() {
        return result_units_dh;
    }

    public void setResult_units_dh(List<ProductUnitBean> result_units_dh) {
        this.result_units_dh = result_units_dh;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public int getLastProductStork() {
        return lastProductStork;
    }

    public void setLastProductStork(int lastProductStork) {
        this.lastProductStork = lastProductStork;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Returns the stored list itself, so adding to or clearing the returned list changes this
     * bean's contents.
     */
    public List<ProductUnitBean> getResult_units_total() {
        return result_units_total;
    }

    public void setResult_units_total(List<ProductUnitBean> result_units_total) {
        this.result_units_total = result_units_total;
    }

    public boolean isSelectProduct() {
        return isSelectProduct;
    }

    public void setSelectProduct(boolean selectProduct) {
        isSelectProduct = selectProduct;
    }

    public List<ProductUnitBean> getResult_units_cl() {
        return result_units_cl;
    }

    public void setResult_units_cl(List<ProductUnitBean> result_units_cl) {
        this.result_units_cl = result_units_cl;
    }

    public List<ProductUnitBean> getResult_units_zs() {
        return result_units_zs;
    }

    public void setResult_units_zs(List<ProductUnitBean> result_units_zs) {
        this.result_units_zs = result_units_zs;
    }

    /**
     * The snake_case setter name writes the camelCase field resultUnits.
     */
    public void setResult_units(List<ProductUnitBean> result_units) {
        this.resultUnits = result_units;
    }

    public void setProductModel(String productModel) {
        this.productModel = productModel;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Writes unitsChange; the matching reader is getUnits_change.
     */
    public void setUnits_change(String units_change) {
        this.unitsChange = units_change;
    }

    public void setProductStock(int productStock) {
        this.productStock = productStock;
    }

    public void setProductWeight(String productWeight) {
        this.productWeight = productWeight;
    }

    public void setProductVolume(String productVolume) {
        this.productVolume = productVolume;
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

    public void setProductUom(String productUom) {
        this.productUom = productUom;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public List<ProductUnitBean> getResult_units() {
        return resultUnits;
    }

    public String getProductModel() {
        return productModel;
    }

    public String getProductId() {
        return productId;
    }

    public String getUnits_change() {
        return unitsChange;
    }

    public int getProductStock() {
        return productStock;
    }

    public String getProductWeight() {
        return productWeight;
    }

    public String getProductVolume() {
        return productVolume;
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

    public String getProductUom() {
        return productUom;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getProductPrice() {
        return productPrice;
    }
}
