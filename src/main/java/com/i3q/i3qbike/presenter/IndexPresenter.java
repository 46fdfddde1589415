/*
 * Presenter for the index view; it only passes the context to the base presenter.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.view.IndexView;

public class IndexPresenter extends BasePresenter<IndexView> {
    public IndexPresenter(Context context) {
        super(context);
    }
}
