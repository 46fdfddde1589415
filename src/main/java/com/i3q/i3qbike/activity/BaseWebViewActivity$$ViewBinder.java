/*
 * ButterKnife binder for the web page screen. bind finds each required view in the source by id,
 * casts it to the field's type and assigns it, and unbind clears all three fields.
 */
package com.i3q.i3qbike.activity;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.myview.MyWebView;

/**
 * Generated view binder for {@link BaseWebViewActivity}.
 *
 * @see butterknife.Bind
 * @see ButterKnife
 */
public class BaseWebViewActivity$$ViewBinder<T extends BaseWebViewActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Field names differ from the ids: webView comes from wb_protocol and navRight from tv_right.
    // A view missing from the layout fails the required lookup.
    target.webView = finder.castView(finder.findRequiredView(source, R.id.wb_protocol, "field 'webView'"), R.id.wb_protocol, "field 'webView'");
    target.errNetwork = finder.castView(finder.findRequiredView(source, R.id.errNetwork, "field 'errNetwork'"), R.id.errNetwork, "field 'errNetwork'");
    target.navRight = finder.castView(finder.findRequiredView(source, R.id.tv_right, "field 'navRight'"), R.id.tv_right, "field 'navRight'");
  }

  @Override public void unbind(T target) {
    target.webView = null;
    target.errNetwork = null;
    target.navRight = null;
  }
}
