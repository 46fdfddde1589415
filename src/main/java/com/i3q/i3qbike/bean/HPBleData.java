/*
 * Holds nine string fields, from stationCode to msg, each exposed through a getter and setter that
 * read or assign it directly, with no validation or conversion.
 */
package com.i3q.i3qbike.bean;

public class HPBleData {

    private String stationCode;
    private String seqId;
    private String zone;
    /**
     * Numeric-looking values such as voltage, temperature and unlockCount are kept as text, so an
     * empty or non-numeric string is stored as given and nothing here parses it.
     */
    private String voltage;
    private String temperature;
    private String unlockCount;
    /**
     * bikeState and returnBikeState are independent fields; setting one leaves the other
     * unchanged, and any field never set stays null.
     */
    private String bikeState;
    private String returnBikeState;
    private String msg;

    public String getStationCode() {
        return stationCode;
    }

    public void setStationCode(String stationCode) {
        this.stationCode = stationCode;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getVoltage() {
        return voltage;
    }

    public void setVoltage(String voltage) {
        this.voltage = voltage;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getUnlockCount() {
        return unlockCount;
    }

    public void setUnlockCount(String unlockCount) {
        this.unlockCount = unlockCount;
    }

    public String getBikeState() {
        return bikeState;
    }

    public void setBikeState(String bikeState) {
        this.bikeState = bikeState;
    }

    public String getReturnBikeState() {
        return returnBikeState;
    }

    public void setReturnBikeState(String returnBikeState) {
        this.returnBikeState = returnBikeState;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
