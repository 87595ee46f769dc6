/*
 * Wraps the notice list in two levels, so callers reach it as getResult().getData(); either level
 * is null until set, and each ResultEntity holds only strings.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply of the notice list.
 */
public class MessageNotifiBean {

    private MessageInfoBean result;

    public MessageInfoBean getResult() {
        return result;
    }

    public void setResult(MessageInfoBean result) {
        this.result = result;
    }

    /**
     * The notices.
     */
    public static class MessageInfoBean {

        /**
         * The setter keeps the list passed in, not a copy.
         */
        private List<ResultEntity> data;

        public List<ResultEntity> getData() {
            return data;
        }

        public void setData(List<ResultEntity> data) {
            this.data = data;
        }
    }

    /**
     * One notice. value is its category (我的订单, 门店自提, 门店管理, 紧急配送, 拒收订单, 退货订单, 还货订单),
     * order_id the record it is about.
     */
    public static class ResultEntity {

        /**
         * Matching a category needs an exact string comparison with the same text, including the
         * Chinese characters; different spacing or wording matches nothing.
         */
        private String value;
        private String info;
        /**
         * date is plain text, stored as given with no parsing.
         */
        private String date;
        /**
         * notice_id identifies the notice itself, separate from order_id; both are kept as text.
         */
        private String order_id;
        private String notice_id;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public String getOrder_id() {
            return order_id;
        }

        public void setOrder_id(String order_id) {
            this.order_id = order_id;
        }

        public String getNotice_id() {
            return notice_id;
        }

        public void setNotice_id(String notice_id) {
            this.notice_id = notice_id;
        }
    }
}
