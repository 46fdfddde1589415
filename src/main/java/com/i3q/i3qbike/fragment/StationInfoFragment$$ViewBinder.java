/*
 * Ties the station fragment's ten fields to ids in its inflated layout: eight text views and two
 * LinearLayout panels. For each field, bind asks the Finder for the view in the source, which
 * fails with the quoted field name when the id is missing, and castView then gives the view the
 * field's type. bike26 and noBike26 are the two panels the fragment switches between. unbind nulls
 * every field, so the fragment drops its views once ButterKnife.unbind runs in onDestroyView.
 */
package com.i3q.i3qbike.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;

public class StationInfoFragment$$ViewBinder<T extends StationInfoFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_station_distance, "field 'tvStationDistance'");
    target.tvStationDistance = finder.castView(view, R.id.tv_station_distance, "field 'tvStationDistance'");
    view = finder.findRequiredView(source, R.id.tv_pile, "field 'tvPile'");
    target.tvPile = finder.castView(view, R.id.tv_pile, "field 'tvPile'");
    view = finder.findRequiredView(source, R.id.tv_usable, "field 'tvUsable'");
    target.tvUsable = finder.castView(view, R.id.tv_usable, "field 'tvUsable'");
    view = finder.findRequiredView(source, R.id.tv_canusebike, "field 'tvCanusebike'");
    target.tvCanusebike = finder.castView(view, R.id.tv_canusebike, "field 'tvCanusebike'");
    view = finder.findRequiredView(source, R.id.no_bike26, "field 'noBike26'");
    target.noBike26 = finder.castView(view, R.id.no_bike26, "field 'noBike26'");
    view = finder.findRequiredView(source, R.id.tv_red_usable, "field 'tvRedUsable'");
    target.tvRedUsable = finder.castView(view, R.id.tv_red_usable, "field 'tvRedUsable'");
    view = finder.findRequiredView(source, R.id.tv_can_blue_use, "field 'tvCanBlueUse'");
    target.tvCanBlueUse = finder.castView(view, R.id.tv_can_blue_use, "field 'tvCanBlueUse'");
    view = finder.findRequiredView(source, R.id.bike26, "field 'bike26'");
    target.bike26 = finder.castView(view, R.id.bike26, "field 'bike26'");
    view = finder.findRequiredView(source, R.id.tv_stionId, "field 'tvStionId'");
    target.tvStionId = finder.castView(view, R.id.tv_stionId, "field 'tvStionId'");
  }

  /**
   * After this runs, any fragment call that touches a view, such as setStationAddress or
   * setStationInfo, meets null until bind runs again for a new view.
   */
  @Override public void unbind(T target) {
    target.tvAddress = null;
    target.tvStationDistance = null;
    target.tvPile = null;
    target.tvUsable = null;
    target.tvCanusebike = null;
    target.noBike26 = null;
    target.tvRedUsable = null;
    target.tvCanBlueUse = null;
    target.bike26 = null;
    target.tvStionId = null;
  }
}
