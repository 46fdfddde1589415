/*
 * Static facade over SharedPreferencesHelper: each getter reads a fixed key with a default and
 * casts the result, and each setter writes the same key, so state lives in the helper rather than
 * in any User instance. If the value under a key has another type, the cast throws
 * ClassCastException. setPosition fills the location keys read by getProvince, getCity and
 * getdistrict, and LogoutNoUrl resets the login keys.
 */
package com.i3q.i3qbike.bean;

import com.i3q.i3qbike.utils.SharedPreferencesHelper;

public class User {

    public static boolean isApplyRefund() {
        return (boolean) SharedPreferencesHelper.get("isApplyRefund", false);
    }

    public static void setIsApplyRefund(boolean applyRefund) {
        SharedPreferencesHelper.put("isApplyRefund", applyRefund);
    }

    public static boolean isBlocked() {
        return (boolean) SharedPreferencesHelper.get("blocked", false);
    }

    public static void setBlocked(boolean blocked) {
        SharedPreferencesHelper.put("blocked", blocked);
    }

    public static boolean isAuth() {
        return (boolean) SharedPreferencesHelper.get("auth", false);
    }

    public static void setAuth(boolean auth) {
        SharedPreferencesHelper.put("auth", auth);
    }

    /**
     * No getter for realName exists here; only this setter and LogoutNoUrl write it.
     */
    public static void setRealName(String realname) {
        SharedPreferencesHelper.put("realName", realname);
    }

    public static String getPhone() {
        return (String) SharedPreferencesHelper.get("phone", "");
    }

    public static void setPhone(String phone) {
        SharedPreferencesHelper.put("phone", phone);
    }

    public static boolean isLogin() {
        return (boolean) SharedPreferencesHelper.get("isLogin", false);
    }

    public static void setIsLogin(boolean isLogin) {
        SharedPreferencesHelper.put("isLogin", isLogin);
    }


    public static void setNickName(String nickname) {
        SharedPreferencesHelper.put("nickName", nickname);
    }

    public static String getNickName() {
        return (String) SharedPreferencesHelper.get("nickName", "");
    }

    /**
     * No setter for url exists in this class, and LogoutNoUrl leaves it untouched.
     */
    public static String getUrl() {
        return (String) SharedPreferencesHelper.get("url", "");
    }

    public static String getProvince() {
        return (String) SharedPreferencesHelper.get("province", "");
    }

    public static String getCity() {
        return (String) SharedPreferencesHelper.get("city", "");
    }

    public static String getdistrict() {
        return (String) SharedPreferencesHelper.get("district", "");
    }

    /**
     * Writes empty or false to six keys, matching the getters' defaults where a getter exists;
     * url, the location keys and isApplyRefund keep their stored values.
     */
    public static void LogoutNoUrl() {
        setNickName("");
        setBlocked(false);
        setAuth(false);
        setIsLogin(false);
        setPhone("");
        setRealName("");
    }

    public static void setPosition(PositionEntity positionEntity) {
        SharedPreferencesHelper.put("province", positionEntity.province);
        // The city key receives cityCode, not city, so getCity later returns the code; a null
        // positionEntity throws NullPointerException at the first field read.
        SharedPreferencesHelper.put("city", positionEntity.cityCode);
        SharedPreferencesHelper.put("district", positionEntity.district);
        SharedPreferencesHelper.put("lat", positionEntity.latitue);
        SharedPreferencesHelper.put("lng", positionEntity.longitude);
    }

    public static double getLat() {
        return SharedPreferencesHelper.getDouble("lat");
    }

    public static double getLng() {
        return SharedPreferencesHelper.getDouble("lng");
    }
}
