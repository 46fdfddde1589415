package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;

/**
 * About screen.
 */
public interface AboutView extends BaseView {
}
