/*
 * Connects MyWalletActivity's balance text and two deposit texts to views by id, and clears those
 * fields on unbind.
 */
package com.i3q.i3qbike.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;

public class MyWalletActivity$$ViewBinder<T extends MyWalletActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout lacking any of these ids fails binding; no click
   * listeners are attached here.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'");
    target.tv_money = finder.castView(view, R.id.tv_money, "field 'tv_money'");
    view = finder.findRequiredView(source, R.id.tv_yj, "field 'tv_yj'");
    target.tv_yj = finder.castView(view, R.id.tv_yj, "field 'tv_yj'");
    view = finder.findRequiredView(source, R.id.tv_yajin, "field 'tv_yajin'");
    target.tv_yajin = finder.castView(view, R.id.tv_yajin, "field 'tv_yajin'");
  }

  @Override public void unbind(T target) {
    target.tv_money = null;
    target.tv_yj = null;
    target.tv_yajin = null;
  }
}
