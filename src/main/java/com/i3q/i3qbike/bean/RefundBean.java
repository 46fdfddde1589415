package com.i3q.i3qbike.bean;

/**
 * Response with a result code and a message (refund, fault report).
 */
public class RefundBean {

    /**
     * Shared by refund and fault-report replies.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
