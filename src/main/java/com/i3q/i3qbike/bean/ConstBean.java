package com.i3q.i3qbike.bean;

/**
 * App settings sent by the server.
 */
public class ConstBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * request: seconds between ride position reports; deposit: deposit amount; borrowReqTime:
     * seconds the unlock dialog waits; jsversion: version of the return-bike tips page.
     */
    public static class DataBean {
        /**
         * Seconds held as text; parse before use.
         */
        private String request;
        private String deposit;
        /**
         * Also seconds as text, unlike jsversion, which is an int.
         */
        private String borrowReqTime;
        /**
         * Version number of the tips page, as an integer.
         */
        private int jsversion;

        public String getRequest() {
            return request;
        }

        public String getDeposit() {
            return deposit;
        }

        public String getBorrowReqTime() {
            return borrowReqTime;
        }

        public int getJsversion() {
            return jsversion;
        }
    }
}
