/*
 * Binds UserGuideActivity's web view, network error layout and progress bar by id. Each one is
 * required, so a missing id makes bind throw; unbind nulls all three.
 */
package com.i3q.i3qbike.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.myview.MyWebView;

public class UserGuideActivity$$ViewBinder<T extends UserGuideActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The ids and field names differ: wb_usergGuide fills myWebView and progressbar fills pb.
    view = finder.findRequiredView(source, R.id.wb_usergGuide, "field 'myWebView'");
    target.myWebView = finder.castView(view, R.id.wb_usergGuide, "field 'myWebView'");
    view = finder.findRequiredView(source, R.id.errNetwork, "field 'errNetwork'");
    target.errNetwork = finder.castView(view, R.id.errNetwork, "field 'errNetwork'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'pb'");
    target.pb = finder.castView(view, R.id.progressbar, "field 'pb'");
  }

  @Override public void unbind(T target) {
    target.myWebView = null;
    target.errNetwork = null;
    target.pb = null;
  }
}
