/*
 * Callbacks for the wallet records screen: a page of records, a failure message, or a message when
 * no further records exist.
 */
package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;
import com.i3q.i3qbike.bean.WalletDetailResponse;

import java.util.ArrayList;

/**
 * Wallet records screen.
 */
public interface WalletDetailsView extends BaseView {

    void getWalletDetail(ArrayList<WalletDetailResponse.DataBean.RecordsBean> data);

    void getDetailsFail(String msg);

    void noMoreDetails(String msg);
}
