/*
 * Serializable reply wrapper with an int code, a msg and a nested DataBean carrying one ride's
 * record fields, each reached through getters and setters. The outer class and DataBean both
 * implement Serializable, so a RideModeBean with non-null data can be written whole by Java
 * serialization.
 */
package com.i3q.i3qbike.bean;

import java.io.Serializable;

public class RideModeBean implements Serializable {

    private int code;
    private DataBean data;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Static nested, so it needs no outer instance; it must itself be Serializable, or serializing
     * a RideModeBean with non-null data throws NotSerializableException.
     */
    public static class DataBean implements Serializable {
        /**
         * Compared with BikeUsageRecordBean, this class adds id, bikeCode, recordHistoryId,
         * systemCode, flag and bikeName, and lacks carbon, device and costType, so one cannot
         * stand in for the other without losing fields.
         */
        private int id;
        private String bikeCode;
        /**
         * useTime and useDistance are ints, unlike the double fields of the same names in
         * MobileUser.
         */
        private int useTime;
        private int useDistance;
        private String phone;
        private String bTime;
        private String bslot;
        private String bStationCode;
        private int subRecordId;
        private int recordStatusId;
        private int recordHistoryId;
        private double useKLost;
        private String systemCode;
        /**
         * The explicit 0 is the same value Java gives an int field by default.
         */
        private int flag = 0;
        private String bikeName;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBikeCode() {
            return bikeCode;
        }

        public void setBikeCode(String bikeCode) {
            this.bikeCode = bikeCode;
        }

        public int getUseTime() {
            return useTime;
        }

        public void setUseTime(int useTime) {
            this.useTime = useTime;
        }

        public int getUseDistance() {
            return useDistance;
        }

        public void setUseDistance(int useDistance) {
            this.useDistance = useDistance;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        /**
         * getbTime and getbStationCode keep each field's lowercase b after get, while getBslot
         * capitalises the first letter as usual.
         */
        public String getbTime() {
            return bTime;
        }

        public void setbTime(String bTime) {
            this.bTime = bTime;
        }

        public String getBslot() {
            return bslot;
        }

        public void setBslot(String bslot) {
            this.bslot = bslot;
        }

        public String getbStationCode() {
            return bStationCode;
        }

        public void setbStationCode(String bStationCode) {
            this.bStationCode = bStationCode;
        }

        public int getSubRecordId() {
            return subRecordId;
        }

        public void setSubRecordId(int subRecordId) {
            this.subRecordId = subRecordId;
        }

        public int getRecordStatusId() {
            return recordStatusId;
        }

        public void setRecordStatusId(int recordStatusId) {
            this.recordStatusId = recordStatusId;
        }

        public int getRecordHistoryId() {
            return recordHistoryId;
        }

        public void setRecordHistoryId(int recordHistoryId) {
            this.recordHistoryId = recordHistoryId;
        }

        public double getUseKLost() {
            return useKLost;
        }

        public void setUseKLost(double useKLost) {
            this.useKLost = useKLost;
        }

        public String getSystemCode() {
            return systemCode;
        }

        public void setSystemCode(String systemCode) {
            this.systemCode = systemCode;
        }

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        public String getBikeName() {
            return bikeName;
        }

        public void setBikeName(String bikeName) {
            this.bikeName = bikeName;
        }
    }
}
