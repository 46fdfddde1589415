package com.i3q.i3qbike.bean;

import java.util.List;

/**
 * Article list response.
 */
public class ArticleBean {

    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One article.
     */
    public static class DataBean {
        private String title;

        public String getTitle() {
            return title;
        }
    }
}
