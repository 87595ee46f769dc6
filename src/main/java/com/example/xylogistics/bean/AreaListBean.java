/*
 * Holds the area map reply as a tree: areas, each with a centre, an outline of points and two shop
 * lists, and each shop with its contacts and position. Positions come in two shapes. Outline
 * points keep lat and lng in separate strings, while centres and shops carry one comma-joined
 * string that readers split themselves, longitude first.
 */
package com.example.xylogistics.bean;

import java.util.List;

/**
 * Result of the area map request: each entry holds the outline of an area and the shops in and outside it.
 */
public class AreaListBean {

    /**
     * Starts null; code that iterates it needs a null check when the reply leaves it out.
     */
    private List<DataBeanX> data;

    public List<DataBeanX> getData() {
        return data;
    }

    public void setData(List<DataBeanX> data) {
        this.data = data;
    }

    /**
     * One area: its centre ("lng,lat"), the outline points, the shops outside it (data) and the shops inside it (select).
     */
    public static class DataBeanX {

        /**
         * One string with longitude before latitude: "120.1,30.2" split on the comma gives
         * longitude 120.1 and latitude 30.2.
         */
        private String gps;
        /**
         * Outline vertices, kept as given; this class neither closes nor checks the shape.
         */
        private List<PointBean> draw;
        /**
         * Same type as select, so only the list a shop sits in, or its area flag, tells outside
         * from inside.
         */
        private List<DataBean> data;
        private List<DataBean> select;

        public String getGps() {
            return gps;
        }

        public void setGps(String gps) {
            this.gps = gps;
        }

        public List<PointBean> getDraw() {
            return draw;
        }

        public void setDraw(List<PointBean> draw) {
            this.draw = draw;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        public List<DataBean> getSelect() {
            return select;
        }

        public void setSelect(List<DataBean> select) {
            this.select = select;
        }

        /**
         * A point of the area outline.
         */
        public static class PointBean {

            /**
             * Kept as text; Double.parseDouble on it throws NumberFormatException when it is empty
             * or malformed.
             */
            private String lat;
            private String lng;

            public String getLat() {
                return lat;
            }

            public void setLat(String lat) {
                this.lat = lat;
            }

            public String getLng() {
                return lng;
            }

            public void setLng(String lng) {
                this.lng = lng;
            }
        }

        /**
         * A shop on the map; gps is "lng,lat".
         */
        public static class DataBean {

            /**
             * A string, so two ids match by equals, not by ==.
             */
            private String id;
            private String shopName;
            private String address;
            private String contactName;
            private String contactTel;
            private String otherTel;
            private String gps;
            /** Not sent by the server: true when the shop lies inside the area. */
            private boolean area;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getShopName() {
                return shopName;
            }

            public void setShopName(String shopName) {
                this.shopName = shopName;
            }

            public String getAddress() {
                return address;
            }

            public void setAddress(String address) {
                this.address = address;
            }

            public String getContactName() {
                return contactName;
            }

            public void setContactName(String contactName) {
                this.contactName = contactName;
            }

            public String getContactTel() {
                return contactTel;
            }

            public void setContactTel(String contactTel) {
                this.contactTel = contactTel;
            }

            public String getOtherTel() {
                return otherTel;
            }

            public void setOtherTel(String otherTel) {
                this.otherTel = otherTel;
            }

            public String getGps() {
                return gps;
            }

            public void setGps(String gps) {
                this.gps = gps;
            }

            /**
             * Defaults to false, so a shop reads as outside until setArea(true) is called.
             */
            public boolean isArea() {
                return area;
            }

            public void setArea(boolean area) {
                this.area = area;
            }
        }
    }
}
