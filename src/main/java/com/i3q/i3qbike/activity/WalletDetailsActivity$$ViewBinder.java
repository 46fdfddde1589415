/*
 * Connects WalletDetailsActivity's title, pull-to-refresh container and list to their layout views
 * by id on bind, and nulls the three fields on unbind.
 */
package com.i3q.i3qbike.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;

public class WalletDetailsActivity$$ViewBinder<T extends WalletDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the quoted field name if an id is missing from the layout;
   * castView casts each view to its field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tittle, "field 'tv_tittle'");
    target.tv_tittle = finder.castView(view, R.id.tv_tittle, "field 'tv_tittle'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshWidget'");
    target.mSwipeRefreshWidget = finder.castView(view, R.id.swipe_refresh_widget, "field 'mSwipeRefreshWidget'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv, "field 'mRecyclerView'");
  }

  /**
   * Clears the three references so the activity drops its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.tv_tittle = null;
    target.mSwipeRefreshWidget = null;
    target.mRecyclerView = null;
  }
}
