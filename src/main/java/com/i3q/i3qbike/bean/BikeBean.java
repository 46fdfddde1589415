package com.i3q.i3qbike.bean;

import java.io.Serializable;

/**
 * Bike lookup response. DataBean travels in a Bundle, so it is Serializable.
 */
public class BikeBean {

    private int code;
    private String msg;
    /**
     * Read only after checking code; the lookup result of one bike.
     */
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
     * One bike: its lock's Bluetooth address, its 10-digit number (name) and its 16-character code.
     */
    public static class DataBean implements Serializable {
        /**
         * Bluetooth address of the bike's lock.
         */
        private String macId;
        /**
         * Every field must stay Serializable, or passing DataBean in a Bundle fails.
         */
        private String name;
        private String code;

        public String getMacId() {
            return macId;
        }

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "macId='" + macId + '\'' +
                    ", name='" + name + '\'' +
                    ", code='" + code + '\'' +
                    '}';
        }
    }
}
