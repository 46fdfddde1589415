package com.i3q.i3qbike.bean;

/**
 * Handshake response; data is the record id of the new ride.
 */
public class ShakeHandResponse {

    private int code;
    private String msg;
    /**
     * Record id of the new ride, as text.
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
