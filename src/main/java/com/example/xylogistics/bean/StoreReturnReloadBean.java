package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply of reloading a return order: its header and its products, used to fill the return form again.
 */
public class StoreReturnReloadBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * The products and the header (data).
     */
    public static class ResultBean {

        private List<ProductBean> product;
        private DataBean data;

        public List<ProductBean> getProduct() {
            return product;
        }

        public void setProduct(List<ProductBean> product) {
            this.product = product;
        }

        public DataBean getData() {
            return data;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        /**
         * Header of the return order: shop, reason and the URLs of its photos.
         */
        public static class DataBean {

            private String shopId;
            private String shopName;
            private String reason;
            private List<String> image_list;

            public String getShopId() {
                return shopId;
            }

            public void setShopId(String shopId) {
                this.shopId = shopId;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getReason() {
                return reason;
            }

            public void setReason(String reason) {
                this.reason = reason;
            }

            public List<String> getImage_list() {
                return image_list;
            }

            public void setImage_list(List<String> image_list) {
                this.image_list = image_list;
            }
        }
    }
}
