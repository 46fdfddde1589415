/*
 * Declares the app's HTTP endpoints as a Retrofit interface: each method sends a form-url-encoded
 * POST to a path relative to the Retrofit base URL, with the body built from the caller's map
 * entries, and returns an RxJava Observable of the decoded response. Callers get an implementation
 * from Retrofit.create, and a request is only sent once its Observable is subscribed. Methods
 * typed Observable<String> need a converter that hands back the raw body text, which
 * StringConverter in this package provides. The other methods need a converter able to build their
 * bean types.
 */
package com.i3q.i3qbike.network;

import com.i3q.i3qbike.bean.AliUserInfoBean;
import com.i3q.i3qbike.bean.Alipaybean;
import com.i3q.i3qbike.bean.ArticleBean;
import com.i3q.i3qbike.bean.BaseBean;
import com.i3q.i3qbike.bean.BikeBean;
import com.i3q.i3qbike.bean.CeshiBean;
import com.i3q.i3qbike.bean.ConstBean;
import com.i3q.i3qbike.bean.LocusBean;
import com.i3q.i3qbike.bean.NickNameBean;
import com.i3q.i3qbike.bean.PunishRecordResponse;
import com.i3q.i3qbike.bean.RefundBean;
import com.i3q.i3qbike.bean.ReservationBean;
import com.i3q.i3qbike.bean.ReturnBikeBean;
import com.i3q.i3qbike.bean.RideModeBean;
import com.i3q.i3qbike.bean.RideStatueBean;
import com.i3q.i3qbike.bean.SMScodeBean;
import com.i3q.i3qbike.bean.ShakeHandResponse;
import com.i3q.i3qbike.bean.StationAndBikeListBean;
import com.i3q.i3qbike.bean.StationInfoResponse;
import com.i3q.i3qbike.bean.TravelHistoryResponse;
import com.i3q.i3qbike.bean.UpdateBean;
import com.i3q.i3qbike.bean.UserBean;
import com.i3q.i3qbike.bean.WXDepositBean;
import com.i3q.i3qbike.bean.WalletDetailResponse;
import com.i3q.i3qbike.bean.WalletResponse;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

import rx.Observable;

/**
 * No method carries its own headers or full URL, so every call shares the Retrofit instance's
 * settings. Every path has no leading slash, so Retrofit resolves it under the base URL, which
 * Retrofit requires to end in a slash.
 */
public interface I3Qservice {


    /**
     * This is the only endpoint whose map is typed Map<String, String>. The rest take Object
     * values, which Retrofit writes as their string form, so a number or boolean can be put
     * straight into the map.
     */
    @FormUrlEncoded
    @POST("list")
    Observable<CeshiBean> getCeshi(@FieldMap Map<String, String> map);


    @FormUrlEncoded
    @POST("aliAuth")
    Observable<Alipaybean> getAliAuthUrl(@FieldMap Map<String, Object> map);



    @FormUrlEncoded
    @POST("getSMScode")
    Observable<SMScodeBean> getSMScode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("loginAuth")
    Observable<UserBean> loginAuth(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("paymentWeiXin")
    Observable<WXDepositBean> paymentWeiXin(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("paymentAlipay")
    Observable<Alipaybean> paymentAlipay(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("changeNikeName")
    Observable<NickNameBean> changeNikeName(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getBikeUsageRecordPage")
    Observable<TravelHistoryResponse> getBikeUsageRecordPage(@FieldMap Map<String, Object> map);

    /**
     * The response comes back as a plain String rather than a bean, so the caller must parse or
     * compare the text itself.
     */
    @FormUrlEncoded
    @POST("remoteUnlockByBikeName")
    Observable<String> remoteUnlockByBikeName(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("sendStationPassword")
    Observable<String> sendStationPassword(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getStationStatusByCode")
    Observable<StationInfoResponse> getStationStatus(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("sendAuthCode")
    Observable<AliUserInfoBean> sendAuthCode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("depositRefund")
    Observable<RefundBean> depositRefund(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getWallet")
    Observable<WalletResponse> getWallet(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getConst")
    Observable<ConstBean> getConst(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("payCertify")
    Observable<String> payCertify(@FieldMap Map<String, Object> map);

    /**
     * This returns WalletResponse, as getWallet and sendAliCertifyResult do, so the same handling
     * can read the result of any of them.
     */
    @FormUrlEncoded
    @POST("sendZimaAuthResult")
    Observable<WalletResponse> sendZimaAuthResult(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getAccountDetails")
    Observable<WalletDetailResponse> getAccountDetails(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("isNeedUpdate")
    Observable<UpdateBean> isNeedUpdate(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("sendAliCertifyResult")
    Observable<WalletResponse> sendAliCertifyResult(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("stationAndBikeList")
    Observable<StationAndBikeListBean> stationAndBikeList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("faultReporting")
    Observable<RefundBean> faultReporting(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("alarmReporting")
    Observable<String> alarmReporting(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("unlock")
    Observable<RideModeBean> unlock(@FieldMap Map<String, Object> map);
    @FormUrlEncoded
    @POST("reportUnLockStatus")
    Observable<String> reportUnLockStatus(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getRidingMode")
    Observable<RideModeBean> getRidingMode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("returnBike")
    Observable<ReturnBikeBean> returnBike(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getLocusByRecordId")
    Observable<LocusBean> getLocusByRecordId(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getBikeByCode")
    Observable<BikeBean> getBikeByCode(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("returnBikePosition")
    Observable<String> returnBikePosition(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("cancelRefund")
    Observable<String> cancelRefund(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("articleList")
    Observable<ArticleBean> articleList(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("remoteUnlock")
    Observable<String> remoteUnlock(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("unlockagain")
    Observable<String> unlockagain(@FieldMap Map<String, Object> map);
    /**
     * The method name differs from its path, so the request goes to gprshandler, not to a path
     * named after the method.
     */
    @FormUrlEncoded
    @POST("gprshandler")
    Observable<String> gprsHandshake(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("handshake")
    Observable<ShakeHandResponse> handshake(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("insertRecordStatus")
    Observable<RideStatueBean> insertRecordStatus(@FieldMap Map<String, Object> map);

    /**
     * This reuses TravelHistoryResponse, the same page type that getBikeUsageRecordPage returns.
     */
    @FormUrlEncoded
    @POST("pointCostPage")
    Observable<TravelHistoryResponse> pointCostPage(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("punishRecords")
    Observable<PunishRecordResponse> punishRecords(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("getCustomerPhone")
    Observable<BaseBean> getCustomerPhone(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("syncStationData")
    Observable<BaseBean> syncStationData(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("reservationBike")
    Observable<ReservationBean> reservationBike(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("activePoint")
    Observable<BaseBean> activePoint(@FieldMap Map<String, Object> map);

    // resetPoint
    @FormUrlEncoded
    @POST("resetPoint")
    Observable<BaseBean> resetPoint(@FieldMap Map<String, Object> map);

    @FormUrlEncoded
    @POST("zhimaCertify")
    Observable<Alipaybean> zhimaCertify(@FieldMap Map<String, Object> map);

    /**
     * As with the other Observable<String> methods, the subscriber receives the raw body text. An
     * HTTP error status arrives through onError rather than as a String.
     */
    @FormUrlEncoded
    @POST("nbBorrow")
    Observable<String> nbBorrow(@FieldMap Map<String, Object> map);


}
