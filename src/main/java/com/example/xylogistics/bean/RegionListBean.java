/*
 * Holds the area list reply: a list of ResultBean entries, each an area id and name as strings,
 * with getters and setters only.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply of the salesman's shop areas.
 */
public class RegionListBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One area.
     */
    public static class ResultBean {

        /**
         * area_id is text; compare it with equals, since two equal ids may be different String
         * objects.
         */
        private String area_id;
        private String area_name;

        public String getArea_id() {
            return area_id;
        }

        public void setArea_id(String area_id) {
            this.area_id = area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public void setArea_name(String area_name) {
            this.area_name = area_name;
        }
    }
}
