package com.i3q.i3qbike.base;

/**
 * Only bikeId has accessors; bTime and rTime have none.
 */
public class Trip {
    private String bTime;
    private String rTime;
    private String bikeId;

    public String getBikeId() {
        return bikeId;
    }

    public void setBikeId(String bikeId) {
        this.bikeId = bikeId;
    }
}
