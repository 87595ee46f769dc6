package com.example.xylogistics.bean;

/**
 * One line of a product's returnable goods (ProductBean.backData), per kind of line.
 * isFree: "0" delivery, "1" gift, "3" display, "4" exchange. stock is the quantity in base units
 * as a decimal string; uomChangeSale is the same quantity as text in sale units.
 */
public class BackDataBean {

    private String isFree;
    private String stock;
    private String uomChangeSale;

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    public String getUomChangeSale() {
        return uomChangeSale;
    }

    public void setUomChangeSale(String uomChangeSale) {
        this.uomChangeSale = uomChangeSale;
    }
}
