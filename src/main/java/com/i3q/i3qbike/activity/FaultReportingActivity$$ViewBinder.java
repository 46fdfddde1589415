/*
 * Binds the fault-report screen's views for ButterKnife.bind: bind looks up each checkbox, the
 * note field and the bike-code label by resource id, casts them into the activity's fields, and
 * hooks the bike-code label and the submit button to the activity's dClick. unbind releases those
 * field references afterwards.
 */
package com.i3q.i3qbike.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.i3q.i3qbike.R;

public class FaultReportingActivity$$ViewBinder<T extends FaultReportingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each cast reads it right after the lookup that filled
    // it.
    View view;
    // findRequiredView fails with the given description when the id is absent, so a layout missing
    // any of these views stops binding instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.cb_fault1, "field 'cb_fault1'");
    target.cb_fault1 = finder.castView(view, R.id.cb_fault1, "field 'cb_fault1'");
    view = finder.findRequiredView(source, R.id.cb_fault2, "field 'cb_fault2'");
    target.cb_fault2 = finder.castView(view, R.id.cb_fault2, "field 'cb_fault2'");
    view = finder.findRequiredView(source, R.id.cb_fault3, "field 'cb_fault3'");
    target.cb_fault3 = finder.castView(view, R.id.cb_fault3, "field 'cb_fault3'");
    view = finder.findRequiredView(source, R.id.cb_fault4, "field 'cb_fault4'");
    target.cb_fault4 = finder.castView(view, R.id.cb_fault4, "field 'cb_fault4'");
    view = finder.findRequiredView(source, R.id.cb_fault5, "field 'cb_fault5'");
    target.cb_fault5 = finder.castView(view, R.id.cb_fault5, "field 'cb_fault5'");
    view = finder.findRequiredView(source, R.id.cb_fault6, "field 'cb_fault6'");
    target.cb_fault6 = finder.castView(view, R.id.cb_fault6, "field 'cb_fault6'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_bike_code, "field 'tvBikeCode' and method 'dClick'");
    target.tvBikeCode = finder.castView(view, R.id.tv_bike_code, "field 'tvBikeCode'");
    // The debouncing listener drops a click that arrives too soon after another, then forwards the
    // accepted click to dClick, which tells the two views apart by id.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.dClick(view);
        }
      });
    // The submit button has no field on the activity, so only its click listener is wired here.
    view = finder.findRequiredView(source, R.id.bt_submit, "method 'dClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.dClick(view);
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the eight stored views are cleared; the listeners stay on the views themselves.
    target.cb_fault1 = null;
    target.cb_fault2 = null;
    target.cb_fault3 = null;
    target.cb_fault4 = null;
    target.cb_fault5 = null;
    target.cb_fault6 = null;
    target.et_content = null;
    target.tvBikeCode = null;
  }
}
