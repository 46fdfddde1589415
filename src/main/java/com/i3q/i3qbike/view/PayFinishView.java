package com.i3q.i3qbike.view;

import com.i3q.i3qbike.bean.MobileUser;

/**
 * Outcome of a payment: the refreshed user, or the failure code.
 */
public interface PayFinishView {

    void payResult(MobileUser mobileUser);

    void payFail(int errorCode);
}
