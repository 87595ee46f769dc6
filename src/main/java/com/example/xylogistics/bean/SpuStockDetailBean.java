/*
 * Holds a response with an integer code, an error string and one ResultEntity describing a
 * product's attributes, images and list of Uom_infoEntity unit rows. Every member is a plain
 * getter or setter with no logic. Nearly all values, including sizes, prices and day counts, are
 * stored as strings. Most accessors use underscore names such as getProduct_height over camelCase
 * fields such as productHeight, so the names a mapping tool sees depend on whether it reads fields
 * or accessors.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * result stays null until setResult runs, so callers must check it before reading any nested
 * value.
 */
public class SpuStockDetailBean {
    private int code;
    private String error;
    private ResultEntity result;

    public void setResult(ResultEntity result) {
        this.result = result;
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

    public ResultEntity getResult() {
        return result;
    }

    public int getCode() {
        return code;
    }

    /**
     * This is an inner, non-static class, so an instance needs an enclosing bean, as in bean.new
     * ResultEntity().
     */
    public class ResultEntity {
        /**
         * Sizes, weight, volume, price and minQty are strings, and nothing here checks that they
         * parse. Any calculation must parse each one first and guard against null or blank text;
         * for example, parsed values 2, 3 and 4 multiply to 24.
         */
        private String productHeight;
        private String productVolume;
        private String supplierName;
        /**
         * The getters for uomInfo and productImage return the stored list itself, so changes made
         * through the returned list change this object.
         */
        private List<Uom_infoEntity> uomInfo;
        private List<String> productImage;
        private String productLength;
        private String productWidth;
        private String minQty;
        private String productModel;
        private String productBarcode;
        private String productWeight;
        private String categoryName;
        private String productPrice;
        private String productName;
        private String productExpire;
        private String productStandard;
        /**
         * 距效期预警天数
         */
        private String expirationWarning;
        /**
         * 临期天数
         */
        private String impendingWarning;
        private String productNote;
        /**
         * noticeDate is text, read and written through getNotice_date and setNotice_date.
         */
        private String noticeDate;

        public List<String> getProductImage() {
            return productImage;
        }

        public void setProductImage(List<String> productImage) {
            this.productImage = productImage;
        }

        /**
         * Returns the raw text. In string order "10".compareTo("9") is negative, so compare these
         * day counts only after Integer.parseInt, which throws NumberFormatException on null or
         * non-numeric text.
         */
        public String getExpirationWarning() {
            return expirationWarning;
        }

        public void setExpirationWarning(String expirationWarning) {
            this.expirationWarning = expirationWarning;
        }

        public String getImpendingWarning() {
            return impendingWarning;
        }

        public void setImpendingWarning(String impendingWarning) {
            this.impendingWarning = impendingWarning;
        }

        public String getProduct_height() {
            return productHeight;
        }

        public void setProduct_height(String product_height) {
            this.productHeight = product_height;
        }

        public String getProduct_volume() {
            return productVolume;
        }

        public void setProduct_volume(String product_volume) {
            this.productVolume = product_volume;
        }

        public String getProduct_barcode() {
            return productBarcode;
        }

        public void setProduct_barcode(String product_barcode) {
            this.productBarcode = product_barcode;
        }

        public String getCategory_name() {
            return categoryName;
        }

        public void setCategory_name(String category_name) {
            this.categoryName = category_name;
        }

        public String getProduct_width() {
            return productWidth;
        }

        public void setProduct_width(String product_width) {
            this.productWidth = product_width;
        }

        public String getMin_qty() {
            return minQty;
        }

        public void setMin_qty(String min_qty) {
            this.minQty = min_qty;
        }

        public String getProduct_weight() {
            return productWeight;
        }

        public void setProduct_weight(String product_weight) {
            this.productWeight = product_weight;
        }

        public String getProduct_standard() {
            return productStandard;
        }

        public void setProduct_standard(String product_standard) {
            this.productStandard = product_standard;
        }

        public String getProduct_expire() {
            return productExpire;
        }

        public void setProduct_expire(String product_expire) {
            this.productExpire = product_expire;
        }

        public String getProduct_price() {
            return productPrice;
        }

        public void setProduct_price(String product_price) {
            this.productPrice = product_price;
        }

        public String getProduct_name() {
            return productName;
        }

        public void setProduct_name(String product_name) {
            this.productName = product_name;
        }

        public String getNotice_date() {
            return noticeDate;
        }

        public void setNotice_date(String notice_date) {
            this.noticeDate = notice_date;
        }

        public void setUom_info(List<Uom_infoEntity> uom_info) {
            this.uomInfo = uom_info;
        }

        public void setProduct_note(String product_note) {
            this.productNote = product_note;
        }

        public void setSupplier_name(String supplier_name) {
            this.supplierName = supplier_name;
        }

        public void setProduct_length(String product_length) {
            this.productLength = product_length;
        }

        public void setProduct_model(String product_model) {
            this.productModel = product_model;
        }

        /**
         * Returns the stored list itself, which is null until setUom_info is called.
         */
        public List<Uom_infoEntity> getUom_info() {
            return uomInfo;
        }

        public String getProduct_note() {
            return productNote;
        }

        public String getSupplier_name() {
            return supplierName;
        }

        public String getProduct_length() {
            return productLength;
        }

        public String getProduct_model() {
            return productModel;
        }

        /**
         * One unit row of the product. This is an inner class of ResultEntity, so it needs a
         * ResultEntity instance to be created.
         */
        public class Uom_infoEntity {
            private String volume;
            private String unitName;
            private String barcode;
            private String weight;
            /**
             * times is kept as text, so any multiplication needs a parse first:
             * Integer.parseInt("12") * 2 = 24. A null or blank value makes that parse throw.
             */
            private String times;
            private String price;
            /**
             * onSale is a string, not a boolean, and is exposed as getOn_sale and setOn_sale, so
             * checks on it compare text.
             */
            private String onSale;
            /**
             * price and retailPrice are separate fields, and nothing here derives one from the
             * other.
             */
            private String retailPrice;

            public String getRetailPrice() {
                return retailPrice;
            }

            public void setRetailPrice(String retailPrice) {
                this.retailPrice = retailPrice;
            }

            public String getUnit_name() {
                return unitName;
            }

            public void setUnit_name(String unit_name) {
                this.unitName = unit_name;
            }

            public String getVolume() {
                return volume;
            }

            public void setVolume(String volume) {
                this.volume = volume;
            }

            public String getTimes() {
                return times;
            }

            public void setTimes(String times) {
                this.times = times;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getWeight() {
                return weight;
            }

            public void setWeight(String weight) {
                this.weight = weight;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getOn_sale() {
                return onSale;
            }

            public void setOn_sale(String on_sale) {
                this.onSale = on_sale;
            }
        }
    }
}
