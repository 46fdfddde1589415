/*
 * Serializable snapshot of one mobile account: identity and verification data, blocked and refund
 * flags, money figures, the SMS code and its error text, aliUserId, and ride totals. Each of the
 * nineteen private fields has a getter and setter that read or assign it directly, and toString
 * prints all of them.
 */
package com.i3q.i3qbike.bean;

import java.io.Serializable;

public class MobileUser implements Serializable {

    private String name;
    private String realName;
    private String phone;
    private boolean auth;
    private String idCard;
    /**
     * points and blockMoney are ints while the other money figures are doubles; passing a double
     * to setBlockMoney needs a cast, which truncates, so 2.9 becomes 2.
     */
    private int points;
    private int blockMoney;
    private double addMoney;
    private double balance;
    private double costMoney;
    private boolean blocked;
    private String smsCode;
    private String smsError;
    private String aliUserId;
    private double carbon;
    /**
     * kLost, useDistance and useTime are doubles here, whereas BikeUsageRecordBean and
     * RideModeBean.DataBean keep useDistance, and DataBean also keeps useTime, as int.
     */
    private double kLost;
    private double useDistance;
    private double useTime;
    /**
     * The explicit false equals Java's default; this flag is separate from the one User stores in
     * shared preferences, and setting one never updates the other.
     */
    private boolean isApplyRefund = false;

    public String getAliUserId() {
        return aliUserId;
    }

    public boolean isApplyRefund() {
        return isApplyRefund;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return realName;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isAuth() {
        return auth;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getPoints() {
        return points;
    }

    public int getBlockMoney() {
        return blockMoney;
    }

    public double getAddMoney() {
        return addMoney;
    }

    public double getBalance() {
        return balance;
    }

    public double getCostMoney() {
        return costMoney;
    }

    public boolean isBlocked() {
        return blocked;
    }

    public String getSmsCode() {

        return smsCode;
    }


    public String getSmsError() {
        return smsError;
    }


    public void setName(String name) {
        this.name = name;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAuth(boolean auth) {
        this.auth = auth;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setBlockMoney(int blockMoney) {
        this.blockMoney = blockMoney;
    }

    public void setAddMoney(double addMoney) {
        this.addMoney = addMoney;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public void setCostMoney(double costMoney) {
        this.costMoney = costMoney;
    }

    public void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }

    public void setSmsError(String smsError) {
        this.smsError = smsError;
    }


    public void setAliUserId(String aliUserId) {
        this.aliUserId = aliUserId;
    }

    /**
     * The setter name drops the field's is prefix, and because the parameter name differs from the
     * field, no this qualifier is needed.
     */
    public void setApplyRefund(boolean applyRefund) {
        isApplyRefund = applyRefund;
    }

    public double getCarbon() {
        return carbon;
    }

    /**
     * Builds one line listing all nineteen fields in declaration order; unset strings print as
     * null, so a fresh instance shows name='null' and balance=0.0.
     */
    @Override
    public String toString() {
        return "MobileUser{" +
                "name='" + name + '\'' +
                ", realName='" + realName + '\'' +
                ", phone='" + phone + '\'' +
                ", auth=" + auth +
                ", idCard='" + idCard + '\'' +
                ", points=" + points +
                ", blockMoney=" + blockMoney +
                ", addMoney=" + addMoney +
                ", balance=" + balance +
                ", costMoney=" + costMoney +
                ", blocked=" + blocked +
                ", smsCode='" + smsCode + '\'' +
                ", smsError='" + smsError + '\'' +
                ", aliUserId='" + aliUserId + '\'' +
                ", carbon=" + carbon +
                ", kLost=" + kLost +
                ", useDistance=" + useDistance +
                ", useTime=" + useTime +
                ", isApplyRefund=" + isApplyRefund +
                '}';
    }

    public void setCarbon(double carbon) {
        this.carbon = carbon;
    }

    /**
     * The accessor keeps the field's lowercase k, giving getkLost and setkLost rather than
     * getKLost.
     */
    public double getkLost() {
        return kLost;
    }

    public void setkLost(double kLost) {
        this.kLost = kLost;
    }

    public double getUseDistance() {
        return useDistance;
    }

    public void setUseDistance(double useDistance) {
        this.useDistance = useDistance;
    }

    public double getUseTime() {
        return useTime;
    }

    public void setUseTime(double useTime) {
        this.useTime = useTime;
    }
}
