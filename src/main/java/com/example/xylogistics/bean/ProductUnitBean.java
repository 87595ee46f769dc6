/*
 * Holds one packing unit of a product, with its unit name and id, several int quantities, volume
 * and weight strings, and double prices. Every member is a plain field with a getter and setter,
 * and no method derives one value from another. Quantities are primitive ints that default to 0,
 * and money values are doubles that default to 0.0, so an unset value cannot be told apart from a
 * real zero. Most accessors use snake_case names that differ from the camelCase fields they read
 * and write.
 */
package com.example.xylogistics.bean;

public class ProductUnitBean {

    private String units;
    private String unitsId;
    /**
     * productQty, productQtyFree and productQtyExchange are separate counters; no code here keeps
     * a sum or checks one against another.
     */
    private int productQty;
    private int productQtyShow;//显示实际选择的产品数量
    private int productQtyFree;
    private int productQtyExchange;
    /**
     * Read and written as getSelectNun and setSelectNun; originalSelectNum below keeps an earlier
     * value, and callers must copy it themselves.
     */
    private int selectNun;
    private int unitsSum;
    private String unitsVolume;
    private String unitsWeight;

    /**
     * Exposed as getRecord_units_money and setRecord_units_money; it is separate from unitsMoney
     * and from price.
     */
    private double recordUnitsMoney;//记录的散单位价格

    //上一次的拒收数量
    private int originalSelectNum;

    /**
     * Set to false explicitly, the same as the Java default for a boolean field.
     */
    private boolean recoverPrice = false;
    /**
     * A double, so totals built from it carry binary floating-point rounding, and callers that
     * display or send money need to round it.
     */
    private double price;//选中之后的货物金额

    public boolean isRecoverPrice() {
        return recoverPrice;
    }

    public void setRecoverPrice(boolean recoverPrice) {
        this.recoverPrice = recoverPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getRecord_units_money() {
        return recordUnitsMoney;
    }

    public void setRecord_units_money(double record_units_money) {
        this.recordUnitsMoney = record_units_money;
    }

    public int getOriginalSelectNum() {
        return originalSelectNum;
    }

    public void setOriginalSelectNum(int originalSelectNum) {
        this.originalSelectNum = originalSelectNum;
    }

    public int getProduct_qty_exchange() {
        return productQtyExchange;
    }

    public void setProduct_qty_exchange(int product_qty_exchange) {
        this.productQtyExchange = product_qty_exchange;
    }

    public int getProduct_qty() {
        return productQty;
    }

    public void setProduct_qty(int product_qty) {
        this.productQty = product_qty;
    }

    public int getProduct_qty_show() {
        return productQtyShow;
    }

    public void setProduct_qty_show(int product_qty_show) {
        this.productQtyShow = product_qty_show;
    }

    public int getProduct_qty_free() {
        return productQtyFree;
    }

    public void setProduct_qty_free(int product_qty_free) {
        this.productQtyFree = product_qty_free;
    }

    public int getSelectNun() {
        return selectNun;
    }

    public void setSelectNun(int selectNun) {
        this.selectNun = selectNun;
    }

    public void setUnits_sum(int units_sum) {
        this.unitsSum = units_sum;
    }

    public void setUnits_volume(String units_volume) {
        this.unitsVolume = units_volume;
    }

    public void setUnits_weight(String units_weight) {
        this.unitsWeight = units_weight;
    }

    public void setUnits_id(String units_id) {
        this.unitsId = units_id;
    }

    /**
     * Writes unitsMoney, which is declared at the end of the class instead of with the other
     * fields.
     */
    public void setUnits_money(double units_money) {
        this.unitsMoney = units_money;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public int getUnits_sum() {
        return unitsSum;
    }

    public String getUnits_volume() {
        return unitsVolume;
    }

    public String getUnits_weight() {
        return unitsWeight;
    }

    public String getUnits_id() {
        return unitsId;
    }

    public double getUnits_money() {
        return unitsMoney;
    }

    public String getUnits() {
        return units;
    }

    private double unitsMoney;

}
