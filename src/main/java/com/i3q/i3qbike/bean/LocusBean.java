package com.i3q.i3qbike.bean;

import java.util.List;

/**
 * Track points of one ride. Gson fills data with an ArrayList.
 */
public class LocusBean {

    /**
     * Null when the response has no data, so check before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One point; latitude and longitude as text.
     */
    public static class DataBean {
        /**
         * Text; parse to double before making a map point.
         */
        private String lat;
        private String lng;

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }
}
