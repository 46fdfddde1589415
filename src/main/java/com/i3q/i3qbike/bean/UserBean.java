/*
 * Models the login response, pairing a result code with the logged-in MobileUser.
 */
package com.i3q.i3qbike.bean;

/**
 * Login response carrying the user.
 */
public class UserBean {

    private int code;
    private MobileUser data;

    public int getCode() {
        return code;
    }

    public MobileUser getData() {
        return data;
    }

    @Override
    public String toString() {
        // data is printed through MobileUser's own toString, or as null when absent.
        return "UserBean{" +
                "code=" + code +
                ", data=" + data +
                '}';
    }
}
