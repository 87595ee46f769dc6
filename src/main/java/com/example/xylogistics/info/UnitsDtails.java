/*
 * Serializable, String-only holder for one unit line: price, unit id, quantity, a free flag, an
 * array position and refused quantity and amount. Public fields and snake_case accessors share the
 * same storage and do no conversion.
 */
package com.example.xylogistics.info;

import java.io.Serializable;

/**
 * Numeric values such as quantities and the array position are kept as text, so callers must parse
 * them before doing arithmetic.
 */
public class UnitsDtails implements Serializable {

    //单品的价格
    public String unitsMoney;
    //单位的id
    public String unitsId;
    //单品商品折叠原因
    public String isFree;
    //数量
    public String productQty;
    //这个是单位
    public String units;
    //数组的下角标
    public String arrIndex;
    //单品的中包装的数量
    public String refuseQty;
    //折扣的单品的中包装
    public String refuseAmount;
    //叠单品总价
    public String unitsAmount;

    /**
     * Accessors are named after snake_case keys; for example getUnits_amount returns the camelCase
     * field unitsAmount.
     */
    public String getUnits_amount() {
        return unitsAmount;
    }

    public void setUnits_amount(String units_amount) {
        this.unitsAmount = units_amount;
    }

    /**
     * Returns the position as a String, so index 3 comes back as "3", and null if it was never
     * set.
     */
    public String getArr_index() {
        return arrIndex;
    }

    public void setArr_index(String arr_index) {
        this.arrIndex = arr_index;
    }

    public String getIs_free() {
        return isFree;
    }

    public void setIs_free(String is_free) {
        this.isFree = is_free;
    }

    public String getUnits_money() {
        return unitsMoney;
    }

    public void setUnits_money(String units_money) {
        this.unitsMoney = units_money;
    }

    public String getProduct_qty() {
        return productQty;
    }

    public void setProduct_qty(String product_qty) {
        this.productQty = product_qty;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnits_id() {
        return unitsId;
    }

    public void setUnits_id(String units_id) {
        this.unitsId = units_id;
    }

    public String getRefuse_qty() {
        return refuseQty;
    }

    public void setRefuse_qty(String refuse_qty) {
        this.refuseQty = refuse_qty;
    }

    public String getRefuse_amount() {
        return refuseAmount;
    }

    public void setRefuse_amount(String refuse_amount) {
        this.refuseAmount = refuse_amount;
    }
}
