/*
 * Holds one product line of an order request as Strings only: product id and number, unit name and
 * id, unit count, unit money, price, a free-item flag, a note and an arrIndex that keeps lines
 * apart. It has the same fields as RequestBackProductDetailBean plus price. Nothing in it computes
 * one value from another.
 */
package com.example.xylogistics.bean;

public class RequestProductDetailBean {

    private String productId;
    private String productNum;
    private String units;
    private String unitsId;
    private String unitsSum;
    /**
     * unitsMoney and price are stored independently; no method here multiplies or checks them
     * against unitsSum.
     */
    private String unitsMoney;
    private String price;//单价
    private String isFree;//赠品

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnitsId() {
        return unitsId;
    }

    public void setUnitsId(String unitsId) {
        this.unitsId = unitsId;
    }

    public String getUnitsSum() {
        return unitsSum;
    }

    public void setUnitsSum(String unitsSum) {
        this.unitsSum = unitsSum;
    }

    public String getUnitsMoney() {
        return unitsMoney;
    }

    public void setUnitsMoney(String unitsMoney) {
        this.unitsMoney = unitsMoney;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Declared after its accessors, which the language allows; it stays null unless set.
     */
    private String note;

    public String getArrIndex() {
        return arrIndex;
    }

    public void setArrIndex(String arrIndex) {
        this.arrIndex = arrIndex;
    }

    private String arrIndex;//区分每一个条目使用
}
