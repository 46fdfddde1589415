/*
 * Ties the riding fragment's six text-view fields to views in its inflated layout, and clears them
 * again. For each field, bind asks the Finder for the id in the source view, which fails with the
 * quoted field name when a required view is absent; castView then types the view for the field.
 * unbind nulls the same six fields, and it runs when the fragment calls ButterKnife.unbind in
 * onDestroyView.
 */
package com.i3q.i3qbike.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;

public class RidingViewFragment$$ViewBinder<T extends RidingViewFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_nodefee, "field 'tvNodefee'");
    target.tvNodefee = finder.castView(view, R.id.tv_nodefee, "field 'tvNodefee'");
    view = finder.findRequiredView(source, R.id.usetime, "field 'usetime'");
    target.usetime = finder.castView(view, R.id.usetime, "field 'usetime'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tvDistance'");
    target.tvDistance = finder.castView(view, R.id.tv_distance, "field 'tvDistance'");
    view = finder.findRequiredView(source, R.id.power, "field 'power'");
    target.power = finder.castView(view, R.id.power, "field 'power'");
    view = finder.findRequiredView(source, R.id.tv_usingBike, "field 'tvUsingBike'");
    target.tvUsingBike = finder.castView(view, R.id.tv_usingBike, "field 'tvUsingBike'");
    view = finder.findRequiredView(source, R.id.tv_dynamic_time, "field 'tvDynamicTime'");
    target.tvDynamicTime = finder.castView(view, R.id.tv_dynamic_time, "field 'tvDynamicTime'");
  }

  @Override public void unbind(T target) {
    target.tvNodefee = null;
    target.usetime = null;
    target.tvDistance = null;
    target.power = null;
    target.tvUsingBike = null;
    target.tvDynamicTime = null;
  }
}
