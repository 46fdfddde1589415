/*
 * Wraps a reply holding an int code, a message and an AliUserInfo payload, exposed through getters
 * only.
 */
package com.i3q.i3qbike.bean;

public class AliUserInfoBean {

    private int code;
    private String msg;
    private AliUserInfo data;

    public int getCode() {
        return code;
    }

    public AliUserInfo getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }
}
