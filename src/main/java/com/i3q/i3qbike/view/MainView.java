/*
 * Callbacks the main screen implements so its presenter can report each step back: stations and
 * bikes for the map, reservation, handshake, unlocking, riding state, returning, login, constants,
 * customer service phone and top bar visibility. Most steps come as a pair of success and failure
 * calls, some failures carrying a message and some none.
 */
package com.i3q.i3qbike.view;

import com.i3q.i3qbike.base.BaseView;
import com.i3q.i3qbike.bean.BaseBean;
import com.i3q.i3qbike.bean.ConstBean;
import com.i3q.i3qbike.bean.MobileUser;
import com.i3q.i3qbike.bean.ReturnBikeBean;
import com.i3q.i3qbike.bean.RideModeBean;
import com.i3q.i3qbike.bean.ShakeHandResponse;
import com.i3q.i3qbike.bean.StationAndBikeListBean;
import com.i3q.i3qbike.bean.StationInfoResponse;
import com.i3q.i3qbike.bean.WalletResponse;

import java.util.ArrayList;

/**
 * Main screen: map, stations, renting, riding and returning.
 */
public interface MainView extends BaseView {

    void returnBluetoothAddress(String bluetoothAddress, String bikeNumber, String bikeNumberLong);

    void getBikeByCodefail(String msg);

    void getStationInfo(StationInfoResponse response);

    void reservateSuccess(String msg);

    void reservateFail(String msg);

    void loadMarkers(ArrayList<StationAndBikeListBean.DataBean> dataBeans);

    void agreeHandshake(String recordId);

    void punishBorrow(ShakeHandResponse response);

    void agreeHandshakeFail(String msg);

    void Riding(RideModeBean rideModeBean);

    void NoRiding();

    void RidingResult(RideModeBean rideModeBean);

    /**
     * Overloaded with the parameterless bleFail below, so callers choose whether to pass a
     * message.
     */
    void bleFail(String msg);

    void agreeUnlock(RideModeBean rideModeBean);

    void bleFail();

    void returnBikefail();

    void returnBikefail2();

    void agreeReturnBike(ReturnBikeBean.DataBean returnBikeBean);

    void returnBikePassword(String psw);

    void loginSuccess(MobileUser data);

    void returnConst(ConstBean constBean);

    void sendZimaAuthResult(WalletResponse response);

    void getCustomerPhoneRes(BaseBean response);

    /**
     * This pair only asks the screen to change its top bar; the presenter keeps no record of which
     * was called.
     */
    void hideTopBar();

    void showTopBar();
}
