package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;

/**
 * Unlock waiting screen.
 */
public interface UnlockWaitView extends BaseView {
}
