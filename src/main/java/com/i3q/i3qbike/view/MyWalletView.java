package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;
import com.i3q.i3qbike.bean.MobileUser;

/**
 * Wallet screen: balance, deposit refund and its cancelling.
 */
public interface MyWalletView extends BaseView {

    void getWalletInfo(MobileUser user);

    void refundSuccess(String msg);

    void refundFail(String msg);

    void returnCancelRefund();
}
