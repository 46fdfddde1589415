/*
 * Copies six views from the dialog's content layout into the matching BaseDialog fields by id. The
 * lookup fails if an id is missing, and the cast fails if a view has the wrong type. unbind clears
 * the same six fields.
 */
package com.i3q.i3qbike.base;

import android.view.View;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;

public class BaseDialog$$ViewBinder<T extends BaseDialog> implements ButterKnife.ViewBinder<T> {
  /**
   * Called through ButterKnife.bind(this) in BaseDialog.onCreate, so source is the dialog whose
   * content view has already been set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.Dialog_BtnCancel, "field 'btnCancel'");
    target.btnCancel = finder.castView(view, R.id.Dialog_BtnCancel, "field 'btnCancel'");
    view = finder.findRequiredView(source, R.id.Dialog_BtnOk, "field 'btnOk'");
    target.btnOk = finder.castView(view, R.id.Dialog_BtnOk, "field 'btnOk'");
    view = finder.findRequiredView(source, R.id.Dialog_ContextContain, "field 'frameLayout'");
    target.frameLayout = finder.castView(view, R.id.Dialog_ContextContain, "field 'frameLayout'");
    view = finder.findRequiredView(source, R.id.Dialog_text, "field 'tvMsg'");
    target.tvMsg = finder.castView(view, R.id.Dialog_text, "field 'tvMsg'");
    view = finder.findRequiredView(source, R.id.Dialog_image, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.Dialog_image, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.Dialog_Title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.Dialog_Title, "field 'tvTitle'");
  }

  @Override public void unbind(T target) {
    target.btnCancel = null;
    target.btnOk = null;
    target.frameLayout = null;
    target.tvMsg = null;
    target.imageView = null;
    target.tvTitle = null;
  }
}
