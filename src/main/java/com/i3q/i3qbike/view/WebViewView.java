/*
 * Single callback that delivers a fetched article list to its screen.
 */
package com.i3q.i3qbike.view;

import com.i3q.i3qbike.bean.ArticleBean;

/**
 * Article list.
 */
public interface WebViewView {

    void returnArticleList(ArticleBean articleBean);
}
