/*
 * Binds the seven views that TrackPointsActivity draws a finished ride into, the map and six text
 * fields, by looking each one up by id in the given source and casting it to the field's type.
 * unbind clears the same seven fields.
 */
package com.i3q.i3qbike.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.i3q.i3qbike.R;

public class TrackPointsActivity$$ViewBinder<T extends TrackPointsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes bind throw before the
   * activity can use the field. The description string names the field in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.map, "field 'mapView'");
    target.mapView = finder.castView(view, R.id.map, "field 'mapView'");
    view = finder.findRequiredView(source, R.id.tv_btime, "field 'tv_btime'");
    target.tv_btime = finder.castView(view, R.id.tv_btime, "field 'tv_btime'");
    view = finder.findRequiredView(source, R.id.tv_rtime, "field 'tv_rtime'");
    target.tv_rtime = finder.castView(view, R.id.tv_rtime, "field 'tv_rtime'");
    view = finder.findRequiredView(source, R.id.tv_usingBike, "field 'tv_usingBike'");
    target.tv_usingBike = finder.castView(view, R.id.tv_usingBike, "field 'tv_usingBike'");
    view = finder.findRequiredView(source, R.id.usetime, "field 'usetime'");
    target.usetime = finder.castView(view, R.id.usetime, "field 'usetime'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'tv_distance'");
    target.tv_distance = finder.castView(view, R.id.tv_distance, "field 'tv_distance'");
    view = finder.findRequiredView(source, R.id.power, "field 'power'");
    target.power = finder.castView(view, R.id.power, "field 'power'");
  }

  /**
   * Clearing the references lets the views be released, and leaves every bound field of the
   * activity null again.
   */
  @Override public void unbind(T target) {
    target.mapView = null;
    target.tv_btime = null;
    target.tv_rtime = null;
    target.tv_usingBike = null;
    target.usetime = null;
    target.tv_distance = null;
    target.power = null;
  }
}
