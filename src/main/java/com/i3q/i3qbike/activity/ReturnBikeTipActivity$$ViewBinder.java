/*
 * Binds the web view and the countdown button of a ReturnBikeTipActivity by id using required
 * lookups; unbind nulls both fields again.
 */
package com.i3q.i3qbike.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;

public class ReturnBikeTipActivity$$ViewBinder<T extends ReturnBikeTipActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id fails here instead of leaving a field null.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.returnbikewebview, "field 'myWebView'");
    target.myWebView = finder.castView(view, R.id.returnbikewebview, "field 'myWebView'");
    view = finder.findRequiredView(source, R.id.countdownbutton, "field 'countDownButton'");
    target.countDownButton = finder.castView(view, R.id.countdownbutton, "field 'countDownButton'");
  }

  /**
   * Clears the same two fields that bind set.
   */
  @Override public void unbind(T target) {
    target.myWebView = null;
    target.countDownButton = null;
  }
}
