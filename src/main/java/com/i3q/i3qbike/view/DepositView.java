package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;
import com.i3q.i3qbike.bean.WXDepositBean;

/**
 * Deposit screen: the order to pay with WeChat or Alipay.
 */
public interface DepositView extends PayFinishView, BaseView {

    /**
     * wxBean is the input for PayUtil.createWxPayData.
     */
    void getSuccess(WXDepositBean wxBean);

    void getAliPaySuccess(String orderInfo);
}
