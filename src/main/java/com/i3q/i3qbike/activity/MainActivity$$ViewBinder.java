/*
 * Fills MainActivity's seven view fields from the inflated layout in bind and nulls the same seven
 * fields in unbind. Each field must be bound again before it is used after unbind.
 */
package com.i3q.i3qbike.activity;

import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.maps.MapView;
import com.i3q.i3qbike.R;

/**
 * Binds each annotated field in MainActivity to its view in activity_main. findRequiredView
 * throws if an id is absent, so the layout must contain all seven ids.
 */
public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair first finds the view, throwing if the id is absent, then casts it to the field's
    // declared type. The quoted text only labels the field in error messages.
    view = finder.findRequiredView(source, R.id.map, "field 'mMapView'");
    target.mMapView = finder.castView(view, R.id.map, "field 'mMapView'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.al_top, "field 'al_top'");
    target.al_top = finder.castView(view, R.id.al_top, "field 'al_top'");
    view = finder.findRequiredView(source, R.id.navi_title, "field 'naviTitle'");
    target.naviTitle = finder.castView(view, R.id.navi_title, "field 'naviTitle'");
    view = finder.findRequiredView(source, R.id.im_refresh, "field 'im_refresh'");
    target.im_refresh = finder.castView(view, R.id.im_refresh, "field 'im_refresh'");
    view = finder.findRequiredView(source, R.id.l_lock, "field 'l_lock'");
    target.l_lock = finder.castView(view, R.id.l_lock, "field 'l_lock'");
    view = finder.findRequiredView(source, R.id.l_scan, "field 'l_scan'");
    target.l_scan = finder.castView(view, R.id.l_scan, "field 'l_scan'");
  }

  @Override public void unbind(T target) {
    // Dropping every reference lets the activity stop holding its views once they are released.
    target.mMapView = null;
    target.drawerLayout = null;
    target.al_top = null;
    target.naviTitle = null;
    target.im_refresh = null;
    target.l_lock = null;
    target.l_scan = null;
  }
}
