package com.i3q.i3qbike.bean;

import java.util.List;

/**
 * Stations around a point. Gson fills data with an ArrayList.
 */
public class StationAndBikeListBean {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One station: stationX is the latitude, stationY the longitude. marherId is the id of the
     * map marker drawn for it, set on the client only.
     */
    public static class DataBean {
        /**
         * Latitude, despite the X in its name.
         */
        private double stationX;
        /**
         * Longitude, despite the Y in its name.
         */
        private double stationY;
        private String address;
        private String code;
        /**
         * Transient: Gson neither fills nor writes it, so it is null until setMarherId is called.
         */
        private transient String marherId;

        public double getStationX() {
            return stationX;
        }

        public double getStationY() {
            return stationY;
        }

        public String getAddress() {
            return address;
        }

        public String getCode() {
            return code;
        }

        public String getMarherId() {
            return marherId;
        }

        /**
         * Set after the station's marker is drawn, so the station can be found from its marker.
         */
        public void setMarherId(String marherId) {
            this.marherId = marherId;
        }
    }
}
