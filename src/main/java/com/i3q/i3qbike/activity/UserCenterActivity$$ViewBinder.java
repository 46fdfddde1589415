/*
 * Binds UserCenterActivity's seven profile text fields by id, and wires the nickname row and the
 * authentication entry to its dClick method. unbind clears the fields only and leaves the click
 * listeners on their views.
 */
package com.i3q.i3qbike.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.i3q.i3qbike.R;

public class UserCenterActivity$$ViewBinder<T extends UserCenterActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required, so a missing id makes bind throw, with the field or method description
   * in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
    target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'tv_phone'");
    target.tv_phone = finder.castView(view, R.id.tv_phone, "field 'tv_phone'");
    view = finder.findRequiredView(source, R.id.tv_ident, "field 'tv_ident'");
    target.tv_ident = finder.castView(view, R.id.tv_ident, "field 'tv_ident'");
    view = finder.findRequiredView(source, R.id.tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.tv_points, "field 'tv_points'");
    target.tv_points = finder.castView(view, R.id.tv_points, "field 'tv_points'");
    view = finder.findRequiredView(source, R.id.tv_kLost, "field 'tv_kLost'");
    target.tv_kLost = finder.castView(view, R.id.tv_kLost, "field 'tv_kLost'");
    view = finder.findRequiredView(source, R.id.tv_carbon, "field 'tv_carbon'");
    target.tv_carbon = finder.castView(view, R.id.tv_carbon, "field 'tv_carbon'");
    // rl_nick and user_auth are looked up only for their clicks and are never stored in a field.
    // Both listeners pass the clicked view, so dClick tells them apart by its id.
    view = finder.findRequiredView(source, R.id.rl_nick, "method 'dClick'");
    // DebouncingOnClickListener ignores clicks that follow another one too closely, so a fast
    // double tap starts one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clicked
      ) {
        target.dClick(clicked );
      }
    });
    view = finder.findRequiredView(source, R.id.user_auth, "method 'dClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
          View clicked
      ) {
        target.dClick(clicked );
      }
    });
  }

  @Override public void unbind(T target) {
    target.tv_nickname = null;
    target.tv_phone = null;
    target.tv_ident = null;
    target.tv_name = null;
    target.tv_points = null;
    target.tv_kLost = null;
    target.tv_carbon = null;
  }
}
