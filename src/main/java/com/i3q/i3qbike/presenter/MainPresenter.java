/*
 * Handles the main screen's server requests. It looks up a bike by code, fetches station info and
 * nearby stations, reserves, handshakes, unlocks and returns a bike, checks ride status, reports
 * route, position and unlock status, and gets the return password, login wallet, config, auth
 * results and the support phone. Each public method sends one request through the inherited
 * i3QApi, runs it on the RxJava IO scheduler and handles the result on the Android main thread. It
 * stores the subscription in mSubscription, so that field holds only the most recent request.
 * Results go to the attached MainView behind a null check, because the view may be gone by the
 * time a response arrives. Many handlers branch on the response's numeric code, and login also
 * writes the shared User state.
 */
package com.i3q.i3qbike.presenter;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.i3q.i3qbike.base.BasePresenter;
import com.i3q.i3qbike.bean.BaseBean;
import com.i3q.i3qbike.bean.BikeBean;
import com.i3q.i3qbike.bean.ConstBean;
import com.i3q.i3qbike.bean.ReservationBean;
import com.i3q.i3qbike.bean.ReturnBikeBean;
import com.i3q.i3qbike.bean.RideModeBean;
import com.i3q.i3qbike.bean.RideStatueBean;
import com.i3q.i3qbike.bean.ShakeHandResponse;
import com.i3q.i3qbike.bean.StationAndBikeListBean;
import com.i3q.i3qbike.bean.StationInfoResponse;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.bean.WalletResponse;
import com.i3q.i3qbike.utils.MyUtils;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.MainView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MainPresenter extends BasePresenter<MainView> {
    private static final String TAG = "MainPresenter";

    /**
     * Hands the Context to BasePresenter; the inherited context field is what the toast calls and
     * JPushInterface.setAlias use later in this class.
     */
    public MainPresenter(Context context) {
        super(context);
    }

    /**
     * 异常上报
     */
    public void alarmReporting(String alarmCode,String bikeCode){
        Log.i(TAG,alarmCode+" "+bikeCode);
        // subscribeOn puts the request on the IO scheduler wherever it sits in the chain, and
        // observeOn moves both callbacks to the main thread so view and toast calls run on the UI
        // thread. Every method below uses the same chain. Here both the result and any error are
        // dropped, so the caller never learns whether the report arrived.
        mSubscription = i3QApi.alarmReporting(alarmCode,bikeCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                });
    }
    /**
     * 根据编号获取车辆信息
     */
    public void getBikeByCode(String bikeCode,boolean ridingMode){
        Log.i(TAG,"获取车辆mac"+bikeCode);
        mSubscription = i3QApi.getBikeByCode(bikeCode,ridingMode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BikeBean>() {
                    @Override
                    public void call(BikeBean bikeBean) {
                        // Code 0 is success. Any other code posts an exception report with the
                        // requested bikeCode before informing the view.
                        if(bikeBean.getCode() == 0){
                            if(mView != null){
                                // Forwards three payload fields to the view in the order MAC id,
                                // name, code.
                                mView.returnBluetoothAddress(bikeBean.getData().getMacId(),bikeBean.getData().getName(),bikeBean.getData().getCode());
                            }
                        }else {
                            //mac获取失败，需要上报
                            MyUtils.postException("getBikeByCode getBikeByCodefail:"+bikeCode);
                            if (mView != null){
                                mView.getBikeByCodefail(bikeBean.getMsg());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // A transport error is only logged: the view gets neither
                        // returnBluetoothAddress nor getBikeByCodefail, and no exception report is
                        // posted either.
                        Log.e("getBikeByCode",throwable.toString());
                    }
                });
    }

    /**
     * 获取桩点信息
     * @param stationCode
     */
    public void getStationInfo(String stationCode){
        mSubscription = i3QApi.getStationStatus(stationCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<StationInfoResponse>() {
                    @Override
                    public void call(StationInfoResponse stationInfoResponse) {
                        if(mView != null){
                            // Passes the whole response on without looking at its code, so the
                            // view decides what counts as success.
                            mView.getStationInfo(stationInfoResponse);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("getStationInfo",throwable.toString());
                    }
                });
    }

    /**
     * 预约车辆
     * @param stationId 桩点id
     */
    public void reservate(int stationId){
        // The phone comes from the shared User state, not from a parameter, so the reservation is
        // made for whichever number was last stored there; after a failed login that is the empty
        // string.
        mSubscription = i3QApi.reservationBike(User.getPhone(),stationId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ReservationBean>() {
                    @Override
                    public void call(ReservationBean reservationBean) {
                        Log.i("reservate",reservationBean.getCode()+"");
                        // Code 0 calls reservateSuccess and any other code calls reservateFail,
                        // both with the server message; a transport error only logs, so neither
                        // callback fires then.
                        if(reservationBean.getCode() == 0){
                            if(mView != null){
                                mView.reservateSuccess(reservationBean.getMsg());
                            }
                        }else {
                            if(mView != null){
                                mView.reservateFail(reservationBean.getMsg());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.i("reservate",throwable.toString());
                    }
                });
    }
    /*
    获取可预约车辆
    * */
    public void stationAndBikeList(Double centerLat,Double centerLng){
        mSubscription = i3QApi.stationAndBikeList(centerLat,centerLng)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<StationAndBikeListBean>() {
                    @Override
                    public void call(StationAndBikeListBean stationAndBikeListBean) {
                        // Only code 0 reaches the view; any other code, like any transport error,
                        // gives no callback at all.
                        if(stationAndBikeListBean.getCode() == 0){
                            // The cast requires getData() to return an ArrayList at run time,
                            // because loadMarkers takes that concrete type.
                            ArrayList<StationAndBikeListBean.DataBean> data = (ArrayList<StationAndBikeListBean.DataBean>) stationAndBikeListBean.getData();
                            if (mView != null) {
                                mView.loadMarkers(data);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("stationAndBikeList","shibai"+throwable.toString());
                    }
                });
    }
    /**
     * 握手
     */
    public void handshake(String phone,String bikeCode,String stationCode,String zone,String seqId,String temperature,String voltage){
        // Logs phone, bikeCode, stationCode, zone and seqId, but not temperature or voltage.
        Log.i(TAG,phone+" "+bikeCode+" "+stationCode+" "+zone+" "+seqId);
        mSubscription = i3QApi.handshake(phone,bikeCode,stationCode,zone,seqId,temperature,voltage)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ShakeHandResponse>() {
                    @Override
                    public void call(ShakeHandResponse response) {
                        Log.i(TAG,response.getMsg());
                        // Code 0 passes the payload to agreeHandshake, -3 and -4 both pass the
                        // full response to punishBorrow, and any other code sends the server
                        // message to agreeHandshakeFail. For example, code -4 calls
                        // punishBorrow(response) and code 2 calls agreeHandshakeFail(msg).
                        if (response.getCode() == 0) {
                            if (mView != null) {
                                mView.agreeHandshake(response.getData());
                            }
                        }else if (response.getCode() == -3){
                            if (mView != null) {
                                mView.punishBorrow(response);
                            }
                        }else if (response.getCode() == -4){
                            if (mView != null) {
                                mView.punishBorrow(response);
                            }
                        }
                        else {
                            if (mView != null) {
                                mView.agreeHandshakeFail(response.getMsg());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Unlike most error handlers in this class, a failed handshake request
                        // still reaches the view, with a fixed generic message through the same
                        // agreeHandshakeFail callback.
                        Log.e(TAG, throwable.toString());
                        if (mView != null) {
                            mView.agreeHandshakeFail("未知错误,请稍后再试");
                        }
                    }
                });

    }
    /**
     * 判断是否正在骑行
     * @param phone
     */
    public void getRideMode(String phone){
        Log.i(TAG,"getRideMode:"+phone);
        mSubscription = i3QApi.getRidingMode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RideModeBean>() {
                    @Override
                    public void call(RideModeBean rideModeBean) {
                        Log.i(TAG,"get RideModeBean");
                        // Code 1 means riding and passes the full bean to Riding, and code 0 calls
                        // NoRiding. Any other code, such as -1, and any transport error give the
                        // view no callback.
                        if(rideModeBean.getCode() == 1){
                            if(mView != null){
                                mView.Riding(rideModeBean);
                            }
                        }else {
                            if(rideModeBean.getCode() == 0){
                                if(mView != null){
                                    mView.NoRiding();
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        Log.e(TAG, "error"+throwable.toString());
                    }
                });
    }

    /**
     * 判断是否正在骑行
     * @param phone
     */
    public void getRideMode2(String phone){
        Log.i(TAG,"getRideMode2:"+phone);
        // Sends the same request as getRideMode, but the view gets the raw bean through
        // RidingResult whatever its code, so the branching is left to the caller.
        mSubscription = i3QApi.getRidingMode(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RideModeBean>() {
                    @Override
                    public void call(RideModeBean rideModeBean) {
                        if(mView != null){
                            mView.RidingResult(rideModeBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        Log.e(TAG, "error"+throwable.toString());
                    }
                });
    }

    /**
     * 公用方法
     * 该方法可获取当前骑行车辆信息
     * 可开锁
     * @param recordId
     * @param bikeCode
     * @param unLocked
     */
    public void unlock(String recordId,String bikeCode,String unLocked,String voltage,String temperature){
        mSubscription = i3QApi.unlock(recordId,bikeCode,unLocked,voltage,temperature)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RideModeBean>() {
                    @Override
                    public void call(RideModeBean rideModeBean) {
                        // Code -1 sends the server message to bleFail(String) and code 0 passes
                        // the bean to agreeUnlock; other codes are ignored.
                        if(rideModeBean.getCode() == -1){
                            if(mView != null){
                                mView.bleFail(rideModeBean.getMsg());
                            }
                        }else if(rideModeBean.getCode() == 0){
                            if (mView != null) {
                                mView.agreeUnlock(rideModeBean);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(final Throwable throwable) {
                        Log.e(TAG, throwable.toString());
                        if (mView != null) {
                            // Transport errors call the no-argument bleFail overload, a different
                            // callback from the server-side -1 case above.
                            mView.bleFail();
                        }
                    }
                });
    }
    /**
     * 还车，bikeCode 长度须为16
     * @param recordId
     * @param phone
     * @param bikeCode
     * @param stationCode
     */
    public void returnBike(String recordId,String phone,String bikeCode,String stationCode,String zone,String seqId,String voltage,String temperature,Integer useDistance,int unlockCount){
        Log.i(TAG,recordId+" "+phone+" "+bikeCode+" "+stationCode+" "+zone+" "+seqId+" "+voltage+" "+temperature+" "+useDistance+" "+unlockCount);
        // A null bikeCode, or one whose length is not exactly 16, sends nothing and gives the view no
        // callback.
        if(bikeCode!=null&&bikeCode.length()==16){
            // The API argument order differs from this method's parameters: stationCode comes
            // before bikeCode, and phone comes after seqId. Keep the two in step if either
            // signature changes.
            mSubscription = i3QApi.returnBike(recordId,stationCode,bikeCode,zone,seqId,phone,voltage,temperature,useDistance,unlockCount)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new Action1<ReturnBikeBean>() {
                        @Override
                        public void call(ReturnBikeBean returnBikeBean) {
                            Log.i(TAG,returnBikeBean.getCode()+"");
                            // Code -1 calls returnBikefail and also toasts the server message, and
                            // code 0 passes the payload to agreeReturnBike; any other code gives
                            // no callback.
                            if(returnBikeBean.getCode() == -1){
                                if(mView != null){
                                    mView.returnBikefail();
                                }
                                ToastUtil.showShort(context,returnBikeBean.getMsg());
                            }else if(returnBikeBean.getCode() == 0){
                                if (mView != null) {
                                    mView.agreeReturnBike(returnBikeBean.getData());
                                }
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(final Throwable throwable) {
                            // Transport errors call returnBikefail2, a separate callback from the
                            // server-rejected returnBikefail, and show no toast.
                            if(mView != null){
                                mView.returnBikefail2();
                            }
                        }
                    });
        }
    }

    /**
     * 路线上报
     * @param phone 手机号
     * @param lat 纬度
     * @param lon 经度
     */
    public void submitLocus(String phone,double lat,double lon,String address,int distance){
        Log.i(TAG,"路线上报"+distance);
        mSubscription = i3QApi.insertRecordStatus(phone,lat,lon,address,distance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<RideStatueBean>() {
                    @Override
                    public void call(RideStatueBean statueBean) {
                        // The result is only logged; the view is never told whether the route
                        // point was stored.
                        Log.i(TAG,"success"+statueBean.getData().toString());
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG,"error"+throwable.toString());
                    }
                });
    }

    /**
     * 获取还车密码
     */
    public void getBikePassword(String entityCode){
        mSubscription = i3QApi.sendStationPassword(entityCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        try {
                            // The body arrives as a raw string and is parsed here. Code 0 passes
                            // the data string to the view, and any other code toasts msg. A body
                            // that is not JSON, or lacks code, data or msg, raises JSONException,
                            // which is printed and otherwise dropped.
                            JSONObject object = new JSONObject(s);
                            if(object.getInt("code") == 0){
                                if (mView != null) {
                                    mView.returnBikePassword(object.getString("data"));
                                }
                            }else {
                                ToastUtil.showShort(context,object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {
                    // Transport errors are ignored entirely, so the view gets no password and no
                    // toast is shown.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }

    /**
     * 用户登录
     * @param phone
     */
    public void login(String phone){
        // Login is a wallet lookup: a code 0 wallet response is what counts as a successful login
        // here.
        mSubscription = i3QApi.getWallet(phone)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WalletResponse>() {
                    @Override
                    public void call(WalletResponse walletBean) {
                        if(walletBean.getCode() == 0){
                            if (mView != null) {
                                mView.loginSuccess(walletBean.getData());
                            }
                            walletBean.setMainPresenter(MainPresenter.this);
                            //极光推送绑定别名
                            JPushInterface.setAlias(context, 1, User.getPhone());
                        }else {
                            // Any non-zero code clears the shared login state, setting isLogin to
                            // false and the phone to the empty string, which later calls such as
                            // reservate read. A transport error leaves User unchanged.
                            User.setIsLogin(false);
                            User.setPhone("");
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e("qweqwe",throwable.toString());
                    }
                });
    }
    /**
     * 获取配置参数
     */
    public void getConst(){
        mSubscription = i3QApi.getConst()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<ConstBean>() {
                    @Override
                    public void call(ConstBean constBean) {
                        // Logs getData().getRequest() before the view check, then hands the whole
                        // bean to the view without looking at its code.
                        Log.e("constBean",constBean.getData().getRequest());
                        if(mView != null){
                            mView.returnConst(constBean);
                        }
                    }
                }, new Action1<Throwable>() {

                    // Errors are ignored, so on failure the view gets no returnConst call.
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
    /**
     * 上报车辆位置
     * @param phone
     * @param lastRecordId
     * @param lat
     * @param lng
     * @param distance
     */
    public void returnBikePosition(String phone,String lastRecordId,String lat,String lng,String area,String distance){
        mSubscription = i3QApi.returnBikePosition(phone,lastRecordId,lat,lng,area,distance)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        Log.e("returnBikePosition",s);
                        try {
                            JSONObject object = new JSONObject(s);
                            // Success is silent; only a non-zero code toasts the server message.
                            // Parse failures are printed, and transport errors are dropped.
                            if(object.getInt("code") != 0){
                                ToastUtil.showShort(context,object.getString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Action1<Throwable>() {

                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
    /*
    开锁后上报订单开锁状态
    * */
    public void reportUnLockStatus(String phone,String lat,String lng,String area,String status){
        mSubscription = i3QApi.reportUnLockStatus(phone, lat,lng,area,status)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        // The outcome is only logged; nothing reaches the view or the user.
                        Log.d("reportUnLockStatus",s);
                        try {
                            JSONObject object= new JSONObject(s);
                            object.getInt("code");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(TAG,e.toString());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG,throwable.toString());
                    }
                });
    }
    //同步桩点数据
    public void syncStationData(){
        Log.i(TAG,"syncStationData");
        // Starts a server-side sync and only logs the returned code; nothing is shown to the user.
        mSubscription=i3QApi.syncStationData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseBean>() {
                               @Override
                               public void call(BaseBean baseBean) {
                                   Log.i("syncStationData",baseBean.getCode()+"");
                               }
                           },
                new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG,throwable.toString());
                    }
                });
    }
    /**
     * 发送zima认证结果
     */
    public void sendZimaAuthResult(String bizContent){
        mSubscription = i3QApi.sendZimaAuthResult(bizContent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WalletResponse>() {
                    @Override
                    public void call(WalletResponse walletResponse) {
                        if(mView != null){
                            // Forwards the wallet response without checking its code; errors are
                            // only logged.
                            mView.sendZimaAuthResult(walletResponse);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG,throwable.toString());
                    }
                });
    }
    /*
    支付宝认证，发送认证结果给服务器
    * */
    public void sendAliCertifyResult(String authId){
        mSubscription = i3QApi.sendAliCertifyResult(authId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WalletResponse>() {
                    @Override
                    public void call(WalletResponse walletResponse) {
                        if(mView != null){
                            // Reuses the sendZimaAuthResult view callback, so the view handles
                            // both authentication results in one place and cannot tell from the
                            // callback which request produced it.
                            mView.sendZimaAuthResult(walletResponse);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG,throwable.toString());
                    }
                });
    }
    /*
    获取客服电话
    * */
    public void getCustomerPhone(){
        Log.i(TAG,"getCustomerPhone");
        mSubscription = i3QApi.getCustomerPhone()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<BaseBean>() {
                    @Override
                    public void call(BaseBean baseBean) {
                        if(mView != null){
                            // The whole BaseBean goes to the view unchecked, and errors are only
                            // logged.
                            mView.getCustomerPhoneRes(baseBean);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Log.e(TAG,"1111"+throwable.toString());
                    }
                });
    }
}
