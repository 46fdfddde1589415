/*
 * Builds one shared Retrofit client for the bike-sharing server and exposes one wrapper method per
 * server endpoint, each returning an RxJava Observable of the decoded response. Each wrapper puts
 * its arguments into a key-value map, passes the map to the I3Qservice method of the same name
 * and, in nearly all cases, moves the network work onto the io scheduler. Callers get the shared
 * object from instance(); the first call builds the OkHttp client and the Retrofit service, and
 * later calls reuse them. The static URL fields are built once from a base address that a system
 * property can override, and the web pages the app opens hang off that same base.
 */
package com.i3q.i3qbike.network;

import com.google.gson.Gson;
import com.i3q.i3qbike.bean.Alipaybean;
import com.i3q.i3qbike.bean.ArticleBean;
import com.i3q.i3qbike.bean.BaseBean;
import com.i3q.i3qbike.bean.BikeBean;
import com.i3q.i3qbike.bean.ConstBean;
import com.i3q.i3qbike.bean.LocusBean;
import com.i3q.i3qbike.bean.MyConst;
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
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.bean.UserBean;
import com.i3q.i3qbike.bean.WXDepositBean;
import com.i3q.i3qbike.bean.WalletDetailResponse;
import com.i3q.i3qbike.bean.WalletResponse;
import com.i3q.i3qbike.utils.MyHashMap;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Holds one I3Qservice proxy behind a lazily created shared instance; the wrapper methods keep no
 * state of their own beyond that proxy.
 */
public class I3QApi {

    private static final String TAG = "I3QApi";

    /**
     * Read once, when the class is initialised: the "i3q.baseUri" system property is used if set,
     * otherwise the fixed default. Every URL field below is concatenated from this value at that
     * moment, so reassigning BASE_URI later changes none of them.
     */
    public static String BASE_URI = System.getProperty("i3q.baseUri", "https://api.example");
    public static String BASE_URL = BASE_URI + "/i3q/app/";

    // 用车指南
    public static String USER_GUIDE_URL = BASE_URI + "/userGuide.html";

    /**
     * Page addresses are built from BASE_URI rather than BASE_URL, so they carry no "/i3q/app/"
     * segment.
     */
    public static String USER_PROTOCOL_URL = BASE_URI + "/userProtocol.html";
    public static String USER_YINSI_URL = BASE_URI + "/yinsi.html";
    //消息中心
    public static String USER_MESSAGE_CENTER = BASE_URI
            + "/message/message_center?title=\u6d88\u606f\u4e2d\u5fc3";
    //新闻中心
    public static String USER_NEWS_CENTER = BASE_URI + "/news";
    //积分规则
    public static String USER_JIFENGUIZE_URL = BASE_URI + "/jfgz.html";

    //还车提示页面url
    public static String USER_HCTS = BASE_URI + "/h5/returnBike.html?jsversion=" + MyConst.jsversion;

    /**
     * Shared instance, null until the first instance() call.
     */
    private static I3QApi i3QApi;

    /**
     * Retrofit-generated implementation of the endpoint interface; each wrapper below calls the
     * method of the same name on it.
     */
    private I3Qservice i3Qservice;

    /**
     * The first call creates the object and later calls return the same one. The client settings,
     * converters and base URL are therefore fixed by whatever state exists at that first call.
     */
    public static I3QApi instance() {

        if (i3QApi == null) {
            i3QApi = new I3QApi(getClient().build());
        }

        return i3QApi;
    }

    /**
     * Returns a builder rather than a finished client, so the caller decides when to build it.
     * Only the connect timeout is changed. A server that accepts the connection but answers slowly
     * is bounded by OkHttp's default read and write timeouts, not by this 15-second limit.
     */
    private static OkHttpClient.Builder getClient() {

        final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        builder.connectTimeout(15, TimeUnit.SECONDS);

        return builder;
    }

