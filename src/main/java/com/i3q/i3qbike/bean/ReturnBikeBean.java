package com.i3q.i3qbike.bean;

import java.io.Serializable;

/**
 * Return-bike response. DataBean goes to the settlement screen in a Bundle, so it is Serializable.
 */
public class ReturnBikeBean {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Settlement of one ride: costType 1 means it was paid with points, otherwise with money (cost).
     */
    public static class DataBean implements Serializable {
        /**
         * 1 means the ride was paid with points, so points applies and cost does not.
         */
        private int costType;
        /**
         * Amount of money charged when costType is not 1.
         */
        private double cost;
        private int points;
        /**
         * Borrow and return times as text, shown as they are.
         */
        private String bTime;
        private String rTime;
        private int useDistance;
        private String bStationName;
        /**
         * Every field must stay Serializable for the Bundle to accept DataBean.
         */
        private String rStationName;

        public int getCostType() {
            return costType;
        }

        public double getCost() {
            return cost;
        }

        public int getPoints() {
            return points;
        }

        public String getbTime() {
            return bTime;
        }

        public String getrTime() {
            return rTime;
        }

        public int getUseDistance() {
            return useDistance;
        }

        public String getbStationName() {
            return bStationName;
        }

        public String getrStationName() {
            return rStationName;
        }
    }
}
