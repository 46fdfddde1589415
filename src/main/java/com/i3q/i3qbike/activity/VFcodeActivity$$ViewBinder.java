/*
 * Wires the verification-code login screen's views into a VFcodeActivity after its layout is
 * inflated, and clears them again on unbind. ButterKnife calls bind first, which fills seven
 * fields from the source by resource id. Later, unbind sets the same seven fields back to null.
 */
package com.i3q.i3qbike.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;
import com.i3q.i3qbike.other.bubble.BubbleTextView;

public class VFcodeActivity$$ViewBinder<T extends VFcodeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by id with findRequiredView, which fails with the quoted field
   * description if the layout lacks that id. castView then casts it to the field's declared type;
   * for example, R.id.checkBox lands in radioButton as a RadioButton.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tv_getcode'");
    target.tv_getcode = finder.castView(view, R.id.tv_getcode, "field 'tv_getcode'");
    view = finder.findRequiredView(source, R.id.tv_ok, "field 'tv_ok'");
    target.tv_ok = finder.castView(view, R.id.tv_ok, "field 'tv_ok'");
    view = finder.findRequiredView(source, R.id.ed_phone, "field 'ed_phone'");
    target.ed_phone = finder.castView(view, R.id.ed_phone, "field 'ed_phone'");
    view = finder.findRequiredView(source, R.id.ed_code, "field 'ed_code'");
    target.ed_code = finder.castView(view, R.id.ed_code, "field 'ed_code'");
    view = finder.findRequiredView(source, R.id.login_other, "field 'loginOtherRelative'");
    target.loginOtherRelative = finder.castView(view, R.id.login_other, "field 'loginOtherRelative'");
    view = finder.findRequiredView(source, R.id.checkBox, "field 'radioButton'");
    target.radioButton = finder.castView(view, R.id.checkBox, "field 'radioButton'");
    view = finder.findRequiredView(source, R.id.bbtv_userguide, "field 'bubbleTextView'");
    target.bubbleTextView = finder.castView(view, R.id.bbtv_userguide, "field 'bubbleTextView'");
  }

  /**
   * Drops every reference that bind set, so the activity no longer points at its views; reading
   * these fields after this call gives null.
   */
  @Override public void unbind(T target) {
    target.tv_getcode = null;
    target.tv_ok = null;
    target.ed_phone = null;
    target.ed_code = null;
    target.loginOtherRelative = null;
    target.radioButton = null;
    target.bubbleTextView = null;
  }
}
