package com.i3q.i3qbike.bean;

/**
 * Web page named by a push message: its title and address.
 */
public class WebBean {

    /**
     * Public fields, filled and read directly.
     */
    public String title;
    public String url;

    @Override
    public String toString() {
        return "WebBean{" +
                "title='" + title + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
