package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;

/**
 * Web pages (protocol, tips).
 */
public interface UserProtocolView extends BaseView {
}
