/*
 * Lists guide articles one per row by title only; this adapter sets no click handling.
 */
package com.i3q.i3qbike.adapter;

import android.support.v7.widget.RecyclerView;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.BaseRecyclerAdapter;
import com.i3q.i3qbike.base.RecyclerHolder;
import com.i3q.i3qbike.bean.ArticleBean;

import java.util.Collection;

public class UserGuideAdapter extends BaseRecyclerAdapter<ArticleBean.DataBean> {
    public UserGuideAdapter(RecyclerView recyclerView, Collection<ArticleBean.DataBean> list, int itemResId) {
        super(recyclerView, list, itemResId);
    }

    @Override
    public void convert(RecyclerHolder holder, ArticleBean.DataBean item, int position, boolean isScrolling) {
        holder.setText(R.id.tv_content,item.getTitle());
    }
}
