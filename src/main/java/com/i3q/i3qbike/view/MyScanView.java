package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;

/**
 * Scan screen.
 */
public interface MyScanView extends BaseView {
}
