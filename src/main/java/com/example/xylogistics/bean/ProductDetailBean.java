/*
 * Models a server response for the detail of an order's products. The response has an int code, an
 * error string and a ResultBean. ResultBean carries order-level totals, the state of uploaded
 * images and a list of its own nested ProductBean lines, each of which can point to a
 * RefuseInfoBean with refusal counts. Amounts and quantities are kept as Strings, so a caller must
 * parse them before any arithmetic. The refusal total appears in three separate places: ResultBean
 * itself, its DataBean and each line's RefuseInfoBean. Nothing here copies one into another.
 */
package com.example.xylogistics.bean;

import com.example.xylogistics.info.Units;
import com.example.xylogistics.info.UnitsDtails;

import java.util.List;

public class ProductDetailBean {

    /**
     * A primitive int, so a response with no code field leaves it at 0.
     */
    private int code;

    private ResultBean result;

    private String error;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    /**
     * A static nested holder with three refusal counts as Strings; a ResultBean.ProductBean line
     * reaches it through its refuseInfo field.
     */
    public static class RefuseInfoBean {
        public String getRefuseTotalNum() {
            return refuseTotalNum;
        }

        public void setRefuseTotalNum(String refuseTotalNum) {
            this.refuseTotalNum = refuseTotalNum;
        }

        private String refuseTotalNum;

        public String getRefuseNum() {
            return refuseNum;
        }

        public void setRefuseNum(String refuseNum) {
            this.refuseNum = refuseNum;
        }

        public String getRefusePutInNum() {
            return refusePutInNum;
        }

        public void setRefusePutInNum(String refusePutInNum) {
            this.refusePutInNum = refusePutInNum;
        }

        private String refuseNum;

        private String refusePutInNum;
    }

    public static class ResultBean {

        /**
         * A separate wrapper whose only content is another refuseTotalNum; it stays null unless
         * the payload or a caller sets it.
         */
        private DataBean data;

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Holds a single string value and nothing else; it has no link to the outer ResultBean's
         * fields of the same name.
         */
        public static class DataBean {
            private String refuseTotalNum;

            public String getRefuseTotalNum() {
                return refuseTotalNum;
            }

            public void setRefuseTotalNum(String refuseTotalNum) {
                this.refuseTotalNum = refuseTotalNum;
            }
        }

        /**
         * putImage : []     		用户上传的图片数组
         * putState : 0			上传的状态 10拒收 20退货 30 换货
         * productKind : 3			订单产品种类
         * balanceTotal : 68        结算总额
         * saleAmount : 4.00		需要结算的折扣总额
         * refuseTotalAmount : 		拒收与退货的总金额
         * product : []			产品的详情
         * saleNum : 1				销售单号
         * refuseTotalNum : 2.00	拒收与退货的总数量
         */

        private List<String> putImage;
        /**
         * Kept as a String, so checks against the state codes listed above must compare string
         * values such as "10", not ints.
         */
        private String putState;
        private String productKind;
        /**
         * These money and count values are Strings; the sample above shows refuseTotalAmount
         * empty, and parsing an empty string with Double.parseDouble throws NumberFormatException,
         * so callers must guard before converting.
         */
        private String balanceTotal;
        private String saleAmount;
        private String refuseTotalAmount;
        private String refuseTotalNum;
        private String saleNum;
        /**
         * Inside ResultBean the name ProductBean resolves to the nested ResultBean.ProductBean
         * below, not to the top-level bean.ProductBean in this package, so the two types are not
         * interchangeable here.
         */
        private List<ProductBean> product;

        public String getRefuseTotalAmount() {
            return refuseTotalAmount;
        }

        public void setRefuseTotalAmount(String refuseTotalAmount) {
            this.refuseTotalAmount = refuseTotalAmount;
        }

        public String getSaleAmount() {
            return saleAmount;
        }

        public void setSaleAmount(String saleAmount) {
            this.saleAmount = saleAmount;
        }

        public String getBalanceTotal() {
            return balanceTotal;
        }

        public void setBalanceTotal(String balanceTotal) {
            this.balanceTotal = balanceTotal;
        }

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        public List<String> getPutImage() {
            return putImage;
        }

        public void setPutImage(List<String> putImage) {
            this.putImage = putImage;
        }

        public String getProductKind() {
            return productKind;
        }

        public void setProductKind(String productKind) {
            this.productKind = productKind;
        }

        public String getRefuseTotalNum() {
            return refuseTotalNum;
        }

        public void setRefuseTotalNum(String refuseTotalNum) {
            this.refuseTotalNum = refuseTotalNum;
        }

        public String getSaleNum() {
            return saleNum;
        }

        public void setSaleNum(String saleNum) {
            this.saleNum = saleNum;
        }

        public String getPutState() {
            return putState;
        }

        public void setPutState(String putState) {
            this.putState = putState;
        }

