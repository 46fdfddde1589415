package com.i3q.i3qbike.bean;

/**
 * Nickname change response carrying the user with the name now stored.
 */
public class NickNameBean {

    private int code;
    /**
     * The user as stored after the nickname change.
     */
    private MobileUser data;

    public int getCode() {
        return code;
    }

    public MobileUser getData() {
        return data;
    }
}
