package com.i3q.i3qbike.bean;

import java.util.List;

/**
 * One page of wallet records. Gson fills records with an ArrayList.
 */
public class WalletDetailResponse {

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
        private List<RecordsBean> records;

        public List<RecordsBean> getRecords() {
            return records;
        }

        /**
         * One wallet record, every value as the text shown.
         */
        public static class RecordsBean {
            private String time;
            private String type;
            /**
             * Money as display text; parse it before doing sums.
             */
            private String money;
            private String channel;

            public String getTime() {
                return time;
            }

            public String getType() {
                return type;
            }

            public String getMoney() {
                return money;
            }

            public String getChannel() {
                return channel;
            }
        }
    }
}
