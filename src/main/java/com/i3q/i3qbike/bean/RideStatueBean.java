package com.i3q.i3qbike.bean;

/**
 * Response to a ride position report.
 */
public class RideStatueBean {

    /**
     * Raw text reply to a position report.
     */
    private String data;

    public String getData() {
        return data;
    }
}
