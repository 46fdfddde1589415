/*
 * Connects AdDialog's two annotated fields to views in its content. bind looks up each id in the
 * source and casts the result into its field; unbind sets both fields to null.
 */
package com.i3q.i3qbike.base;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.i3q.i3qbike.R;

public class AdDialog$$ViewBinder<T extends AdDialog> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A missing view fails at this point, and the quoted field name is used in the error
        // message.
        view = finder.findRequiredView(source, R.id.Dialog_ContextContain, "field 'frameLayout'");
        target.frameLayout = finder.castView(view, R.id.Dialog_ContextContain, "field 'frameLayout'");
        view = finder.findRequiredView(source, R.id.ll_ad_close, "field 'closeLayout'");
        target.closeLayout = finder.castView(view, R.id.ll_ad_close, "field 'closeLayout'");
    }

    @Override
    public void unbind(T target) {
        target.frameLayout = null;
        target.closeLayout = null;
    }
}
