package com.i3q.i3qbike.bean;

/**
 * Alipay user id and the app user bound to it (authedUser has no aliUserId while unbound).
 */
public class AliUserInfo {

    /**
     * Alipay user id, read from the response key user_id.
     */
    private String user_id;
    private MobileUser authedUser;

    public String getUser_id() {
        return user_id;
    }

    public MobileUser getAuthedUser() {
        return authedUser;
    }
}
