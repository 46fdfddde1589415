/*
 * Serializable record of one ride's figures; only useDistance, useKLost and carbon have accessors,
 * while the other nine fields can be read only through toString, serialization or reflection.
 */
package com.i3q.i3qbike.bean;

import java.io.Serializable;

public class BikeUsageRecordBean implements Serializable {

    private int useTime;
    private int useDistance;
    private String phone;
    private String bTime;
    private String bslot;
    private String bStationCode;
    private int subRecordId;
    private int recordStatusId;
    private double useKLost;
    private double carbon;
    private String device;
    private int costType;


    /**
     * useDistance is an int here, so a fractional distance cannot be stored without the caller
     * truncating it first.
     */
    public int getUseDistance() {
        return useDistance;
    }

    public void setUseDistance(int useDistance) {
        this.useDistance = useDistance;
    }

    public double getUseKLost() {
        return useKLost;
    }

    public void setUseKLost(double useKLost) {
        this.useKLost = useKLost;
    }

    public double getCarbon() {
        return carbon;
    }

    public void setCarbon(double carbon) {
        this.carbon = carbon;
    }

    /**
     * Concatenates all twelve fields; an unset string prints as null inside its quotes, so phone
     * gives phone='null', and an int such as useTime 15 prints as useTime=15.
     */
    @Override
    public String toString() {
        return "BikeUsageRecordBean{" +
                ", useTime=" + useTime +
                ", useDistance=" + useDistance +
                ", phone='" + phone + '\'' +
                ", bTime='" + bTime + '\'' +
                ", bslot='" + bslot + '\'' +
                ", bStationCode='" + bStationCode + '\'' +
                ", subRecordId=" + subRecordId +
                ", recordStatusId=" + recordStatusId +
                ", useKLost=" + useKLost +
                ", carbon=" + carbon +
                ", device='" + device + '\'' +
                ", costType=" + costType +
                '}';
    }
}
