/*
 * Serializable holder of String values for a unit, its prices, packaging, volume and weight, with
 * no parsing or checks on any of them.
 */
package com.example.xylogistics.info;

import java.io.Serializable;

/**
 * Default Java serialization covers every field below, since none is marked transient.
 */
public class Units implements Serializable {

    //折叠原因
    public String is_free;
    //单位
    public String productUom;
    /**
     * Unit identifier; its accessors are named getUnits_id and setUnits_id rather than after the
     * field.
     */
    public String unitsId;
    //单品价格
    public String unitsMoney;
    //单位
    public String units;
    //单位商品价格
    public String unitsSum;
    //商品外包装
    public String unitsWms;
    //内装单位
    public String unitsClWms;
    //中包装
    public String unitsZsWms;
    //总体积
    public String unitsVolume;
    //总重量
    public String unitsWeight;

    /**
     * Accessor names follow snake_case keys while the fields are camelCase, except is_free, which
     * keeps the underscore in both; fields and accessors share the same storage, so either path
     * reads the same value.
     */
    public String getIs_free() {
        return is_free;
    }

    public void setIs_free(String is_free) {
        this.is_free = is_free;
    }

    public String getProductUom() {
        return productUom;
    }

    public void setProductUom(String productUom) {
        this.productUom = productUom;
    }

    public String getUnits_id() {
        return unitsId;
    }

    public void setUnits_id(String units_id) {
        this.unitsId = units_id;
    }

    public String getUnits_money() {
        return unitsMoney;
    }

    public void setUnits_money(String units_money) {
        this.unitsMoney = units_money;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getUnits_sum() {
        return unitsSum;
    }

    public void setUnits_sum(String units_sum) {
        this.unitsSum = units_sum;
    }

    public String getUnits_wms() {
        return unitsWms;
    }

    public void setUnits_wms(String units_wms) {
        this.unitsWms = units_wms;
    }

    public String getUnits_cl_wms() {
        return unitsClWms;
    }

    public void setUnits_cl_wms(String units_cl_wms) {
        this.unitsClWms = units_cl_wms;
    }

    public String getUnits_zs_wms() {
        return unitsZsWms;
    }

    public void setUnits_zs_wms(String units_zs_wms) {
        this.unitsZsWms = units_zs_wms;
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
}
