/*
 * ButterKnife binder for the about screen. bind finds the required view with id vcode in the
 * source, casts it to TextView and stores it on the activity, and unbind sets that field back to
 * null.
 */
package com.i3q.i3qbike.activity;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;

/**
 * Generated view binder for {@link AboutActivity}.
 *
 * @see butterknife.Bind
 * @see ButterKnife
 */
public class AboutActivity$$ViewBinder<T extends AboutActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // A layout without a vcode view makes this required lookup fail.
    target.vcode = finder.castView(finder.findRequiredView(source, R.id.vcode, "field 'vcode'"), R.id.vcode, "field 'vcode'");
  }

  @Override public void unbind(T target) {
    target.vcode = null;
  }
}
