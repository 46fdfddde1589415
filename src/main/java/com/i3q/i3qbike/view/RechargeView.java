package com.i3q.i3qbike.view;

import com.i3q.i3qbike.bean.WXDepositBean;

/**
 * Recharge screen: the order to pay with WeChat or Alipay.
 */
public interface RechargeView extends PayFinishView {

    /**
     * This matches DepositView, where the WeChat method is named getSuccess.
     */
    void getWeiXinSuccess(WXDepositBean bean);

    void getAliPaySuccess(String orderInfo);
}
