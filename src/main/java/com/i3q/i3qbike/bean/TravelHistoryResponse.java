package com.i3q.i3qbike.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One page of ride records (trips, and point costs).
 */
public class TravelHistoryResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The page's records.
     */
    public static class DataBean {
        /**
         * Null when the page has no records; check before iterating.
         */
        private List<RecordHistoryBean> records;

        public List<RecordHistoryBean> getRecords() {
            return records;
        }
    }

    /**
     * One ride. It is passed in an Intent, so it is Serializable; subRecordId and systemCode
     * fetch its track.
     */
    public static class RecordHistoryBean implements Serializable {
        /**
         * Borrow and return times as text.
         */
        private String bTime;
        private String rTime;
        private String bikeCode;
        /**
         * Money as text, shown without parsing.
         */
        private String costMoney;
        /**
         * subRecordId and systemCode are both needed to fetch this ride's track.
         */
        private int subRecordId;
        private String systemCode;
        private int useDistance;
        /**
         * Every field must stay Serializable so the record can go in an Intent.
         */
        private double useKLost;

        public String getbTime() {
            return bTime;
        }

        public String getrTime() {
            return rTime;
        }

        public String getBikeCode() {
            return bikeCode;
        }

        public String getCostMoney() {
            return costMoney;
        }

        public int getSubRecordId() {
            return subRecordId;
        }

        public String getSystemCode() {
            return systemCode;
        }

        public int getUseDistance() {
            return useDistance;
        }

        public double getUseKLost() {
            return useKLost;
        }
    }
}
