/*
 * Builds a goods-receipt request. The header carries partner and order ids, current GPS, a put
 * state, a reason, a flag and images. line_list holds ReceiptGoodBean lines, each naming a
 * product, quantity, unit, sale and free flag. Every value is a String or a list of Strings. Field
 * names mix camelCase and snake_case, so whatever serializes this bean sends those names as
 * written.
 */
package com.example.xylogistics.bean;

import java.util.List;

public class RequestGoodsReceiptBean {

    private String partnerId;
    private String orderId;
    private String current_gps;
    /**
     * A String state; this class defines no allowed values and does no checks.
     */
    private String putState;
    private String reason;
    private String flag;
    /**
     * image_list and imageBase64 are separate image carriers; setting one does not fill or clear
     * the other.
     */
    private List<String> image_list;
    private String imageBase64;

    /**
     * Null until set; the lines are only held here, and nothing in this class validates them.
     */
    private List<ReceiptGoodBean> line_list;

    public String getImageBase64() {
        return imageBase64;
    }

    public void setImageBase64(String imageBase64) {
        this.imageBase64 = imageBase64;
    }

    public String getPartnerId() {
        return partnerId;
    }

    public void setPartnerId(String partnerId) {
        this.partnerId = partnerId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCurrent_gps() {
        return current_gps;
    }

    public void setCurrent_gps(String current_gps) {
        this.current_gps = current_gps;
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

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public List<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(List<String> image_list) {
        this.image_list = image_list;
    }

    public List<ReceiptGoodBean> getLine_list() {
        return line_list;
    }

    public void setLine_list(List<ReceiptGoodBean> line_list) {
        this.line_list = line_list;
    }

    /**
     * Each line uses snake_case fields and adds sale_id and product_qty. Nothing here converts it
     * to or from RequestBackProductDetailBean or RequestProductDetailBean.
     */
    public static class ReceiptGoodBean{
        private String product_id;
        /**
         * Keeps otherwise identical lines apart, like arrIndex in the other request beans, and is
         * held as a String.
         */
        private String arr_index;
        private String product_qty;
        private String is_free;
        private String sale_id;
        private String units_id;

        public String getSale_id() {
            return sale_id;
        }

        public void setSale_id(String sale_id) {
            this.sale_id = sale_id;
        }

        public String getUnits_id() {
            return units_id;
        }

        public void setUnits_id(String units_id) {
            this.units_id = units_id;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }

        public String getArr_index() {
            return arr_index;
        }

        public void setArr_index(String arr_index) {
            this.arr_index = arr_index;
        }

        public String getProduct_qty() {
            return product_qty;
        }

        public void setProduct_qty(String product_qty) {
            this.product_qty = product_qty;
        }

        public String getIs_free() {
            return is_free;
        }

        public void setIs_free(String is_free) {
            this.is_free = is_free;
        }
    }


}
