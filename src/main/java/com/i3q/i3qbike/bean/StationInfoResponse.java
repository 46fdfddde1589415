package com.i3q.i3qbike.bean;

import java.io.Serializable;

/**
 * Status of one station. DataBean is passed to a fragment in a Bundle, so it is Serializable.
 */
public class StationInfoResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * bike24 and bike26 are the usable counts per bike type, or null when the station does not
     * split them.
     */
    public static class DataBean implements Serializable {
        /**
         * Null when the station does not split counts per bike type; inStationBikes still holds
         * the total.
         */
        private String bike24;
        private String bike26;
        private int inStationBikes;
        private int errorBikes;
        /**
         * Slots that hold no bike.
         */
        private int slotsNoBike;
        private String stationName;
        /**
         * Every field must stay Serializable, or putting DataBean in a Bundle fails.
         */
        private String code;

        public String getBike24() {
            return bike24;
        }

        public String getBike26() {
            return bike26;
        }

        public int getInStationBikes() {
            return inStationBikes;
        }

        public int getErrorBikes() {
            return errorBikes;
        }

        public int getSlotsNoBike() {
            return slotsNoBike;
        }

        public String getStationName() {
            return stationName;
        }

        public String getCode() {
            return code;
        }
    }
}
