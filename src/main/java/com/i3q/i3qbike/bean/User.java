package com.i3q.i3qbike.bean;

import com.i3q.i3qbike.utils.SharedPreferencesHelper;

/**
 * Static front for values kept in SharedPreferencesHelper. Every key string here must match the
 * keys used elsewhere.
 */
public class User {

    public static boolean isApplyRefund() {
        // The cast assumes the stored value under this key is a Boolean. A value of another type
        // under the same key would throw ClassCastException.
        return ((Boolean) SharedPreferencesHelper.get("isApplyRefund", false)).booleanValue();
    }

    public static void setIsApplyRefund(boolean isUse) {
        SharedPreferencesHelper.put("isApplyRefund", Boolean.valueOf(isUse));
    }

    public static boolean isBlocked() {
        return ((Boolean) SharedPreferencesHelper.get("blocked", false)).booleanValue();
    }

    public static void setBlocked(boolean isUse) {
        SharedPreferencesHelper.put("blocked", Boolean.valueOf(isUse));
    }

    public static boolean isAuth() {
        return ((Boolean) SharedPreferencesHelper.get("auth", false)).booleanValue();
    }

    public static void setAuth(boolean isUse) {
        SharedPreferencesHelper.put("auth", Boolean.valueOf(isUse));
    }

    public static void setRealName(String realname) {
        SharedPreferencesHelper.put("realName", realname);
    }

    public static String getPhone() {
        return (String) SharedPreferencesHelper.get("phone", "");
    }

    public static void setPhone(String name) {
        SharedPreferencesHelper.put("phone", name);
    }

    public static boolean isLogin() {
        return ((Boolean) SharedPreferencesHelper.get("isLogin", false)).booleanValue();
    }

    public static void setIsLogin(boolean isLogin) {
        // Passes a primitive boolean, which autoboxes the same way the other setters do
        // explicitly.
        SharedPreferencesHelper.put("isLogin", isLogin);
    }


    public static void setNickName(String nickname) {
        SharedPreferencesHelper.put("nickName", nickname);
    }

    public static String getNickName() {
        return (String) SharedPreferencesHelper.get("nickName", "");
    }

    /**
     * Read-only here. Nothing in this class writes "url".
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
     * Resets only nickname, blocked, auth, login, phone and real name. Refund flag, url and
     * position keys stay as they are.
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
        // The "city" key stores cityCode, not the city name, so getCity() returns the code.
        SharedPreferencesHelper.put("city", positionEntity.cityCode);
        SharedPreferencesHelper.put("district", positionEntity.district);
        SharedPreferencesHelper.put("lat", positionEntity.latitue);
        SharedPreferencesHelper.put("lng", positionEntity.longitude);
    }

    public static double getLat() {
        // These read lat and lng through getDouble, while setPosition writes them with put. The
        // two must store a compatible type.
        return SharedPreferencesHelper.getDouble("lat");
    }

    public static double getLng() {
        return SharedPreferencesHelper.getDouble("lng");
    }
}
