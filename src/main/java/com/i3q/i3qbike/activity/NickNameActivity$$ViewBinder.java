/*
 * Binds NickNameActivity's nickname field and routes clicks on btn_usebike to dClick.
 */
package com.i3q.i3qbike.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.i3q.i3qbike.R;

public class NickNameActivity$$ViewBinder<T extends NickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.txt_nickname, "field 'txt_nickname'");
    target.txt_nickname = finder.castView(view, R.id.txt_nickname, "field 'txt_nickname'");
    view = finder.findRequiredView(source, R.id.btn_usebike, "method 'dClick'");
    // DebouncingOnClickListener drops clicks that come too soon after an earlier one, so a quick
    // double tap calls dClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.dClick(clicked);
      }
    });
  }

  /**
   * Only the field is cleared; the click listener stays attached to the view.
   */
  @Override public void unbind(T target) {
    target.txt_nickname = null;
  }
}