    private I3QApi(OkHttpClient client) {
        // Converter order matters: Retrofit asks the factories in the order they were added and
        // uses the first one that accepts the type. StringConverterFactory therefore gets the
        // first chance at each body type, and Gson handles whatever it declines. The RxJava
        // adapter lets service methods return Observable instead of Call.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new Gson()))
                .client(client).baseUrl(BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Creating the proxy once here means every later call shares one OkHttp client and its
        // connection pool.
        i3Qservice = retrofit.create(I3Qservice.class);
    }

    /**
     * 获取验证码状态
     * @param phone
     * @return
     */
    public Observable<SMScodeBean> getSMScode(String phone) {
        // The pattern repeated by the wrappers is to build the parameter map, call the service,
        // and apply subscribeOn(Schedulers.io()) so the HTTP call runs on an io thread. Nothing is
        // sent until someone subscribes. No observeOn is applied here, so results also arrive on
        // that io thread, and callers that touch views must switch threads themselves.
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        return i3Qservice.getSMScode(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 登陆接口
     * @param phone
     * @param smsCode
     * @return
     */
    public Observable<UserBean> loginAuth(String phone, String smsCode, String aliUserId) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        bodyMap.put("smsCode", smsCode);
        // When aliUserId is null the key is left out entirely, so a plain SMS login sends only
        // phone and smsCode rather than an aliUserId entry holding null.
        if (aliUserId != null) {
            bodyMap.put("aliUserId", aliUserId);
        }
        return i3Qservice.loginAuth(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 获取站点和车辆
     * @param lat
     * @param lng
     * @return
     */
    public Observable<StationAndBikeListBean> stationAndBikeList(Double lat, Double lng) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        // The coordinates are boxed Doubles and go into the map unchanged as numbers, not Strings.
        bodyMap.put("lat", lat);
        bodyMap.put("lng", lng);
        return i3Qservice.stationAndBikeList(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 获取车辆状态
     * @param bikeCode
     * @return
     */
    public Observable<BikeBean> getBikeByCode(String bikeCode, boolean ridingMode) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("bikeCode", bikeCode);
        // ridingMode travels as a Boolean under its own key, so one endpoint serves lookups both
        // with and without riding mode.
        bodyMap.put("ridingMode", ridingMode);
        return i3Qservice.getBikeByCode(bodyMap).subscribeOn(Schedulers.io());
    }


    /**
     * 获取历程（历史记录）
     * @param phone
     * @param startPage
     * @return
     */
    public Observable<TravelHistoryResponse> getBikeUsageRecordPage(String phone, int startPage) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        // The page number is passed through unchanged under "page". For example, startPage 2 sends
        // the phone and page=2, and the caller advances the counter itself before asking for the
        // next page.
        bodyMap.put("page", startPage);
        return i3Qservice.getBikeUsageRecordPage(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 获取账户明细
     * @param phone
     * @param startPage
     * @return
     */
    public Observable<WalletDetailResponse> getAccountDetails(String phone, int startPage) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        // Uses the same paging shape as the travel history call: the caller supplies the page
        // number and increments it.
        bodyMap.put("page", startPage);
        return i3Qservice.getAccountDetails(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 获取钱包
     * @param phone
     * @return
     */
    public Observable<WalletResponse> getWallet(String phone) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        return i3Qservice.getWallet(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 获取站点状态
     * @param stationCode
     * @return
     */
    public Observable<StationInfoResponse> getStationStatus(String stationCode) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("stationCode", stationCode);
        return i3Qservice.getStationStatus(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 握手，上传车辆和站点状态
     * @param phone
     * @param bikeCode
     * @param stationCode
     * @param inZone
     * @param inSeq
     * @param tmp
     * @param battery
     * @return
     */
    public Observable<ShakeHandResponse> handshake(String phone
            , String bikeCode, String stationCode
            , String inZone, String inSeq
            , String tmp, String battery) {
        // Every value is sent as the String the caller supplies, without parsing, so the caller
        // alone decides the format of inZone, inSeq, tmp and battery.
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        bodyMap.put("bikeCode", bikeCode);
        bodyMap.put("stationCode", stationCode);
        bodyMap.put("inZone", inZone);
        bodyMap.put("inSeq", inSeq);
        bodyMap.put("tmp", tmp);
        bodyMap.put("battery", battery);
        return i3Qservice.handshake(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 开锁
     * @param recordId
     * @param bikeCode
     * @param unLocked
     * @param battery
     * @param tmp
     * @return
     */
    public Observable<RideModeBean> unlock(String recordId, String bikeCode, String unLocked
            , String battery, String tmp) {
        // unLocked, battery and tmp are Strings passed through without checks. The result is
        // decoded as RideModeBean, the same type that getRidingMode yields.
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("recordId", recordId);
        bodyMap.put("bikeCode", bikeCode);
        bodyMap.put("unLocked", unLocked);
        bodyMap.put("battery", battery);
        bodyMap.put("tmp", tmp);
        return i3Qservice.unlock(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 还车
     * @param recordId
     * @param stationCode
     * @param bikeCode
     * @param inZone
     * @param inSeq
     * @param phone
     * @param battery
     * @param tmp
     * @param useDistance
     * @param unlockNum
     * @return
     */
    public Observable<ReturnBikeBean> returnBike(String recordId
            , String stationCode, String bikeCode, String inZone
            , String inSeq, String phone, String battery
            , String tmp, Integer useDistance, int unlockNum) {
        // The puts follow a different order from the parameter list, so when editing a call site,
        // match arguments to parameters by position, not by the order of these lines. useDistance
        // is a boxed Integer put exactly as given, while unlockNum is a primitive int that is
        // boxed on insertion.
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("recordId", recordId);
        bodyMap.put("stationCode", stationCode);
        bodyMap.put("inSeq", inSeq);
        bodyMap.put("inZone", inZone);
        bodyMap.put("battery", battery);
        bodyMap.put("tmp", tmp);
        bodyMap.put("phone", phone);
        bodyMap.put("bikeCode", bikeCode);
        bodyMap.put("useDistance", useDistance);
        bodyMap.put("unlockNum", unlockNum);
        return i3Qservice.returnBike(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 获取微信统一下单信息
     * @param amount
     * @param type
     * @param phone
     * @return
     */
    public Observable<WXDepositBean> paymentWeiXin(String amount, String type, String phone) {
        // amount stays a String, so whatever decimal formatting the caller uses is what gets sent.
        // The WeChat and Alipay wrappers send the same three keys and differ only in endpoint and
        // decoded result type.
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("amount", amount);
        bodyMap.put("phone", phone);
        bodyMap.put("type", type);
        return i3Qservice.paymentWeiXin(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 获取支付宝统一下单信息
     * @param amount
     * @param type
     * @param phone
     * @return
     */
    public Observable<Alipaybean> paymentAlipay(String amount, String type, String phone) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("amount", amount);
        bodyMap.put("phone", phone);
        bodyMap.put("type", type);
        return i3Qservice.paymentAlipay(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 故障上报（保修）
     * @param faultDescription
     * @param bikeName
     * @param reportId
     * @param phone
     * @param lat
     * @param lng
     * @param address
     * @return
     */
    public Observable<RefundBean> faultReporting(String faultDescription
            , String bikeName, String reportId, String phone
            , String lat, String lng, String address) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("faultDescription", faultDescription);
        // The key here is "bikename" in lower case, while nbBorrow, remoteUnlockByBikeName and
        // gprsHandshake send "bikeName". Map keys are case-sensitive, so the two spellings are
        // different keys. lat and lng are Strings here, whereas stationAndBikeList and
        // insertRecordStatus send numbers.
        bodyMap.put("bikename", bikeName);
        bodyMap.put("reportId", reportId);
        bodyMap.put("phone", phone);
        bodyMap.put("lat", lat);
        bodyMap.put("lng", lng);
        bodyMap.put("address", address);
        return i3Qservice.faultReporting(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 退款
     * @param phone
     * @return
     */
    public Observable<RefundBean> depositRefund(String phone) {
        // The result is decoded as RefundBean, the same type faultReporting yields.
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        return i3Qservice.depositRefund(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 获取骑行模式
     * @param phone
     * @return
     */
    public Observable<RideModeBean> getRidingMode(String phone) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        return i3Qservice.getRidingMode(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 心跳包提交接口，上传位置数据
     * @param phone
     * @param lat
     * @param lng
     * @param area
     * @param distance
     * @return
     */
    public Observable<RideStatueBean> insertRecordStatus(String phone
            , double lat, double lng, String area, int distance) {
        // lat and lng are primitive doubles and distance is an int, so callers cannot pass null
        // for them. Compare returnBikePosition, which sends the same kinds of values as Strings.
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        bodyMap.put("lat", lat);
        bodyMap.put("lng", lng);
        bodyMap.put("area", area);
        bodyMap.put("distance", distance);
        return i3Qservice.insertRecordStatus(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 通过骑行记录查询轨迹
     * @param subRecordId
     * @param systemCode
     * @return
     */
    public Observable<LocusBean> getLocusByRecordId(int subRecordId, String systemCode) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        // subRecordId is a primitive int, so a record id always goes into the map.
        bodyMap.put("subRecordId", subRecordId);
        bodyMap.put("systemCode", systemCode);
        return i3Qservice.getLocusByRecordId(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * gprs 报警上报
     * @param alarmCode
     * @param bikeCode
     * @return
     */
    public Observable<String> alarmReporting(String alarmCode, String bikeCode) {
        // The response type is String rather than a bean, so the caller inspects or parses the
        // text itself.
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("alarmCode", alarmCode);
        bodyMap.put("bikeCode", bikeCode);
        return i3Qservice.alarmReporting(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 预约
     * @param phone
     * @param stationId
     * @return
     */
    public Observable<ReservationBean> reservationBike(String phone, int stationId) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        // stationId is an int, whereas the other station calls identify a station by a String
        // stationCode.
        bodyMap.put("stationId", stationId);
        return i3Qservice.reservationBike(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 版本更新
     * @param versionCode
     * @return
     */
    public Observable<UpdateBean> isNeedUpdate(int versionCode) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        // versionCode is the only value sent, so the UpdateBean returned answers for that code
        // alone.
        bodyMap.put("versionCode", versionCode);
        return i3Qservice.isNeedUpdate(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 修改昵称
     * @param phone
     * @param name
     * @return
     */
    public Observable<NickNameBean> changeNikeName(String phone, String name) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        bodyMap.put("name", name);
        return i3Qservice.changeNikeName(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 软件配置信息
     * @return
     */
    public Observable<ConstBean> getConst() {
        // Sends an empty map, declared with the raw MyHashMap type rather than Map<String, Object>
        // as in the other wrappers.
        MyHashMap map = new MyHashMap();
        return i3Qservice.getConst(map).subscribeOn(Schedulers.io());
    }

    /**
     * 获取站点密码
     * @param stationCode
     * @return
     */
    public Observable<String> sendStationPassword(String stationCode) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("stationCode", stationCode);
        return i3Qservice.sendStationPassword(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 远程开锁
     * @param str
     * @return
     */
    public Observable<String> remoteUnlock(String str, String phone) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        // The key is literally "str", matching the parameter name.
        bodyMap.put("str", str);
        bodyMap.put("phone", phone);
        return i3Qservice.remoteUnlock(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 取消退款
     * @param phone
     * @return
     */
    public Observable<String> cancelRefund(String phone) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        return i3Qservice.cancelRefund(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 借车
     * @param phone
     * @param bikeName
     * @return
     */
    public Observable<String> nbBorrow(String phone, String bikeName) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        bodyMap.put("bikeName", bikeName);
        return i3Qservice.nbBorrow(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 按车辆名远程开锁
     * @param bikeName
     * @param phone
     * @return
     */
    public Observable<String> remoteUnlockByBikeName(String bikeName, String phone) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        bodyMap.put("bikeName", bikeName);
        return i3Qservice.remoteUnlockByBikeName(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 再次开锁
     * @param recordId
     * @return
     */
    public Observable<String> unlockagain(String recordId) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        // Only recordId is sent, so the caller must keep the record id used in the earlier unlock
        // call.
        bodyMap.put("recordId", recordId);
        return i3Qservice.unlockagain(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 通知gprs握手
     * @param phone
     * @param bikeName
     * @return
     */
    public Observable<String> gprsHandshake(String phone, String bikeName) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        bodyMap.put("bikeName", bikeName);
        return i3Qservice.gprsHandshake(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 当前位置上传
     * @param phone
     * @param lastRecordId
     * @param lat
     * @param lng
     * @param area
     * @param distance
     * @return
     */
    public Observable<String> returnBikePosition(String phone
            , String lastRecordId, String lat, String lng
            , String area, String distance) {
        // Every value, distance included, is a String here, unlike the numeric values in
        // insertRecordStatus.
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        bodyMap.put("lastRecordId", lastRecordId);
        bodyMap.put("lat", lat);
        bodyMap.put("lng", lng);
        bodyMap.put("area", area);
        bodyMap.put("distance", distance);
        return i3Qservice.returnBikePosition(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 开关锁成功上传
     * @param phone
     * @param lat
     * @param lng
     * @param area
     * @param unLocked
     * @return
     */
    public Observable<String> reportUnLockStatus(String phone
            , String lat, String lng, String area, String unLocked) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        bodyMap.put("lat", lat);
        bodyMap.put("lng", lng);
        bodyMap.put("area", area);
        bodyMap.put("unLocked", unLocked);
        return i3Qservice.reportUnLockStatus(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 文章获取接口
     * @param id
     * @param content
     * @param type
     * @return
     */
    public Observable<ArticleBean> articleList(Integer id, boolean content, int type) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        // id is a boxed Integer and so can be null, while content and type are primitives and
        // always carry a value.
        bodyMap.put("id", id);
        bodyMap.put("content", content);
        bodyMap.put("type", type);
        return i3Qservice.articleList(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 同步锁、站点、线路数据
     * @return
     */
    public Observable syncStationData() {
        // Raw Observable: no element type is declared, so subscribers receive Object and must cast
        // to the type the service method produces.
        Map<String, Object> bodyMap = new MyHashMap<>();
        return i3Qservice.syncStationData(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 获取阿里授权信息
     * @return
     */
    public Observable getAliAuthUrl() {
        Map<String, Object> bodyMap = new MyHashMap<>();
        return i3Qservice.getAliAuthUrl(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * Unlike the other wrappers, the phone number is not a parameter; it is read from
     * User.getPhone() when this method runs. The user's phone must therefore already be stored
     * before calling.
     */
    public Observable sendAuthCode(String authCode) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("authCode", authCode);
        bodyMap.put("phone", User.getPhone());
        return i3Qservice.sendAuthCode(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 芝麻认证
     * @param phone
     * @param certName
     * @param certNo
     * @param returnUrl
     * @return
     */
    public Observable zhimaCertify(String phone, String certName, String certNo, String returnUrl) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        bodyMap.put("phone", phone);
        bodyMap.put("certName", certName);
        bodyMap.put("certNo", certNo);
        bodyMap.put("returnUrl", returnUrl);
        // The service Observable is returned as it is, with no scheduler applied, so the request
        // runs on whichever thread subscribes.
        return i3Qservice.zhimaCertify(bodyMap);
    }

    /**
     * 上传芝麻认证结果
     * @param bizContent
     * @return
     */
    public Observable sendZimaAuthResult(String bizContent) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        // The key is the snake_case "biz_content", unlike the camelCase keys elsewhere, so it must
        // keep exactly this spelling.
        bodyMap.put("biz_content", bizContent);
        return i3Qservice.sendZimaAuthResult(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 上传支付宝认证结果
     * @param authId
     * @return
     */
    public Observable sendAliCertifyResult(String authId) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        // Only authId is sent; the raw Observable leaves the result type to the caller.
        bodyMap.put("authId", authId);
        return i3Qservice.sendAliCertifyResult(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 获取客服电话
     * @return
     */
    public Observable getCustomerPhone() {
        // Sends an empty map; the raw Observable means subscribers must cast the value they
        // receive.
        Map<String, Object> bodyMap = new MyHashMap<>();
        return i3Qservice.getCustomerPhone(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 启用个人积分
     * @return
     */
    public Observable<BaseBean> activePoint() {
        // activePoint and resetPoint send empty maps and decode to BaseBean, so no user is named
        // in their parameters.
        Map<String, Object> bodyMap = new MyHashMap<>();
        return i3Qservice.activePoint(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 重置个人积分
     * @return
     */
    public Observable<BaseBean> resetPoint() {
        Map<String, Object> bodyMap = new MyHashMap<>();
        return i3Qservice.resetPoint(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 查看骑行积分明细
     * @param page
     * @return
     */
    public Observable<TravelHistoryResponse> pointCostPage(int page) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        // The result decodes to TravelHistoryResponse, the same type as getBikeUsageRecordPage,
        // and is paged the same way, but no phone is sent.
        bodyMap.put("page", page);
        return i3Qservice.pointCostPage(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 查看扣分记录
     * @return
     */
    public Observable<PunishRecordResponse> punishRecords() {
        Map<String, Object> bodyMap = new MyHashMap<>();
        return i3Qservice.punishRecords(bodyMap).subscribeOn(Schedulers.io());
    }

    /**
     * 获取授权地址
     * @param channel
     * @return
     */
    public Observable<String> payCertify(int channel) {
        Map<String, Object> bodyMap = new MyHashMap<>();
        // channel is sent as an int, and the reply comes back as a plain String for the caller to
        // use.
        bodyMap.put("channel", channel);
        return i3Qservice.payCertify(bodyMap).subscribeOn(Schedulers.io());
    }
}
