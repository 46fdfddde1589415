/*
 * ButterKnife binder for the deposit screen. bind finds the amount text, submit button and two
 * payment radio buttons by id in the source, casts each to its field type and assigns it, and
 * unbind sets all four back to null.
 */
package com.i3q.i3qbike.activity;

import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;

/**
 * Generated view binder for {@link DepositActivity}.
 *
 * @see butterknife.Bind
 * @see ButterKnife
 */
public class DepositActivity$$ViewBinder<T extends DepositActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.tv_money = finder.castView(finder.findRequiredView(source, R.id.tv_money, "field 'tv_money'"), R.id.tv_money, "field 'tv_money'");
    // The button field btn is bound to btn_submit, the id that the activity's onClick matches to
    // start payment.
    target.btn = finder.castView(finder.findRequiredView(source, R.id.btn_submit, "field 'btn'"), R.id.btn_submit, "field 'btn'");
    target.radioButton = finder.castView(finder.findRequiredView(source, R.id.radiobutton, "field 'radioButton'"), R.id.radiobutton, "field 'radioButton'");
    target.radioButton2 = finder.castView(finder.findRequiredView(source, R.id.radiobutton2, "field 'radioButton2'"), R.id.radiobutton2, "field 'radioButton2'");
  }

  @Override public void unbind(T target) {
    target.tv_money = null;
    target.btn = null;
    target.radioButton = null;
    target.radioButton2 = null;
  }
}
