/*
 * Callbacks telling the screen whether its fault report succeeded, with text.
 */
package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;

/**
 * Fault report screen.
 */
public interface FaultReportingView extends BaseView {

    void reportSuccess(String info);

    void reportFail(String info);
}