        /**
         * A line-level product record, distinct from the top-level ProductBean: its unit lists are
         * typed UnitsDtails and Units rather than ProductUnitBean. Several snake_case accessors
         * map to camelCase fields.
         */
        public static class ProductBean {
            /**
             * productId : 3219
             * barcode : 8809354010257
             * productName : (合灵)原味坚果
             * productStandard : 60g
             * amount_total : 12
             * productUom : 箱*
             * result_units : [{"units_id":"1","units":"散","product_qty":"1","product_qty_free":"0","uom_id":4}]
             * productQty : 6
             * units_change : 1箱=6x1包+18x3散
             * uom_list : 包,散,箱*,
             */

            private boolean isShow = false;

            public String getMainImg() {
                return mainImg;
            }

            public void setMainImg(String mainImg) {
                this.mainImg = mainImg;
            }

            private String mainImg;

            public String getAmountTotalOld() {
                return amountTotalOld;
            }

            public void setAmountTotalOld(String amountTotalOld) {
                this.amountTotalOld = amountTotalOld;
            }

            /**
             * amountTotalOld, editAmountTotal and amountTotal are three independent Strings; no
             * method here derives one from another, so whoever edits an amount decides which of
             * them to update.
             */
            private String amountTotalOld;

            public String getEditAmountTotal() {
                return editAmountTotal;
            }

            public void setEditAmountTotal(String editAmountTotal) {
                this.editAmountTotal = editAmountTotal;
            }

            private String editAmountTotal;

            public RefuseInfoBean getRefuseInfo() {
                return refuseInfo;
            }

            public void setRefuseInfo(RefuseInfoBean refuseInfo) {
                this.refuseInfo = refuseInfo;
            }

            /**
             * Null until set, so readers of the per-line refusal counts must check it before
             * calling its getters.
             */
            private RefuseInfoBean refuseInfo;

            public boolean isShow() {
                return isShow;
            }

            public void setShow(boolean show) {
                isShow = show;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            private String note;

            public String getRefuseQty() {
                return refuseQty;
            }

            public void setRefuseQty(String refuseQty) {
                this.refuseQty = refuseQty;
            }

            /**
             * A per-line refusal quantity held apart from refuseTotal and from the counts in
             * refuseInfo; none of them is computed from the others here.
             */
            private String refuseQty;

            public String getProductPrice() {
                return productPrice;
            }

            public void setProductPrice(String productPrice) {
                this.productPrice = productPrice;
            }

            private String productPrice;
            private String productId;
            private String barcode;
            private String productName;
            private String productStandard;
            private String amountTotal;
            private String productUom;
            private String productQty;
            private String productImage;
            private String unitsChange;
            /**
             * Reached through getRefuse_total and setRefuse_total, whose names do not match this
             * field.
             */
            private String refuseTotal;
            /**
             * Typed as a list of Units, though the sample above shows uom_list as a comma-joined
             * string; what gets bound depends on the payload and the mapper.
             */
            private List<Units> uomList;
            /**
             * Exposed as getResult_units and setResult_units; the list elements are UnitsDtails
             * entries.
             */
            private List<UnitsDtails> resultUnits;

            public String getRefuse_total() {
                return refuseTotal;
            }

            public void setRefuse_total(String refuse_total) {
                this.refuseTotal = refuse_total;
            }

            public String getBarcode() {
                return barcode;
            }

            public void setBarcode(String barcode) {
                this.barcode = barcode;
            }

            public String getUnits_change() {
                return unitsChange;
            }

            public void setUnits_change(String units_change) {
                this.unitsChange = units_change;
            }

            public String getProductName() {
                return productName;
            }

            public void setProductName(String productName) {
                this.productName = productName;
            }

            public String getProductImage() {
                return productImage;
            }

            public void setProductImage(String productImage) {
                this.productImage = productImage;
            }

            public String getProductStandard() {
                return productStandard;
            }

            public void setProductStandard(String productStandard) {
                this.productStandard = productStandard;
            }

            public String getProductQty() {
                return productQty;
            }

            public void setProductQty(String productQty) {
                this.productQty = productQty;
            }

            public String getProductUom() {
                return productUom;
            }

            public void setProductUom(String productUom) {
                this.productUom = productUom;
            }

            /**
             * Returns amountTotal, the field behind the snake_case accessor pair.
             */
            public String getAmount_total() {
                return amountTotal;
            }

            public void setAmount_total(String amount_total) {
                this.amountTotal = amount_total;
            }

            public String getProductId() {
                return productId;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public List<UnitsDtails> getResult_units() {
                return resultUnits;
            }

            public void setResult_units(List<UnitsDtails> result_units) {
                this.resultUnits = result_units;
            }

            public List<Units> getUom_list() {
                return uomList;
            }

            public void setUom_list(List<Units> uom_list) {
                this.uomList = uom_list;
            }


        }

    }
}
