package com.i3q.i3qbike.bean;

/**
 * Plain response: a result code and a String payload.
 */
public class BaseBean {

    private int code;
    /**
     * Raw text payload; what it means depends on the call.
     */
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
