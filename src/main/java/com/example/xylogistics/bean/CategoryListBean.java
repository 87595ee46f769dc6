/*
 * Holds the category list reply as plain data: one list of ResultBean entries, each an id and a
 * name kept as strings, with getters and setters only and no checks.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply of the product category list. A category_id of "-1" stands for all categories.
 */
public class CategoryListBean {

    /**
     * Null until setResult is called; the setter keeps the given list itself, so later changes to
     * that list show through getResult.
     */
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One category.
     */
    public static class ResultBean {

        private String category_id;
        private String category_name;

        public String getCategory_id() {
            return category_id;
        }

        public void setCategory_id(String category_id) {
            this.category_id = category_id;
        }

        public String getCategory_name() {
            return category_name;
        }

        public void setCategory_name(String category_name) {
            this.category_name = category_name;
        }
    }
}
