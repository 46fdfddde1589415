package com.i3q.i3qbike.bean;

/**
 * Reservation response: a result code and a message.
 */
public class ReservationBean {

    /**
     * Result code; msg holds the text for the user.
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
