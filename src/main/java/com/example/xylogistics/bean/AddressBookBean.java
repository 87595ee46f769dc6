/*
 * Holds the address book reply as plain fields with getters and setters: code and error, then the
 * letter groups, each with its contacts. It runs no checks, so object fields that are never set
 * stay null and int fields stay 0.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * Reply of the address book: the contacts grouped under their initial letter.
 */
public class AddressBookBean {

    /**
     * Nothing here checks it; readers decide success from it.
     */
    private int code;
    private String error;
    /**
     * Groups stay in the reply's order; this class neither sorts them nor merges groups that share
     * a letter.
     */
    private List<ResultBean> result;

    public int getCode() {
        return code;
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

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One group: the initial letter and the contacts under it.
     */
    public static class ResultBean {

        /**
         * The group key. Each contact's own letter field is separate, and nothing here keeps the
         * two in step.
         */
        private String letter;
        private List<DataBean> data;

        public String getLetter() {
            return letter;
        }

        public void setLetter(String letter) {
            this.letter = letter;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * One contact. sex 1 is male. letter is the group letter, copied down by the list screens.
         */
        public static class DataBean {

            private String name;
            /**
             * Defaults to 0 when unset, which does not read as male.
             */
            private int sex;
            private String category_name;
            /**
             * Phone numbers are kept as text, so leading zeros and symbols such as + survive.
             */
            private String contact_tel;
            private String other_tel;
            /**
             * Image reference as text; no loading or checking happens here.
             */
            private String image;
            /**
             * Starts null on each contact; nothing in this class fills it from the group.
             */
            private String letter;

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public String getCategory_name() {
                return category_name;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public String getContact_tel() {
                return contact_tel;
            }

            public void setContact_tel(String contact_tel) {
                this.contact_tel = contact_tel;
            }

            public String getOther_tel() {
                return other_tel;
            }

            public void setOther_tel(String other_tel) {
                this.other_tel = other_tel;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getLetter() {
                return letter;
            }

            public void setLetter(String letter) {
                this.letter = letter;
            }
        }
    }
}
