/*
 * Holds the article list response's result code and message; the nested DataBean models one
 * article by its title alone.
 */
package com.i3q.i3qbike.bean;

/**
 * Article list response.
 */
public class ArticleBean {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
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
