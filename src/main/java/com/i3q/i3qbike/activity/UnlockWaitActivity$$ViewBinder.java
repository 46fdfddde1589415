/*
 * Binds the two wheel ImageViews of UnlockWaitActivity by id, throwing if either is missing from
 * the layout. unbind sets both fields back to null.
 */
package com.i3q.i3qbike.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;

public class UnlockWaitActivity$$ViewBinder<T extends UnlockWaitActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.wheel1, "field 'wheel1'");
    target.wheel1 = finder.castView(view, R.id.wheel1, "field 'wheel1'");
    view = finder.findRequiredView(source, R.id.wheel2, "field 'wheel2'");
    target.wheel2 = finder.castView(view, R.id.wheel2, "field 'wheel2'");
  }

  @Override public void unbind(T target) {
    target.wheel1 = null;
    target.wheel2 = null;
  }
}
