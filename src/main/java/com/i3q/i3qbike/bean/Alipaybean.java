package com.i3q.i3qbike.bean;

/**
 * Alipay response; data is the signed order or auth string handed to the Alipay SDK.
 */
public class Alipaybean {

    private int code;
    private String msg;
    /**
     * Signed string for the Alipay SDK; it is not parsed here.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
