package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;

/**
 * User guide page.
 */
public interface UserGuideView extends BaseView {
}
