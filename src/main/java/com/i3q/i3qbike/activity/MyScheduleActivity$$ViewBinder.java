/*
 * Connects MyScheduleActivity's refresh layout, list and title fields to views found by id in the
 * given source, and clears those fields again on unbind.
 */
package com.i3q.i3qbike.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;

public class MyScheduleActivity$$ViewBinder<T extends MyScheduleActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails when the layout lacks the id, and castView converts the view to the
   * field's type; the quoted text names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'mSwipeRefreshWidget'");
    target.mSwipeRefreshWidget = finder.castView(view, R.id.swipe_refresh_widget, "field 'mSwipeRefreshWidget'");
    view = finder.findRequiredView(source, R.id.rv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.rv, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_tittle, "field 'tv_tittle'");
    target.tv_tittle = finder.castView(view, R.id.tv_tittle, "field 'tv_tittle'");
  }

  /**
   * Nulling the fields stops the target from keeping its views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mSwipeRefreshWidget = null;
    target.mRecyclerView = null;
    target.tv_tittle = null;
  }
}
