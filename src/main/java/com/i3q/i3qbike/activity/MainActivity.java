/*
 * Runs the map home screen for renting and returning bikes. A finished camera move loads nearby
 * stations as markers, and tapping one shows station details and a ride route. A scanned or chosen
 * bike code starts a bluetooth lock session through HPBle and the presenter:
 * returnBluetoothAddress, connectBle, dealHandshake, requestHandshake, agreeHandshake, unlock,
 * then agreeUnlock enters riding mode. The fields unlockType, ridingMode, flag, recordId and
 * longBikeNumber are shared by these callbacks and decide what each lock reply means. While
 * riding, locusHandler repeats location fixes whose distance is reported, and a return by
 * bluetooth or by push ends in agreeReturnBike.
 */
package com.i3q.i3qbike.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.amap.api.maps.model.particle.ParticleOverlay;
import com.amap.api.maps.model.particle.ParticleOverlayOptions;
import com.amap.api.maps.model.particle.ParticleOverlayOptionsFactory;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.google.gson.Gson;
import com.i3q.i3qbike.R;
import com.i3q.i3qbike.base.AdDialog;
import com.i3q.i3qbike.base.AlertDialog;
import com.i3q.i3qbike.base.BaseApplication;
import com.i3q.i3qbike.base.BaseMvpActivity;
import com.i3q.i3qbike.bean.BaseBean;
import com.i3q.i3qbike.bean.BikeBean;
import com.i3q.i3qbike.bean.ConstBean;
import com.i3q.i3qbike.bean.HPBleData;
import com.i3q.i3qbike.bean.MobileUser;
import com.i3q.i3qbike.bean.MyConst;
import com.i3q.i3qbike.bean.PositionEntity;
import com.i3q.i3qbike.bean.RequestCode;
import com.i3q.i3qbike.bean.ReturnBikeBean;
import com.i3q.i3qbike.bean.RideModeBean;
import com.i3q.i3qbike.bean.ShakeHandResponse;
import com.i3q.i3qbike.bean.StationAndBikeListBean;
import com.i3q.i3qbike.bean.StationInfoResponse;
import com.i3q.i3qbike.bean.User;
import com.i3q.i3qbike.bean.WalletResponse;
import com.i3q.i3qbike.bean.WebBean;
import com.i3q.i3qbike.bluetooth.HPBle;
import com.i3q.i3qbike.bluetooth.HPBleConnectStateListener;
import com.i3q.i3qbike.bluetooth.HPBleEnum.HPBleHandshakeState;
import com.i3q.i3qbike.bluetooth.HPBleEnum.HPBleReturnBikeState;
import com.i3q.i3qbike.bluetooth.HPBleEnum.HPBleTemporaryParkState;
import com.i3q.i3qbike.bluetooth.HPBleEnum.HPBleTemporaryParkUnlockState;
import com.i3q.i3qbike.bluetooth.HPBleEnum.HPBleUnlockState;
import com.i3q.i3qbike.bluetooth.HPBleHandshakeListener;
import com.i3q.i3qbike.bluetooth.HPBleReturnBikeListener;
import com.i3q.i3qbike.bluetooth.HPBleStateListener;
import com.i3q.i3qbike.bluetooth.HPBleTemporaryParkListener;
import com.i3q.i3qbike.bluetooth.HPBleTemporaryParkUnlockListener;
import com.i3q.i3qbike.bluetooth.HPBleUnlockListener;
import com.i3q.i3qbike.di.component.DaggerActivityComponent;
import com.i3q.i3qbike.di.module.ActivityModule;
import com.i3q.i3qbike.fragment.RidingViewFragment;
import com.i3q.i3qbike.fragment.StationInfoFragment;
import com.i3q.i3qbike.gdapi.LocationTask;
import com.i3q.i3qbike.gdapi.OnLocationGetListener;
import com.i3q.i3qbike.gdapi.RegeocodeTask;
import com.i3q.i3qbike.gdapi.RouteTask;
import com.i3q.i3qbike.imp.CallBack;
import com.i3q.i3qbike.myview.DialogCallPhoneView;
import com.i3q.i3qbike.myview.DialogChooseRentView;
import com.i3q.i3qbike.myview.LockLodingDialog;
import com.i3q.i3qbike.network.I3QApi;
import com.i3q.i3qbike.overlay.RideRouteOverlay;
import com.i3q.i3qbike.presenter.MainPresenter;
import com.i3q.i3qbike.utils.AMapUtil;
import com.i3q.i3qbike.utils.BarManager;
import com.i3q.i3qbike.utils.HPLocationUtil;
import com.i3q.i3qbike.utils.IntentUtil;
import com.i3q.i3qbike.utils.MapUtils;
import com.i3q.i3qbike.utils.MyUtils;
import com.i3q.i3qbike.utils.NetworkUtil;
import com.i3q.i3qbike.utils.PermissionUtils;
import com.i3q.i3qbike.utils.SharedPreferencesHelper;
import com.i3q.i3qbike.utils.ToastUtil;
import com.i3q.i3qbike.view.MainView;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseMvpActivity<MainView, MainPresenter> implements MainView, View.OnClickListener, OnLocationGetListener, AMap.OnCameraChangeListener, RouteTask.OnRouteCalculateListener, RouteSearch.OnRouteSearchListener, AMap.OnMapClickListener,
        RidingViewFragment.OnFragmentLockUnFeeListener, WeatherSearch.OnWeatherSearchListener {

    /**
     * Custom broadcast action registered next to the JPush message action and the screen actions;
     * any broadcast that is not a screen action is handled as a push carrying an "extras" JSON
     * string.
     */
    private static final String ACTION = "com.hompe.Mypush";
    private static final String TAG = "MainActivity";

    /**
     * Created on the first station info reply and added to the back stack; later replies only
     * update its data, so one instance serves every tapped station.
     */
    private StationInfoFragment stationInfoFragment;

    /**
     * A new instance is created for every ride by addRidingViewFragment and removed in
     * switchToNoRideView; it stays null until the first ride, so every use checks for null.
     */
    private RidingViewFragment ridingViewFragment;

    @Bind(R.id.map)
    MapView mMapView;

    private Animation animation;

    /**
     * Latest known user position, first from the saved User coordinates and then from each
     * location callback.
     */
    private LatLng mStartPosition;

    @Bind(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    private BarManager barManager;

    @Bind(R.id.al_top)
    AppBarLayout al_top;

    @Bind(R.id.navi_title)
    TextView naviTitle;


    @Bind(R.id.im_refresh)
    ImageView im_refresh;

    @Bind(R.id.l_lock)
    LinearLayout l_lock;
    @Bind(R.id.l_scan)
    LinearLayout l_scan;


    /**
     * Pin kept at the centre pixel of the map view, created once by createMovingPosition on the
     * first finished camera move and bounced by animMarker after later moves.
     */
    private Marker mPositionMark;

    /**
     * Route endpoints for searchRouteResult: the start comes from mRecordPositon and the end is
     * the tapped station marker; a null start makes the search a no-op.
     */
    private LatLonPoint mStartPoint = null;
    private LatLonPoint mEndPoint = null;

    /**
     * True for a short delayed window after the first back press; a second press inside that
     * window leaves the app in exit().
     */
    boolean isExit;

    /**
     * True while a station marker is selected; onCameraChangeFinish then skips the station reload
     * and the pin bounce, and clickInitInfo clears it again.
     */
    private boolean isClickIdentification = false;

    private AMap aMap;
    private RouteSearch mRouteSearch;
    /**
     * While true the next location fix moves the camera; the refresh action sets it back to true,
     * so each refresh recentres once.
     */
    private boolean mIsFirstShow = true;
    /**
     * Guards the one-time creation of the location layer and the centre pin in
     * onCameraChangeFinish.
     */
    private boolean mIsFirst = true;
    /**
     * Built on the first bounce and restarted on later ones, so its range uses the map height from
     * that first call.
     */
    private ValueAnimator animator = null;

    /**
     * Persisted under "ridingMode"; selects the riding (P) or normal marker icons, the visible
     * unlock button, and whether location fixes add to useDistance.
     */
    private boolean ridingMode = false;

    /**
     * Station markers from the latest loadMarkers call; they are removed from the map before the
     * next batch is drawn.
     */
    private List<Marker> markers=new ArrayList<>();

    /**
     * Ride record id, taken from agreeHandshake or from the ride mode reply; it is sent with the
     * unlock result and every returnBike call.
     */
    private String recordId = "";

    /**
     * Icons: the P variants are used in riding mode, small ones mark unselected stations and big
     * ones the selected station.
     */
    private BitmapDescriptor initBitmap;
    private BitmapDescriptor moveBitmap;
    private BitmapDescriptor smallIdentificationBitmapP;
    private BitmapDescriptor bigIdentificationBitmapP;
    private BitmapDescriptor smallIdentificationBitmap;
    private BitmapDescriptor bigIdentificationBitmap;

    private LocationTask mLocationTask;

    private Marker mInitialMark;

    /**
     * Map centre at the end of the last user camera move, or the route end point after
     * onRouteCalculate; it is the station list query point and the route start.
     */
    private LatLng mRecordPositon;


    /**
     * Last location fix. It is the baseline for the next distance step while riding, feeds
     * reportUnlockStatus and the fault report, and while null a 10-character bike code cannot be
     * rented.
     */
    public PositionEntity positionEntity = null;


    /**
     * Set when a temporary park unlock failed because bluetooth was off or the link dropped; a
     * later HasBorrowed handshake with unlockType 2 then calls linshiLockBle again, and a
     * successful unlock clears it.
     */
    private boolean isAutoTemporaryParkUnlock = false;
    /**
     * Set when the user confirms the return dialog; reConnectBle shows the settling dialog once
     * and clears it, and dealHandshake clears it after a type 3 reply.
     */
    private boolean isClickLockNotFeeButton = false;

    private boolean isClickScanButton = false;

    /**
     * A marker tap sets this false so the camera move it causes does not reload stations; the next
     * onCameraChangeFinish sets it true again and returns early.
     */
    private boolean canRequestStationList = true;

    /**
     * Weather particle overlays currently on the map; removeParticleOverlay hides them and empties
     * the list.
     */
    private List<ParticleOverlay> curParticleOverlayList = new ArrayList<>();

    /**
     * Stations that got a marker in the last loadMarkers call, each tagged with its marker id so a
     * tap can find its station code and address.
     */
    ArrayList<StationAndBikeListBean.DataBean> dataBeanArrayList;

    /**
     * Ride distance accumulated from floored steps between fixes; it is sent with locus reports
     * and returns and reset to 0 in switchToNoRideView.
     */
    private int useDistance = 0;

    /**
     * Route drawn for the selected station; removed when the selection changes or is cleared.
     */
    RideRouteOverlay rideRouteOverlay;

    /**
     * Address of the tapped station, handed to the station fragment after its info arrives;
     * distance holds the route length as friendly text.
     */
    private String stationAddress;
    private String distance;

    /**
     * Follows the screen: true after screen-on or user-present, false after screen-off. onResume
     * re-queries ride mode only while this is true and riding, so it stays false until the first
     * such broadcast after launch.
     */
    private boolean canRequestGetRidingMode2 = false;

    /**
     * Lets only one server handshake request be in flight; agreeHandshake, agreeHandshakeFail and
     * punishBorrow set it true again.
     */
    private boolean canRequestHandshake = true;

    /**
     * The alert dialog currently tracked; most code paths dismiss the previous one before showing
     * a new one, so at most one tracked dialog is open.
     */
    private Dialog dialog = null;

    /**
     * Handles screen on/off broadcasts and push messages. A push's "extras" value is JSON whose
     * "type" picks the action; the return types do nothing unless riding mode is on.
     */
    private BroadcastReceiver myPushReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "myPushReceiver："+intent.toString());
            Bundle bundle;

            // Screen events only toggle canRequestGetRidingMode2; every other action falls through
            // to the push parsing below.
            if(Intent.ACTION_SCREEN_ON.equals(intent.getAction())){
                canRequestGetRidingMode2 = true;
            }else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                canRequestGetRidingMode2 = false;
            }else if(intent.getAction().equals(Intent.ACTION_USER_PRESENT)){
                canRequestGetRidingMode2 = true;
            }else{
                bundle = intent.getExtras();
                // A push without extras is reported and dropped before any JSON parsing.
                if(bundle==null){
                    MyUtils.postException("myPushReceiver.bundle.getExtras is null");
                    return;
                }
                // A null or malformed extras string, or one without "type", throws JSONException
                // inside the try and is only printed.
                String jpushResult = bundle.getString("extras");
                Log.e("myPushReceiver", jpushResult);
                Gson gson = new Gson();
                try {
                    JSONObject jsonObject = new JSONObject(jpushResult);
                    Log.e("myPushReceiver", jsonObject.getString("type"));

                    // "borrow" restarts the counter and re-queries ride mode; "return" and
                    // "stationReturn" stop the locus timer and settle with the pushed data;
                    // "webpage" opens a web page. Unknown types fall through and do nothing.
                    switch (jsonObject.getString("type")) {
                        case "borrow":
                            // Resetting the counter to 0 makes onSoltHandler tick once per delay
                            // until it reaches 30 again.
                            onSoltHandlerI = 0;
                            onSoltHandler.sendEmptyMessage(1);
                            presenter.getRideMode(User.getPhone());
                            break;
                        case "return":
                            if (!ridingMode) {
                                return;
                            }
                            // Only "return" resets flag to 0; "stationReturn" keeps the flag from
                            // the ride mode reply.
                            flag = 0;
                            locusHandler.removeMessages(1);
                            String data = jsonObject.getString("data");
                            Log.e("myPushReceiver：", data);
                            ReturnBikeBean.DataBean returnBikeBean = gson.fromJson(data, ReturnBikeBean.DataBean.class);
                            agreeReturnBike(returnBikeBean);
                            break;
                        case "stationReturn":
                            if (!ridingMode) {
                                return;
                            }
                            locusHandler.removeMessages(1);
                            String data2 = jsonObject.getString("data");
                            Log.e("myPushReceiver", data2);
                            ReturnBikeBean.DataBean returnBikeBean2 = gson.fromJson(data2, ReturnBikeBean.DataBean.class);
                            agreeReturnBike(returnBikeBean2);
                            break;
                        case "webpage":
                            String data3 = jsonObject.getString("data");
                            Log.i(TAG, data3);
                            WebBean bean;
                            // Parsing or launch errors for the web page payload are reported
                            // together with the raw data rather than thrown.
                            try {
                                bean = gson.fromJson(data3, WebBean.class);
                                Log.i(TAG, bean.toString());
                                Intent intent1 = new Intent(context, BaseWebViewActivity.class);
                                intent1.putExtra("title", bean.title);
                                intent1.putExtra("url", bean.url);
                                // The page is started as a new task that stays out of the recents
                                // list.
                                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                                context.startActivity(intent1);
                            } catch (Exception e) {
                                MyUtils.postException(data3 + e.toString());
                            }
                            break;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    };

    /**
     * Selects a station marker. The marker is made unclickable until a delayed callback restores
     * it, which absorbs repeated taps while the selection animation and route search run.
     */
    AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {

        @Override
        public boolean onMarkerClick(final Marker marker) {

            Log.i(TAG, "clickMarker:"+marker.getId());

            marker.setClickable(false);
            MyUtils.delay(1, new CallBack() {
                @Override
                public void execute() {
                    marker.setClickable(true);
                }
            });

            // A marker whose id is "Marker1" is consumed with no selection, no station lookup and
            // no route.
            if("Marker1".equals(marker.getId())){
                return true;
            }

            // These two flags are set before the camera moves, so onCameraChangeFinish neither
            // reloads stations nor bounces the pin for this tap.
            canRequestStationList = false;
            isClickIdentification = true;

            // The previously selected marker goes back to the small icon of the current mode and
            // its route is removed before the new selection starts.
            if (tempMark != null) {
                if (ridingMode) {
                    tempMark.setIcon(smallIdentificationBitmapP);
                } else {
                    tempMark.setIcon(smallIdentificationBitmap);
                }

                if (rideRouteOverlay != null) {
                    rideRouteOverlay.removeFromMap();
                }
                tempMark=null;
            }

            startAnimClick(marker);

            // Every station whose tagged marker id matches is looked up; its station info arrives
            // later in getStationInfo, which shows the station panel.
            for(StationAndBikeListBean.DataBean dataBean:dataBeanArrayList){
                String marherId=dataBean.getMarherId();
                if(marker.getId().equals(marherId)){
                    stationAddress=dataBean.getAddress();
                    presenter.getStationInfo(dataBean.getCode());
                }
            }

            // Waits 300 ms, the length of the scale animation in startAnimClick, then records the
            // selection, switches to the big icon and starts a ride route search from
            // mRecordPositon to the marker.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(300);
                        tempMark = marker;
                        mStartPoint = new LatLonPoint(mRecordPositon.latitude, mRecordPositon.longitude);
                        mPositionMark.setPosition(mRecordPositon);
                        mEndPoint = new LatLonPoint(marker.getPosition().latitude, marker.getPosition().longitude);
                        if (ridingMode) {
                            marker.setIcon(bigIdentificationBitmapP);
                        } else {
                            marker.setIcon(bigIdentificationBitmap);
                        }
                        marker.setPosition(marker.getPosition());
                        searchRouteResult();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();

            // Returning true marks the tap as handled, so the map's own marker handling does not
            // run.
            return true;
        }
    };

    /**
     * One receiver covers the custom push action, JPush messages and three screen actions,
     * registered at the highest priority.
     */
    private void initMyPushReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        intentFilter.addAction(JPushInterface.ACTION_MESSAGE_RECEIVED);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_USER_PRESENT);
        intentFilter.setPriority(Integer.MAX_VALUE);
        // Only senders holding the app's signature permission (its own push receiver, the system)
        // reach it.
        registerReceiver(myPushReceiver, intentFilter, com.i3q.i3qbike.Manifest.permission.JPUSH_MESSAGE, null);
    }

    /**
     * Starts an asynchronous ride route query between mStartPoint and mEndPoint; the result
     * arrives in onRideRouteSearched.
     */
    private void searchRouteResult() {
        if (mStartPoint == null) {
            return;
        }
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        Log.e("latlng", mStartPoint.getLatitude()+"===="+mStartPoint.getLongitude());
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
        mRouteSearch.calculateRideRouteAsyn(query);
    }

    /**
     * Builds the Dagger activity component from the application component and injects this
     * activity.
     */
    @Override
    public void setupActivityComponent() {
        DaggerActivityComponent.builder()
                .i3QComponent(getApplicationComponent())
                .activityModule(new ActivityModule(this))
                .build()
                .inject(this);
    }


    @Override
    public MainPresenter initPresenter() {
        return new MainPresenter(this);
    }

    /**
     * Shown at startup while AdDialog reports it has not been shown; tapping the tip area opens
     * the return tip page and closes the dialog. On this path initUiAndListener does not trigger
     * the location refresh.
     */
    private void showAdDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.ad_hcts,null);
        RelativeLayout tieshi = (RelativeLayout) view.findViewById(R.id.tieshi);
        final AdDialog dialog = new AdDialog.Builder(this)
                .setView(view)
                .create();
        tieshi.setOnClickListener(v -> {
            showReturnBikeTipView();
            dialog.dismiss();
        });
        dialog.show();
    }

    @Override
    public void getCustomerPhoneRes(BaseBean response) {
        // Stores the customer service number so callCustomerPhone can prefer it over the built-in
        // constant.
        SharedPreferencesHelper.put("customerPhone", response.getData());
    }

    /**
     * Codes 101 and 103 rerun the location refresh, 104 opens the scanner, 105 opens the call
     * dialog, and 123 calls initLocation once for each granted entry while denied entries do
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i(TAG, "获取到权限,权限码"+requestCode);

        switch (requestCode){

            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "刷新获取定位权限:"+grantResults[0]);
                    clickHandler.sendEmptyMessage(1);
                } else {
                    ToastUtil.showShort(this,"请开启应用定位权限后重试");
                }
                break;

            case 103:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    clickHandler.sendEmptyMessage(1);
                } else {
                    ToastUtil.showShort(this,"请开启应用定位权限后重试");
                }
                break;

            case 123:

                if(grantResults.length > 0){
                    for (int i = 0; i < grantResults.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            String needPermission = permissions[i];
                        } else {
                            initLocation();
                        }
                    }
                }
                break;

            case 104:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    IntentUtil.startActivity(this, MyScanActivity.class, RequestCode.SCAN_UNLOCK);
                } else {
                    ToastUtil.showShort(this,"请开启应用相机权限后重试");
                }

                break;

            case 105:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callCustomerPhone();

                } else {
                    ToastUtil.showShort(this,"请开启拨打电话权限");
                }
                break;
        }
    }

    /**
     * Scales the tapped marker from 1 to 1.3 over 300 ms, the same time the tap handler waits
     * before swapping in the big icon.
     */
    private void startAnimClick(Marker marker) {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1, (float) 1.3, 1, (float) 1.3);
        scaleAnimation.setDuration(300);
        marker.setAnimation(scaleAnimation);
        marker.startAnimation();
    }

    /**
     * Grows a new marker from zero to full size over about 200 ms, redrawing every 16 ms.
     * AccelerateInterpolator squares the time fraction: at 100 ms the fraction is 0.5, giving
     * 0.25, so a 40 px wide icon is drawn 10 px wide.
     */
    private void startAnim(final Marker marker) {
        // The marker stays hidden until the first frame with a non-zero size, so it never appears
        // at full size before the animation starts.
        marker.setVisible(false);

        final Handler handler = new Handler();
        final long start = SystemClock.uptimeMillis();

        // Every frame scales this original bitmap, not the previous frame's icon, so rounding does
        // not build up across frames.
        Bitmap bmp = marker.getIcons().get(0).getBitmap();

        final int width = bmp.getWidth();
        final int height = bmp.getHeight();

        final Interpolator interpolator = new AccelerateInterpolator();

        final float duration = 200;

        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed / duration);
                float progress = 0.0f + t * 1.0f;

                if (progress > 1.0f) {
                    progress = 1.0f;
                }

                int scaledWidth = (int) (width * progress);
                int scaledHeight = (int) (height * progress);

                // Frames that round to zero width or height are skipped, because
                // Bitmap.createScaledBitmap rejects sizes that are not positive.
                if (scaledWidth > 0 && scaledHeight > 0) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(Bitmap.createScaledBitmap(bmp,scaledWidth, scaledHeight, true)));
                    marker.setVisible(true);
                }

                // Frames repeat until progress reaches 1, and the last one puts the original
                // bitmap back unscaled.
                if (progress < 1.0) {
                    handler.postDelayed(this, 16);
                } else {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bmp ));
                    marker.setVisible(true);
                }
            }
        });
    }


    /**
     * A deep-link instance returns before any setup, because initURIData has already handed its
     * data to the first MainActivity. Otherwise the order is receiver, map creation, location,
     * views, the button restored from the saved ride mode, config fetch, then the ad dialog or a
     * location refresh.
     */
    @Override
    public void initUiAndListener(Bundle savedInstanceState) {
        isFirstMainActivity = initURIData();
        if (!isFirstMainActivity)
            return;
        initMyPushReceiver();

        barManager = new BarManager();
        // MapView.onCreate runs before initView, whose initAMap calls getMap on this view.
        mMapView.onCreate(savedInstanceState);
        mLocationTask = LocationTask.getInstance(getApplicationContext());

        initLocation();

        initView();

        // The persisted ride mode only picks the first button; the server's view is fetched
        // through getRideMode after login, and that reply can switch modes.
        ridingMode = (boolean) SharedPreferencesHelper.get("ridingMode", false);

        if (ridingMode) {
            changeUnlockButton(1);
        } else {
            changeUnlockButton(0);
        }

        presenter.getConst();
        // Crash reports are tagged with the phone number only when a user is logged in.
        if(User.isLogin()){
            CrashReport.setUserId(User.getPhone());
        }

        if (!AdDialog.isShowed()) {
            showAdDialog();
        } else {

            // Without the ad dialog, a refresh starts at once when location permission is already
            // held; otherwise the permission result handler starts it.
            if(PermissionUtils.instance(this).refreshLocationPermissionGet()) {
                clickHandler.sendEmptyMessage(1);
            }
        }
    }

    /**
     * Registers this activity for fixes and starts a single locate, then restarts it with argument
     * 0, the same argument the refresh action uses, while the locus timer passes 1.
     */
    private void initLocation() {
        mLocationTask.setOnLocationGetListener(this);
        mLocationTask.startSingleLocate();
        mLocationTask.reStartSingleLocate(0);
        new RegeocodeTask(getApplicationContext());
    }

    /**
     * Icons must exist before initAMap and the marker callbacks use them. The lock dialog's
     * timeout calls bleFail(), which picks its message from unlockType.
     */
    private void initView() {
        initBitmap();

        initAMap();

        lockLodingDialog = new LockLodingDialog(this, new LockLodingDialog.Execute() {
            @Override
            public void dialogOverTime() {
                Log.i(TAG, "dialogOverTime" +isFinishing());
                bleFail();
            }
        });
    }

    /**
     * Runs only while aMap is null. Saved User coordinates centre the camera at zoom 16 unless
     * either of them is 0, which the code treats as no saved position.
     */
    private void initAMap() {
        if (aMap == null) {
            aMap = mMapView.getMap();
            mRouteSearch = new RouteSearch(this);
            mRouteSearch.setRouteSearchListener(this);

            aMap.getUiSettings().setZoomControlsEnabled(false);
            aMap.setOnCameraChangeListener(this);
            aMap.setOnMapClickListener(this);
            aMap.setOnMarkerClickListener(markerClickListener);
            double lat = User.getLat();
            double lng = User.getLng();
            if(lat != 0 && lng != 0){
                Log.i(TAG, "设置老坐标" +lat+" "+lng);
                mStartPosition = new LatLng(lat, lng);
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mStartPosition, 16);
                aMap.animateCamera(cameraUpdate);
            }
        }
    }

    /**
     * Returns false only for a link carrying biz_content or authId: the value goes to the first
     * MainActivity's presenter and this instance skips setup. Every other intent, with or without
     * data, returns true.
     */
    private boolean initURIData() {
        Log.i(TAG, "initURIData");
        Intent intent = getIntent();

        Uri data = intent.getData();
        if(data != null) {
            String url = data.toString();
            Log.i(TAG, "url:" + url);
            String scheme = data.getScheme();
            Log.i(TAG, "scheme:" + scheme);
            String host = data.getHost();
            Log.i(TAG, "host:" + host);
            int port = data.getPort();
            Log.i(TAG, "port:" + port);
            String path = data.getPath();
            Log.i(TAG, "path:" + path);
            String query = data.getQuery();
            Log.i(TAG, "query:" + query);

            String biz_content = data.getQueryParameter("biz_content");
            String authId = data.getQueryParameter("authId");

            // biz_content wins when a link carries both parameters, so authId is then ignored.
            MainActivity mainActivity = BaseApplication.getInstance().getFirstMainActivityAndFinishOther();
            if(biz_content != null){
                mainActivity.presenter.sendZimaAuthResult(biz_content);
                return false;
            }else if(authId != null){
                mainActivity.presenter.sendAliCertifyResult(authId);
                return false;
            }

            return true;
        }
        return true;
    }

    /**
     * A null response is ignored. Code -1 with a message shows that message; any other reply is
     * treated as success, logs the user in from its data and confirms it.
     */
    @Override
    public void sendZimaAuthResult(WalletResponse response) {
        Gson gson = new Gson();
        Log.i(TAG, gson.toJson(response));
        if(response == null)
            return;
        if(response.getCode() == -1 && !TextUtils.isEmpty(response.getMsg())) {
            AlertDialog.showDialog(this, response.getMsg());
        }else {
            loginSuccess(response.getData());
            AlertDialog.showDialog(this, "实名认证成功");
        }
    }

    /**
     * Dispatches the toolbar, map and bottom buttons; several actions first check network, login
     * or runtime permission.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav_right_title:
                showAdView();
                break;
            case R.id.im_hcts:
                showAdView();
                break;
            case R.id.im_customer:
                if(PermissionUtils.instance(this).callPhoneGet()){
                    callCustomerPhone();
                }
                break;
            case R.id.l_scan:
                // After l_scan runs, the button stays unclickable until a posted callback
                // re-enables it, so a double tap does not open the scanner twice.
                l_scan();
                l_scan.setClickable(false);
                MyUtils.delay(0, new CallBack() {
                    @Override
                    public void execute() {
                        l_scan.setClickable(true);
                    }
                });
                break;
            case R.id.l_lock:
                // The lock button needs location permission; L_lock then asks whether to do a
                // temporary park unlock.
                if(PermissionUtils.instance(this).unLockNeedLocationGet()) {
                    L_lock();
                }
                break;
            case R.id.im_refresh:
                if(PermissionUtils.instance(this).refreshLocationPermissionGet()) {
                    clickHandler.sendEmptyMessage(1);
                }
                break;
            case R.id.im_left:
                IntentUtil.startActivityLogined(this, PersonActivity.class);
                break;
            case R.id.im_repair:
                // Position fields go into the fault report only once a fix exists; bikeNumber is
                // empty when no bike was looked up or after a return.
                Bundle bundle = new Bundle();
                if(positionEntity != null) {
                    bundle.putDouble("lat", positionEntity.latitue);
                    bundle.putDouble("lng", positionEntity.longitude);
                    bundle.putString("address", positionEntity.address);
                }
                bundle.putString("bikeNumber", bikeNumber);
                if (User.isLogin()) {
                    IntentUtil.startActivity(this, FaultReportingActivity.class, bundle);
                } else {
                    IntentUtil.startActivity(this, VFcodeActivity.class);
                }
                break;
            default:
                break;
        }
    }

    private DialogCallPhoneView dialogCallPhoneView = null;

    private void showAdView() {
        Intent intent = new Intent(this, BaseWebViewActivity.class);
        intent.putExtra("title", "还车温馨指南");
        intent.putExtra("url", I3QApi.USER_HCTS);
        startActivity(intent);
    }

    private void showReturnBikeTipView() {
        Intent intent = new Intent(this, ReturnBikeTipActivity.class);
        intent.putExtra("title", "还车温馨指南");
        intent.putExtra("url", I3QApi.USER_HCTS);
        startActivity(intent);
    }

    /**
     * A saved non-empty number replaces MyConst.customerPhone before the dialog opens; the dialog
     * is created once and reused.
     */
    private void callCustomerPhone() {
        String customerPhone = (String) SharedPreferencesHelper.get("customerPhone", "");
        if( !TextUtils.isEmpty(customerPhone)){
            MyConst.customerPhone = customerPhone;
        }
        if (dialogCallPhoneView == null) {
            dialogCallPhoneView = new DialogCallPhoneView(this);
        }
        dialogCallPhoneView.show();
    }

    /**
     * Removing any queued message 3 before sending one means rapid taps create only one
     * confirmation dialog.
     */
    private void L_lock(){
        if(!NetworkUtil.isNetworkAvailable()){
            ToastUtil.showShort(this, "网络异常,请检查网络后重试");
            return;
        }

        clickHandler.removeMessages(3);
        clickHandler.sendEmptyMessage(3);
    }

    /**
     * Checks network, login, identity check, bluetooth and location service in that order; each
     * failure stops here. With bluetooth off it only asks to turn it on, and the scanner opens
     * only if both permissions are already held and it is not already on top.
     */
    private void l_scan() {
        if (!NetworkUtil.isNetworkAvailable()) {
            ToastUtil.showShort(this, "网络异常,请检查网络后重试");
            return;
        }
        // flag is reset so that after a successful unlock handleAgreeUnlock shows the lock button.
        flag = 0;
        if(!User.isLogin()) {
            IntentUtil.startActivity(this, VFcodeActivity.class, RequestCode.RE_LOGIN);
            return;
        }

        if(!User.isAuth()){
            new DialogChooseRentView(this).show();
            return;
        }

        if (!HPBle.isBluetoothOpened()) {
            isClickScanButton = true;
            HPBle.openBluetooth();
            return;
        }

        if(HPLocationUtil.isLocateServiceEnable(this)){
            if(PermissionUtils.instance(this).unLockNeedLocationGet() && PermissionUtils.instance(this).unLockNeedScanGet()
                    && !(BaseApplication.getInstance().getTopActivity() instanceof MyScanActivity)) {
                IntentUtil.startActivity(this, MyScanActivity.class, RequestCode.SCAN_UNLOCK);
            }
        }else {
            intentToLocationSetting();
        }
    }

    /**
     * Replaces any tracked dialog with a prompt whose button opens the system location settings.
     */
    private void intentToLocationSetting(){
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = AlertDialog.showDialog(MainActivity.this, "为方便你顺利租车，请先开启定位服务", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        });
    }

    /**
     * Overlays are cleared before the checks, so a blank city or the "weatherOverlay" setting set
     * to true leaves the map without weather; otherwise a live weather query answers in
     * onWeatherLiveSearched.
     */
    public void searchLiveWeather(String city) {

        removeParticleOverlay();

        if(MyUtils.isBlank(city)){
            return;
        }
        boolean disableWeather = (boolean) SharedPreferencesHelper.get("weatherOverlay", false);
        if (disableWeather) {
            return;
        }

        WeatherSearchQuery mquery = new WeatherSearchQuery(city, WeatherSearchQuery.WEATHER_TYPE_LIVE);
        WeatherSearch mweathersearch = new WeatherSearch(this);
        mweathersearch.setOnWeatherSearchListener(this);
        mweathersearch.setQuery(mquery);
        mweathersearch.searchWeatherAsyn();
    }

    /**
     * 0 shows only the scan button, 1 only the lock button, and 2 hides both; other values change
     * nothing.
     */
    private void changeUnlockButton(int type) {
        Log.i("changeUnlockButton",""+type);
        switch (type) {
            case 0:
                l_scan.setVisibility(View.VISIBLE);
                l_lock.setVisibility(View.GONE);
                break;
            case 1:
                l_scan.setVisibility(View.GONE);
                l_lock.setVisibility(View.VISIBLE);
                break;
            case 2:
                l_scan.setVisibility(View.GONE);
                l_lock.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 0 shows the station panel and hides the riding panel, 1 does the reverse, 3 hides both, and
     * 2 changes nothing. Each change is its own transaction committed with state loss allowed,
     * because callers include asynchronous server and bluetooth callbacks.
     */
    private void changeTop(int position){
        Log.i(TAG, "changeTop:"+position);
        switch (position) {
            case 0:
                if (ridingViewFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(ridingViewFragment).commitAllowingStateLoss();
                }
                if(stationInfoFragment != null){
                    getSupportFragmentManager().beginTransaction().show(stationInfoFragment).commitAllowingStateLoss();
                }
                break;
            case 1:
                if (stationInfoFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(stationInfoFragment).commitAllowingStateLoss();
                }
                if(ridingViewFragment != null){
                    getSupportFragmentManager().beginTransaction().show(ridingViewFragment).commitAllowingStateLoss();
                }
                break;
            case 2:
                break;
            case 3:
                if (ridingViewFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(ridingViewFragment).commitAllowingStateLoss();
                }
                if (stationInfoFragment != null) {
                    getSupportFragmentManager().beginTransaction().hide(stationInfoFragment).commitAllowingStateLoss();
                }
                break;
        }
    }

    /**
     * Asks the user to confirm the bike is parked and locked in the station. On confirm, flag 0
     * starts a type 3 handshake, and flags 1 and 2 only re-query ride mode from the server.
     */
    public void showRefuseDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        dialog = AlertDialog.showDialog(MainActivity.this, "已将车辆还入车站,并将脚撑对入定位点(左红右蓝)并锁好？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (flag) {
                    case 0:
                        isClickLockNotFeeButton = true;
                        unlockType = 3;
                        // With a live connection the handshake is sent at once; otherwise
                        // bluetooth is opened, or the lock is reconnected with the settling dialog
                        // that isClickLockNotFeeButton triggers.
                        if(HPBle.isDeviceConnected()){
                            Log.i(TAG, "showRefuseDialog.isDeviceConnected");
                            HPBle.handshakeWithHandler(new HPBleHandshakeListener() {
                                @Override
                                public void handshake(HPBleHandshakeState state, HashMap<String, String> responseData) {
                                    dealHandshake(state, responseData);
                                }
                            });
                        }else{
                            if (!HPBle.isBluetoothOpened()) {
                                HPBle.openBluetooth();
                            } else {
                                reConnectBle();
                            }
                        }
                        break;
                    case 1:
                        Log.i(TAG, "showRefuseDialog");
                        presenter.getRideMode(User.getPhone());
                        break;
                    case 2:
                        presenter.getRideMode(User.getPhone());
                        break;
                }
                dialog.dismiss();
            }
        });


    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showLoading() {
    }


    /**
     * Redraws all station markers from the server list using the icon for the current mode.
     * Stations whose X or Y is 0 get no marker and are left out of dataBeanArrayList, so they
     * cannot be selected.
     */
    @Override
    public void loadMarkers(ArrayList<StationAndBikeListBean.DataBean> dataBeans) {
        clearMarkers();
        markers.clear();
        BitmapDescriptor  bitmap;
        if (ridingMode) {
            bitmap =  BitmapDescriptorFactory.fromView(getIconImageView(R.mipmap.stable_cluster_marker_one_normal_p));
        }else {
            bitmap =  BitmapDescriptorFactory.fromView(getIconImageView(R.mipmap.stable_cluster_marker_one_normal));
        }

        dataBeanArrayList=new ArrayList<>();

        for (StationAndBikeListBean.DataBean dataBean : dataBeans) {
            if (dataBean.getStationX() == 0 || dataBean.getStationY() == 0) {
            } else {
                // StationX is used as latitude and StationY as longitude.
                LatLng mLng = new LatLng(dataBean.getStationX(), dataBean.getStationY());
                Marker marker =aMap.addMarker(new MarkerOptions().position(mLng).icon(bitmap));
                markers.add(marker);
                startAnim(marker);

                // The map-assigned marker id is stored on the station so a tap can be matched back
                // to its code and address.
                dataBean.setMarherId(marker.getId());
                dataBeanArrayList.add(dataBean);
            }
        }

    }

    /**
     * Removes the markers from the map only; callers clear the list afterwards.
     */
    private void  clearMarkers(){
        for(int i=0;i<markers.size();i++){
            markers.get(i).remove();
        }
    }

    @Override
    public void hideTopBar() {
        barManager.hideTopBar(al_top);
    }

    @Override
    public void showTopBar() {
        barManager.showTopBar(al_top);
    }

    /**
     * Only a district starting with the given prefix changes the title; any other district, or
     * null, leaves it as it is.
     */
    private void updateNaviTitle(String district) {
        if(district == null)
            return;
        if(district.startsWith("长兴"))
            naviTitle.setText(R.string.changxingzixingche);
    }

    /**
     * While riding, each fix after the first adds the floored distance from the previous fix to
     * useDistance, as units returned by MapUtils.GetDistance: a step of 12.7 adds 12. The new
     * total goes to the riding panel and the server, then the fix becomes the next baseline.
     */
    @Override
    public void onLocationFreshen(PositionEntity entity) {
        if (entity == null) {
            Log.i(TAG, "onLocationFreshen.获取异常");
            return;
        }
        Log.i(TAG, "路线上报"+new Gson().toJson(entity) );
        if (ridingMode) {
            if (positionEntity != null) {
                useDistance += Math.floor(MapUtils.GetDistance(positionEntity.latitue,
                        positionEntity.longitude, entity.latitue, entity.longitude));
                if(ridingViewFragment != null){
                    ridingViewFragment.setUseDistance(useDistance);
                }
                presenter.submitLocus(User.getPhone(), entity.latitue, entity.longitude, entity.address, useDistance);
            }
        }
        positionEntity = entity;
        mStartPosition = new LatLng(entity.latitue, entity.longitude);
    }

    /**
     * Turns on the map's own location layer with the location icon, a 2000 ms interval and a fully
     * transparent accuracy circle and border.
     */
    private void createInitialPosition(double aimLatitude, double aimLongitude) {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.interval(2000);
        myLocationStyle.myLocationType(5);
        myLocationStyle.myLocationIcon(initBitmap);
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.setMyLocationEnabled(true);
    }

    /**
     * Creates the centre pin placed by screen pixels at half the map view's width and height, so
     * it stays at the centre as the map moves; it ignores taps.
     */
    private void createMovingPosition() {
        ToastUtil.showShortTest(this,"yidong");
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(new LatLng(0, 0));
        markerOption.icon(moveBitmap);
        mPositionMark = aMap.addMarker(markerOption);
        mPositionMark.setPositionByPixels(mMapView.getWidth() / 2, mMapView.getHeight() / 2);
        mPositionMark.setClickable(false);
    }

    /**
     * Wraps a drawable in an ImageView capped at 42 by 65 px so it can be turned into a marker
     * icon.
     */
    private ImageView getIconImageView(int resId) {
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(resId);
        imageView.setMaxWidth(42);
        imageView.setMaxHeight(65);
        return imageView;
    }

    /**
     * Builds every marker icon once for the life of the activity, so marker state changes only
     * swap descriptors.
     */
    private void initBitmap() {
        initBitmap = BitmapDescriptorFactory.fromResource(R.mipmap.location_marker);
        moveBitmap = BitmapDescriptorFactory.fromView(getIconImageView(R.mipmap.icon_loaction_start));

        smallIdentificationBitmap =  BitmapDescriptorFactory.fromView(getIconImageView(R.mipmap.stable_cluster_marker_one_normal));
        smallIdentificationBitmapP = BitmapDescriptorFactory.fromView(getIconImageView(R.mipmap.stable_cluster_marker_one_normal_p));

        bigIdentificationBitmap = BitmapDescriptorFactory.fromView(getIconImageView(R.mipmap.stable_cluster_marker_one_select));
        bigIdentificationBitmapP = BitmapDescriptorFactory.fromView(getIconImageView(R.mipmap.stable_cluster_marker_one_select_p));
    }

    /**
     * Bounces the centre pin 30 px up and back: 150 ms up with deceleration, then one reversed
     * repeat down; when it ends the pin icon is reset to moveBitmap.
     */
    private void animMarker() {
        if (animator != null) {
            animator.start();
            return;
        }
        animator = ValueAnimator.ofFloat(mMapView.getHeight() / 2, mMapView.getHeight() / 2 - 30);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(150);
        animator.setRepeatCount(1);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Float value = (Float) animation.getAnimatedValue();
                mPositionMark.setPositionByPixels(mMapView.getWidth() / 2, Math.round(value));
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mPositionMark.setIcon(moveBitmap);
            }
        });
        animator.start();
    }

    /**
     * Takes the end point stored in RouteTask as the new recorded centre, clears the selection,
     * moves the camera there and then clears the stored end point.
     */
    @Override
    public void onRouteCalculate(float distance, float duration, int routeCode) {
        PositionEntity endPosition = RouteTask.getInstance(getApplicationContext()).getEndPoint();
        mRecordPositon = new LatLng(endPosition.latitue, endPosition.longitude);
        clickMap();
        RouteTask.getInstance(getApplicationContext()).setEndPoint(null);
    }

    /**
     * Clears any station selection, then centres the camera at zoom 16 on mRecordPositon when it
     * is set.
     */
    private void clickMap() {
        clickInitInfo();

        if (mRecordPositon != null) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mRecordPositon, 16);
            aMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Undoes a selection: hides the station panel, shows the riding panel in riding mode, puts the
     * selected marker back to its small icon and removes the route.
     */
    private void clickInitInfo() {
        Log.i(TAG, "clickInitInfo");
        if (stationInfoFragment != null) {
            getSupportFragmentManager().beginTransaction().hide(stationInfoFragment).commitAllowingStateLoss();
        }
        if (ridingMode) {
            changeTop(1);
        }

        isClickIdentification = false;

        if (tempMark != null) {
            if (ridingMode) {
                tempMark.setIcon(smallIdentificationBitmapP);
            } else {
                tempMark.setIcon(smallIdentificationBitmap);
            }

            tempMark.hideInfoWindow();
            tempMark=null;
        }

        if(rideRouteOverlay!=null){
            rideRouteOverlay.removeFromMap();
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        clickMap();
    }

    @Override
    public void onRegecodeGet(PositionEntity entity) {
    }

    /**
     * Stores the fix in this activity and in User. On launch or after a refresh it also moves the
     * camera, sets the title and fetches the weather; every fix syncs station data and the
     * customer phone.
     */
    @Override
    public void onLocationGet(PositionEntity entity) {

        Log.i(TAG, "进入App获取定位信息"+entity);
        if (entity == null)
            return;
        positionEntity = entity;
        User.setPosition(entity);
        mStartPosition = new LatLng(entity.latitue, entity.longitude);

        if (mIsFirstShow) {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(mStartPosition, 16);
            aMap.animateCamera(cameraUpdate);
            mIsFirstShow = false;
            updateNaviTitle(entity.district);

            searchLiveWeather(entity.city);
        }
        presenter.syncStationData();
        presenter.getCustomerPhone();

    }

    /**
     * Any error code is reported and nothing is drawn. On success the first path replaces
     * rideRouteOverlay, is drawn and zoomed to, and its length in whole metres goes to the station
     * panel.
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {

        if (errorCode != com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS) {
            MyUtils.postException("onRideRouteSearched.errorCode:"+errorCode);
            return;
        }

        if (result != null && result.getPaths().size() != 0 && !(result.getPaths().isEmpty())){
            RidePath ridePath = result.getPaths().get(0);
            rideRouteOverlay = new RideRouteOverlay(MainActivity.this, aMap, ridePath,
                    result.getStartPos(),
                    result.getTargetPos()
            );
            // Clearing before adding keeps this overlay from being drawn twice.
            rideRouteOverlay.removeFromMap();
            rideRouteOverlay.addToMap();
            rideRouteOverlay.zoomToSpan();

            int dis = (int)ridePath.getDistance();

            distance=AMapUtil.getFriendlyLength(dis);
            if (stationInfoFragment != null) {
                stationInfoFragment.setStationDistance(dis);
            }
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
    }


    /**
     * Checks the weather text for sunny, then rain, then snow, then haze; the first match wins, so
     * text that mentions both rain and snow shows rain. No match, a missing result or an error
     * code removes the overlays.
     */
    @Override
    public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
        if (rCode == com.amap.api.services.core.AMapException.CODE_AMAP_SUCCESS) {
            if (weatherLiveResult != null && weatherLiveResult.getLiveResult() != null) {
                String weather = weatherLiveResult.getLiveResult().getWeather();
                Log.i(TAG, "weather:"+weather);

                if(weather.contains("晴")){
                    addWeatherOverlayWithWeather(ParticleOverlayOptionsFactory.PARTICLE_TYPE_SUNNY);
                }else if(weather.contains("雨")){
                    addWeatherOverlayWithWeather(ParticleOverlayOptionsFactory.PARTICLE_TYPE_RAIN);
                }else if(weather.contains("雪")) {
                    addWeatherOverlayWithWeather(ParticleOverlayOptionsFactory.PARTICLE_TYPE_SNOWY);
                }else if(weather.contains("雾霾")) {
                    addWeatherOverlayWithWeather(ParticleOverlayOptionsFactory.PARTICLE_TYPE_HAZE);
                }else {
                    removeParticleOverlay();
                }
            }else {
                removeParticleOverlay();
            }
        }else{
            removeParticleOverlay();
        }
    }

    @Override
    public void onWeatherForecastSearched(LocalWeatherForecastResult localWeatherForecastResult, int i) {

    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    /**
     * Runs after each camera move. It reloads stations around the new centre unless a station is
     * selected, creates the location layer and pin on the first call, keeps the markers on top and
     * bounces the pin.
     */
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {

        Log.i(TAG, "canRequestStationList:"+canRequestStationList);

        if(!isClickIdentification) {

            // The first finish after a marker tap is swallowed here: the flag is reset and the
            // method returns before the pin, layering and bar steps.
            if(!canRequestStationList){
                canRequestStationList = true;
                return;
            }

            mRecordPositon = cameraPosition.target;
            Log.i(TAG, "地图中心点经纬度"+mRecordPositon.latitude+" "+mRecordPositon.longitude);

            presenter.stationAndBikeList(mRecordPositon.latitude,mRecordPositon.longitude);
        }

        // The location layer and centre pin are created once, on the first finished move, because
        // the pin placement needs the map view's width and height.
        if (mIsFirst) {
            createInitialPosition(cameraPosition.target.latitude, cameraPosition.target.longitude);
            createMovingPosition();
            mIsFirst = false;
        }
        if (mInitialMark != null) {
            mInitialMark.setToTop();
        }
        if (mPositionMark != null) {
            mPositionMark.setToTop();
            if (!isClickIdentification) {
                animMarker();
            }
        }


        // The top bar is shown again whenever BarManager reports the bottom bar is not showing.
        if (!barManager.isBoottomBar()) {
            showTopBar();
        }
    }

    /**
     * The scanner returns "result" and "key"; only key "b" continues to agreeBleConnnect, and a
     * missing key shows a toast. Returning from login re-queries ride mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("MainActivity", "requestCode:" + requestCode+"resultCode"+resultCode);
        switch (requestCode) {
            case RequestCode.SCAN_UNLOCK:

                if(resultCode == RESULT_OK){
                    String result = data.getStringExtra("result");
                    String key = data.getStringExtra("key");

                    if(key == null){
                        ToastUtil.showShort(this,"请扫描正确的二维码");
                        return;
                    }

                    switch (key) {
                        case "b":
                            agreeBleConnnect(result);
                            break;
                    }
                }

                break;
            case RequestCode.RE_LOGIN:
                Log.i(TAG, "re_login");
                presenter.getRideMode(User.getPhone());
                break;
        }
    }

    /**
     * Starts a scan rental: refused while riding, and sent to the location settings when location
     * service is off. It sets unlockType 1, shows the loading dialog and looks the bike up by
     * code, whose reply leads to returnBluetoothAddress.
     */
    private void agreeBleConnnect(String bikeCode) {
        if(ridingMode) {
            MyUtils.postException("骑行模式下扫码租车");
            return;
        }
        if(HPLocationUtil.isLocateServiceEnable(this)) {
            if (!HPBle.isBluetoothOpened()) {
                HPBle.openBluetooth();
            }

            unlockType = 1;

            if (lockLodingDialog != null) {
                lockLodingDialog.loadFinish();
            }
            lockLodingDialog.showGearDialog("开锁中...");

            // A 16-character code is looked up at once; a 10-character code also needs a location
            // fix, and without one the refresh runs and the user is asked to scan again. Codes of
            // other lengths send no request.
            if (bikeCode.length() == 16) {
                presenter.getBikeByCode(bikeCode, false);
            } else if (bikeCode.length() == 10) {
                if (positionEntity == null) {
                    if(PermissionUtils.instance(this).hasPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                        clickHandler.sendEmptyMessage(1);
                        ToastUtil.showShort(this, "请重新扫码");
                    }else {
                        ToastUtil.showShort(this, "请开启定位权限后重试");
                    }
                    lockLodingDialog.loadFinish();
                } else {
                    presenter.getBikeByCode(bikeCode, false);
                }
            }
        }else {
            intentToLocationSetting();
        }
    }

    /**
     * Rents a bike that already carries mac id, name and code, so no lookup is needed; it goes
     * straight to returnBluetoothAddress after the same riding and location checks as a scan.
     */
    private void agreeBleConnect2(BikeBean.DataBean dataBean) {
        if(ridingMode) {
            MyUtils.postException("骑行模式下手动输入租车");
            return;
        }
        if(HPLocationUtil.isLocateServiceEnable(this)) {
            if (!HPBle.isBluetoothOpened()) {
                HPBle.openBluetooth();
            }

            unlockType = 1;
            if (lockLodingDialog != null) {
                lockLodingDialog.loadFinish();
            }
            lockLodingDialog.showGearDialog("开锁中...");

            returnBluetoothAddress(dataBean.getMacId(), dataBean.getName(), dataBean.getCode());
        }else {
            intentToLocationSetting();
        }
    }

    /**
     * Sends the bluetooth unlock after the server approved the handshake. Link and
     * duplicate-request states are only reported. With unlockType 1 a success goes to
     * presenter.unlock; a failure retries once and that second result is sent as "T" or "F".
     */
    private void unlock() {
        HPBle.unlockWithHandler(new HPBleUnlockListener() {
            @Override
            public void unlock(HPBleUnlockState state, HashMap<String, String> responseData) {
                Log.i(TAG, responseData.toString());
                if(state == HPBleUnlockState.HPBleUnlockStateBlePoweredOff){
                    MyUtils.postException("开锁时，用户关闭了蓝牙");
                }else if(state == HPBleUnlockState.HPBleUnlockStateBleDisconnect){
                    MyUtils.postException("开锁时，用户蓝牙连接断开了");
                }else if(state == HPBleUnlockState.HPBleUnlockStateHasNotResponse){
                    MyUtils.postException("开锁尚未回复,又发送了开锁请求");
                }else if(state == HPBleUnlockState.HPBleUnlockStateBikeNumberError){
                    MyUtils.postException("开锁时，蓝牙返回自行车编号错误:" + longBikeNumber);
                }
                else {
                    Gson gson = new Gson();
                    HPBleData data = gson.fromJson(responseData.toString(), HPBleData.class);
                    if (unlockType == 1) {
                        if(state == HPBleUnlockState.HPBleUnlockStateSuccess){
                            presenter.unlock(recordId, longBikeNumber, state.equals(HPBleUnlockState.HPBleUnlockStateSuccess) ? "T" : "F", data.getVoltage(), data.getTemperature());
                        }else {
                            MyUtils.postException("开锁失败，重新开锁:" + longBikeNumber);
                            HPBle.unlockWithHandler(new HPBleUnlockListener() {
                                @Override
                                public void unlock(HPBleUnlockState state, HashMap<String, String> responseData2) {
                                    HPBleData data2 = gson.fromJson(responseData2.toString(), HPBleData.class);
                                    if(state == HPBleUnlockState.HPBleUnlockStateSuccess){
                                        MyUtils.postException("第二次开锁成功:" + longBikeNumber);
                                        presenter.unlock(recordId, longBikeNumber, state.equals(HPBleUnlockState.HPBleUnlockStateSuccess) ? "T" : "F", data2.getVoltage(), data2.getTemperature());
                                    }else{
                                        MyUtils.postException("第二次开锁失败:" + longBikeNumber);
                                        presenter.unlock(recordId, longBikeNumber, state.equals(HPBleUnlockState.HPBleUnlockStateSuccess) ? "T" : "F", data2.getVoltage(), data2.getTemperature());
                                    }

                                }
                            });
                        }


                    } else {
                        MyUtils.postException("非扫码开锁时，执行了开锁命令");
                    }
                }

            }
        });
    }

    /**
     * When the lock reports a temporary park, the location is reported with an empty bike state,
     * other dialogs close and the temporary park notice is shown.
     */
    private void addTemporaryParkListener() {
        HPBle.temporaryParkHandler(new HPBleTemporaryParkListener() {
            @Override
            public void temporaryPark(HPBleTemporaryParkState state, HashMap<String, String> responseData) {
                switch (state) {
                    case HPBleTemporaryParkStateSuccess:
                        reportUnlockStatus("");
                        clearShowingDialog();
                        dialog = AlertDialog.showDialog(MainActivity.this, getString(R.string.linshitingche));

                        break;
                }
            }
        });
    }

    /**
     * A successful return from the lock is settled with the station, zone, sequence, voltage,
     * temperature and unlock count the lock sent; Integer.valueOf throws NumberFormatException if
     * the count text is not numeric.
     */
    private void addReturnBikeListener() {
        HPBle.returnBikeHandler(new HPBleReturnBikeListener() {
            @Override
            public void returnBike(HPBleReturnBikeState state, HashMap<String, String> responseData) {
                switch (state) {
                    case HPBleReturnBikeStateSuccess:
                        Gson gson = new Gson();
                        HPBleData data = gson.fromJson(responseData.toString(), HPBleData.class);
                        returnCar(data.getStationCode(), data.getZone(),
                                data.getSeqId(), data.getVoltage(), data.getTemperature(), Integer.valueOf(data.getUnlockCount()));

                        break;
                    case HPBleReturnBikeStateHasNotResponse:
                        MyUtils.postException("还车尚未回复，又发送了还车请求");
                        break;
                    case HPBleReturnBikeStateLockFail:
                        dialog = AlertDialog.showDialog(MainActivity.this, "锁车失败");
                        break;
                    case HPBleReturnBikeStateBleDisconnect:
                        MyUtils.postException("还车时，用户蓝牙连接已断开");
                        break;
                    case HPBleReturnBikeStateBlePoweredOff:
                        MyUtils.postException("还车时，用户关闭了蓝牙");
                        break;
                }
            }
        });
    }


    /**
     * Interprets each handshake reply by unlockType: 1 is set by a rental, 2 by the temporary park
     * unlock, 3 by a confirmed return, and 0 covers other handshakes while riding. It first
     * re-registers the temporary park and return listeners.
     */
    private void dealHandshake(HPBleHandshakeState state, HashMap<String, String> responseData) {
        addTemporaryParkListener();
        addReturnBikeListener();

        Log.i(TAG, "responseData.toString():" + responseData.toString());

        Gson gson = new Gson();
        HPBleData data = gson.fromJson(responseData.toString(), HPBleData.class);
        switch (state) {
            // For a rental the server handshake is requested; in the other cases the return is
            // sent with "0" voltage and temperature and an unlock count of 0.
            case HPBleHandshakeStateReturnSuccess:
                if(unlockType == 1) {
                    requestHandshake(data.getStationCode(), data.getZone(), data.getSeqId(), data.getTemperature(), data.getVoltage());

                } else if(unlockType == 2 && ridingMode){
                    presenter.returnBike(recordId, User.getPhone(), longBikeNumber, data.getStationCode(), data.getZone(), data.getSeqId(), "0", "0", useDistance, 0);
                    dialog =AlertDialog.showDialog(this, "车辆已还入");
                    lockLodingDialog.loadFinish();
                } else if(unlockType == 3){
                    isClickLockNotFeeButton = false;
                    presenter.returnBike(recordId, User.getPhone(), longBikeNumber, data.getStationCode(), data.getZone(), data.getSeqId(), "0", "0", useDistance, 0);
                }else if(unlockType == 0 && ridingMode){
                    presenter.returnBike(recordId, User.getPhone(), longBikeNumber, data.getStationCode(), data.getZone(), data.getSeqId(), "0", "0", useDistance, 0);
                }
                break;
            case HPBleHandshakeStateReturnFail:
                MyUtils.postException("handshake:"+data.toString());
                break;
            // When renting, or when not riding, the lock is already lent out, so the link is
            // dropped. While riding, type 2 retries the temporary unlock if one is pending, and
            // type 3 tells the user the return did not register.
            case HPBleHandshakeStateHasBorrowed:
                Log.i(TAG, "unlockType"+unlockType);
                if(unlockType == 1 || !ridingMode) {
                    lockLodingDialog.loadFinish();
                    HPBle.disconnect();
                    dialog =AlertDialog.showDialog(this, "车辆已借出");
                } else {
                    if(unlockType == 2){
                        lockLodingDialog.loadFinish();
                        Log.i(TAG, "isAutoTemporaryParkUnlock:"+isAutoTemporaryParkUnlock);
                        if(isAutoTemporaryParkUnlock){
                            linshiLockBle();
                        }
                    } else if(unlockType == 3){
                        isClickLockNotFeeButton = false;
                        lockLodingDialog.loadFinish();
                        dialog = AlertDialog.showDialog(this, "未成功还入,可重新将脚撑对入定位点感应处");
                    }
                }
                break;
            case HPBleHandshakeStateNoMac:
                lockLodingDialog.loadFinish();
                break;
            case HPBleHandshakeStateBlePoweredOff:
                MyUtils.postException("握手时，用户关闭了蓝牙");
                break;
            case HPBleHandshakeStateHasNotResponse:
                MyUtils.postException("握手尚未回复,又发送了握手请求");
                break;
            // A broken lock fails the session and is reported as an alarm; a low battery is only
            // reported and the session continues.
            case HPBleHandshakeStateLockBreakdown:
                bleFail("车锁故障，请选择其他车辆！");
                presenter.alarmReporting(data.getBikeState(), bikeNumber);
                break;
            case HPBleHandshakeStateBatteryVoltageLow:
                presenter.alarmReporting(data.getBikeState(), bikeNumber);
                break;
            // The lock belongs to another user's ride: the user is told to rent at a station, ride
            // mode is re-queried and the link is dropped.
            case HPBleHandshakeStateNotCurrentUserBle:
                lockLodingDialog.loadFinish();
                dialog = AlertDialog.showDialog(this, getString(R.string.Please_go_to_the_station_to_rent_the_vehicle));
                presenter.getRideMode(User.getPhone());
                HPBle.disconnect();
                break;
            // Same branches as a successful return, except type 3 also needs riding mode and type
            // 2 asks the user to rent again.
            case HPBleHandshakeStateHasReturnCannotUnlock:
                if(unlockType == 1) {
                    requestHandshake(data.getStationCode(), data.getZone(), data.getSeqId(), data.getTemperature(), data.getVoltage());

                } else if(unlockType == 2 && ridingMode){
                    presenter.returnBike(recordId, User.getPhone(), longBikeNumber, data.getStationCode(), data.getZone(), data.getSeqId(), "0", "0", useDistance, 0);
                    dialog = AlertDialog.showDialog(this, "车辆已还入,请重新租车");
                } else if(unlockType == 3 && ridingMode){
                    presenter.returnBike(recordId, User.getPhone(), longBikeNumber, data.getStationCode(), data.getZone(), data.getSeqId(), "0", "0", useDistance, 0);
                }else if(unlockType == 0 && ridingMode){
                    presenter.returnBike(recordId, User.getPhone(), longBikeNumber, data.getStationCode(), data.getZone(), data.getSeqId(), "0", "0", useDistance, 0);
                }
                break;
            case HPBleHandshakeStateNoDeviceId:
                lockLodingDialog.loadFinish();
                break;
            case HPBleHandshakeStatePhoneNumberError:
                lockLodingDialog.loadFinish();
                break;
        }
    }

    /**
     * Does nothing while bluetooth is off. The loading text follows the pending action, then the
     * saved lock is reconnected directly on API levels above 23 or found by a new scan on older
     * ones.
     */
    private void reConnectBle() {
        Log.i(TAG, "reConnectBle");
        if (HPBle.isBluetoothOpened()) {

            if(isClickLockNotFeeButton){
                lockLodingDialog.showGearDialog("结算中...");
                isClickLockNotFeeButton = false;
            }else if(isAutoTemporaryParkUnlock){
                lockLodingDialog.showGearDialog("开锁中...");
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                HPBle.reConnect();
            } else {
                HPBle.reSearchAndConnect();
            }
        }
    }

    /**
     * Temporary park unlock: sets unlockType 2 so its handshakes take the type 2 branches.
     * Bluetooth off or a dropped link marks isAutoTemporaryParkUnlock and recovers; any other
     * reply reports the bike state before the state-specific handling.
     */
    private void linshiLockBle() {
        unlockType = 2;
        Log.i(TAG, "linshiLockBle");
        HPBle.temporaryParkUnlockHandler(new HPBleTemporaryParkUnlockListener() {
            @Override
            public void temporaryParkUnlock(HPBleTemporaryParkUnlockState state, HashMap<String, String> responseData) {
                Gson gson = new Gson();
                HPBleData data = gson.fromJson(responseData.toString(), HPBleData.class);
                Log.i(TAG , data.toString());

                if(state == HPBleTemporaryParkUnlockState.HPBleTemporaryParkUnlockStateBlePoweredOff){
                    Log.i(TAG, "HPBleTemporaryParkUnlockStateBlePoweredOff.reConnectBle");
                    isAutoTemporaryParkUnlock = true;
                    HPBle.openBluetooth();
                }else if(state == HPBleTemporaryParkUnlockState.HPBleTemporaryParkUnlockStateBleDisconnect){
                    Log.i(TAG, "HPBleTemporaryParkUnlockStateBleDisconnect.reConnectBle");
                    isAutoTemporaryParkUnlock = true;
                    reConnectBle();
                }else{
                    reportUnlockStatus(data.getBikeState());
                }

                switch (state){
                    case HPBleTemporaryParkUnlockStateSuccess:
                        Log.e(TAG, "临时开锁成功");
                        isAutoTemporaryParkUnlock = false;
                        break;
                    case HPBleTemporaryParkUnlockStateBikeNumberError:
                        AlertDialog.showDialog(MainActivity.this, "自行车编号错误！");
                        break;
                    case HPBleTemporaryParkUnlockStateFail:
                        AlertDialog.showDialog(MainActivity.this, "开锁失败！");
                        break;
                    // The lock reports a return that was not uploaded, so a handshake is run with
                    // the settling dialog; its reply is handled under unlockType 2.
                    case HPBleTemporaryParkUnlockStateHasReturnBikeUploadFail:
                        lockLodingDialog.showGearDialog("结算中...");
                        HPBle.handshakeWithHandler(new HPBleHandshakeListener() {
                                @Override
                                public void handshake(HPBleHandshakeState state, HashMap<String, String> responseData) {
                                    dealHandshake(state, responseData);
                                }
                            }
                        );
                        break;
                    case HPBleTemporaryParkUnlockStateHasNotResponse:
                        MyUtils.postException("临时开锁尚未回复,又发送了临时开锁请求");
                        break;
                }
            }
        });
    }

    /**
     * Connects to the lock and runs the first handshake with the long bike number and the user's
     * phone. Newer API levels connect to the address directly, older ones search first; either way
     * the reply goes to dealHandshake.
     */
    private void connectBle(String bluetoothAddress, String bikeNumberLong) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            Log.i(TAG, "HPBle.connect");
            HPBle.connect(bluetoothAddress, bikeNumberLong, User.getPhone(), new HPBleHandshakeListener() {
                @Override
                public void handshake(HPBleHandshakeState state, HashMap<String, String> responseData) {
                    dealHandshake(state, responseData);
                }
            });
        } else {
            Log.i(TAG, "HPBle.searchAndConnect");
            HPBle.searchAndConnect(bluetoothAddress, bikeNumberLong, User.getPhone(), new HPBleHandshakeListener() {
                @Override
                public void handshake(HPBleHandshakeState state, HashMap<String, String> responseData) {
                    dealHandshake(state, responseData);
                }
            });
        }
    }

    /**
     * Closes dialogs and stops the locus timer before sending the return, so no further locus
     * reports go out for this ride.
     */
    private void returnCar(String stationCode, String zone, String seqId, String voltage, String temperature, int unlockCount) {
        clearShowingDialog();
        locusHandler.removeMessages(1);
        presenter.returnBike(recordId, User.getPhone(), longBikeNumber, stationCode, zone, seqId, voltage, temperature, useDistance, unlockCount);
    }


    /**
     * Sends nothing when logged out or while a request is in flight; the flag is cleared here and
     * set again by the server reply callbacks.
     */
    private void requestHandshake(String stationCode, String zone, String seqId, String temperature, String voltage) {
        if (!User.isLogin()) {
            return;
        }
        if(!canRequestHandshake){
            return;
        }
        canRequestHandshake = false;

        presenter.handshake(User.getPhone(), longBikeNumber, stationCode, zone, seqId,temperature, voltage);
    }

    /**
     * Skips the report when there is no location fix or no phone number.
     */
    private void reportUnlockStatus(String bikeState) {
        if (positionEntity == null || MyUtils.isBlank(User.getPhone())) {
            return;
        }
        presenter.reportUnLockStatus(User.getPhone(), "" + positionEntity.latitue, "" + positionEntity.longitude, positionEntity.area, bikeState);
    }

    private void clearShowingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (lockLodingDialog != null) {
            lockLodingDialog.loadFinish();
        }
    }

    /**
     * Runs through a posted callback. It closes the loading dialog, turns riding mode on and saves
     * it, shows the riding panel, picks the lock button when flag is 0 and no button otherwise,
     * and starts the locus timer.
     */
    private void handleAgreeUnlock() {
        Log.i(TAG, "handleAgreeUnlock");
        MyUtils.delay(0, new CallBack() {
            @Override
            public void execute() {
                lockLodingDialog.loadFinish();

                ridingMode = true;
                SharedPreferencesHelper.put("ridingMode", ridingMode);
                changeTop(1);

                if (flag == 0) {
                    changeUnlockButton(1);
                } else {
                    changeUnlockButton(2);
                }

                initLocusTimeTask();

            }
        });
    }

    /**
     * Vibrates once in the pattern wait 100 ms, buzz 400, pause 100, buzz 400, with -1 meaning no
     * repeat. It then drops and clears the lock link and leaves riding mode.
     */
    private void agreeReturnBikeChange() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        long[] patter = {100, 400, 100, 400};
        if (vibrator != null) {
            vibrator.vibrate(patter, -1);
        }

        if (lockLodingDialog != null) {
            lockLodingDialog.loadFinish();
        }

        HPBle.disconnect();
        HPBle.clear();

        switchToNoRideView();
    }

    /**
     * Saves riding mode as off, hides both panels, shows the scan button, resets the distance,
     * removes the riding panel and stops the locus timer.
     */
    private void switchToNoRideView(){
        ridingMode = false;
        SharedPreferencesHelper.put("ridingMode", ridingMode);

        changeTop(3);
        changeUnlockButton(0);
        useDistance = 0;


        if (ridingViewFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(ridingViewFragment).commitAllowingStateLoss();
        }

        if (locusHandler != null) {
            locusHandler.removeMessages(1);
        }
    }

    /**
     * Adds the station panel on first use, or updates it, then shows it. The tapped station's
     * address is set through a posted callback after the panel exists.
     */
    private void addOrUpdateStationViewFragment(StationInfoResponse.DataBean data) {
        if (stationInfoFragment == null) {
            stationInfoFragment = StationInfoFragment.newInstance(data);

            int success=getSupportFragmentManager().beginTransaction().add(R.id.station_view, stationInfoFragment).addToBackStack("").commitAllowingStateLoss();
            Log.i(TAG, "success:"+success);

        } else {
            stationInfoFragment.setStationInfo(data);
        }

        if (stationInfoFragment != null) {
            MyUtils.delay(0, new CallBack() {
                @Override
                public void execute() {
                    stationInfoFragment.setStationAddress(stationAddress);
                }
            });
        }
        changeTop(0);
    }

    /**
     * Creates and adds a riding panel for the given ride; the earlier instance is not removed
     * here.
     */
    private void addRidingViewFragment(RideModeBean.DataBean data) {
        ridingViewFragment = RidingViewFragment.newInstance(data);
        getSupportFragmentManager().beginTransaction().add(R.id.riding_view, ridingViewFragment).addToBackStack("").commitAllowingStateLoss();
    }

    /**
     * Clears any pending tick before sending one, so only one chain of timed locates runs.
     */
    private void initLocusTimeTask() {
        Log.e(TAG, "initLocusTimeTask");
        locusHandler.removeMessages(1);
        locusHandler.sendEmptyMessage(1);
    }


    /**
     * Unlock types 1 and 2 show the unlock failure message and type 3 the settlement failure; any
     * other type only closes the loading dialog, and only if the activity is not finishing.
     */
    @Override
    public void bleFail() {
        Log.i(TAG, "unlockType=" + unlockType);
        if (unlockType == 1 || unlockType == 2) {
            bleFail("开锁失败,请重试");
        } else if(unlockType == 3){
            bleFail("结算失败,请重试");
        } else {
            if (!isFinishing()) {
                lockLodingDialog.loadFinish();
            }
        }
    }

    /**
     * Always drops the bluetooth link; the dialog changes only while the activity is not
     * finishing.
     */
    @Override
    public void bleFail(String msg) {
        HPBle.disconnect();

        if (!isFinishing()) {
            lockLodingDialog.loadFinish();
            AlertDialog.showDialog(this, msg);
        }
    }

    /**
     * Replaces any shown weather with the factory's default overlays for the given type and makes
     * them visible.
     */
    private void addWeatherOverlayWithWeather(int type){
        removeParticleOverlay();

        List<ParticleOverlay> particleOverlayList = new ArrayList<>();
        List<ParticleOverlayOptions> optionsList = ParticleOverlayOptionsFactory.defaultOptions(type);

        for (ParticleOverlayOptions option : optionsList) {
            particleOverlayList.add(aMap.addParticleOverlay(option));
        }

        curParticleOverlayList.addAll(particleOverlayList);

        for (ParticleOverlay particleOverlay : curParticleOverlayList) {
            particleOverlay.setVisible(true);
        }
    }

    /**
     * Hides each overlay rather than removing it from the map, then forgets them all.
     */
    private void removeParticleOverlay() {
        Log.i(TAG, "removeParticleOverlay");
        for (ParticleOverlay particleOverlay : curParticleOverlayList) {
            particleOverlay.setVisible(false);
        }

        curParticleOverlayList.clear();
    }

    /**
     * Taken from the ride mode reply and reset to 0 by a scan or a "return" push; it chooses the
     * button after an unlock and the action of the return confirmation.
     */
    private int flag = 0;

    /**
     * bikeNumber is the short name shown to the user and in fault reports; longBikeNumber is the
     * code sent to the lock and the server. A return clears both.
     */
    private String bikeNumber = "";
    private String longBikeNumber = "";
    /**
     * Decides how dealHandshake and bleFail read the next lock reply: 1 is set by a rental, 2 by
     * linshiLockBle, 3 by the return confirmation.
     */
    private int unlockType = 0;

    /**
     * Stores both bike numbers, then connects. When bluetooth is off the connection waits for a
     * delayed callback, giving the adapter time to turn on after the earlier request.
     */
    @Override
    public void returnBluetoothAddress(String bluetoothAddress, String bikeNumber, String bikeNumberLong) {
        Log.e("MainActivity", "获取到车辆信息"+bluetoothAddress + " " + bikeNumber + " " + bikeNumberLong);

        this.bikeNumber = bikeNumber;
        this.longBikeNumber = bikeNumberLong;
        if(!HPBle.isBluetoothOpened()){
            MyUtils.delay(1, new CallBack() {
                @Override
                public void execute() {
                    connectBle(bluetoothAddress, bikeNumberLong);
                }
            });
        }else {
            connectBle(bluetoothAddress, bikeNumberLong);
        }
    }

    /**
     * The server approved the handshake; its record id is stored before the bluetooth unlock,
     * because presenter.unlock sends it.
     */
    @Override
    public void agreeHandshake(String RecordId) {
        canRequestHandshake = true;
        recordId = RecordId;
        unlock();
    }

    @Override
    public void agreeHandshakeFail(String msg) {
        canRequestHandshake = true;
        bleFail(msg);
    }

    /**
     * The handshake was refused: the session fails first. Code -3 then shows the server message,
     * and code -4 shows it with a button that opens MyPointActivity.
     */
    @Override
    public void punishBorrow(ShakeHandResponse response) {
        canRequestHandshake = true;
        bleFail();
        if(response.getCode() == -3){
            AlertDialog.showDialog(this,response.getMsg());
        }else if(response.getCode() == -4){
            dialog = AlertDialog.showDialog(this,response.getMsg(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentUtil.startActivity(MainActivity.this, MyPointActivity.class);
                    dialog.dismiss();
                }
            });
        }
    }

    @Override
    public void getStationInfo(StationInfoResponse response) {
        addOrUpdateStationViewFragment(response.getData());
    }

    /**
     * The server reports an ongoing ride: the bike numbers, record id and flag are restored, the
     * bike is looked up with the second argument true, riding mode starts and a riding panel is
     * added.
     */
    @Override
    public void Riding(RideModeBean rideModeBean) {
        Log.i(TAG, "Riding");
        flag = rideModeBean.getData().getFlag();
        bikeNumber = rideModeBean.getData().getBikeName();
        longBikeNumber = rideModeBean.getData().getBikeCode();

        presenter.getBikeByCode(rideModeBean.getData().getBikeCode(), true);
        recordId = "" + rideModeBean.getData().getId();
        handleAgreeUnlock();
        addRidingViewFragment(rideModeBean.getData());
    }

    @Override
    public void NoRiding() {
        switchToNoRideView();
    }

    /**
     * Any code other than 1 switches the screen back to the no-ride view.
     */
    @Override
    public void RidingResult(RideModeBean rideModeBean) {
        if (rideModeBean.getCode() != 1) {
            switchToNoRideView();
        }
    }

    /**
     * The server accepted the unlock; the short bike name is put into the ride data before the
     * riding panel is created from it.
     */
    @Override
    public void agreeUnlock(RideModeBean rideModeBean) {
        Log.i(TAG, "agreeUnlock");
        rideModeBean.getData().setBikeName(bikeNumber);
        handleAgreeUnlock();
        addRidingViewFragment(rideModeBean.getData());
    }

    @Override
    public void getBikeByCodefail(String msg) {
        lockLodingDialog.loadFinish();
        bleFail(msg);
    }

    /**
     * Stores server settings; request is the locus interval in seconds, and Integer.parseInt
     * throws on non-numeric text. When logged in, it then refreshes the login, which leads to a
     * ride mode query.
     */
    @Override
    public void returnConst(ConstBean constBean) {
        String request = constBean.getData().getRequest();
        if (!TextUtils.isEmpty(request)) {
            MyConst.request = Integer.parseInt(request);
        }
        MyConst.deposit = constBean.getData().getDeposit();
        MyConst.borrowReqTime = constBean.getData().getBorrowReqTime();
        MyConst.jsversion = constBean.getData().getJsversion();

        if(User.isLogin()){
            presenter.login(User.getPhone());
        }
    }

    @Override
    public void returnBikePassword(String psw) {
        dialog = AlertDialog.showDialog(MainActivity.this, psw);
    }

    /**
     * A failed return settles locally too: the activity leaves riding mode and drops the lock
     * link.
     */
    @Override
    public void returnBikefail() {

        Log.i(TAG, "returnBikefail");

        lockLodingDialog.loadFinish();
        agreeReturnBikeChange();
    }

    /**
     * This failure only closes the loading dialog and keeps riding mode.
     */
    @Override
    public void returnBikefail2() {
        Log.i(TAG, "returnBikefail2");
        lockLodingDialog.loadFinish();
    }

    /**
     * Copies the server user into User and then asks for the ride mode, which decides whether the
     * screen shows a ride.
     */
    @Override
    public void loginSuccess(MobileUser data) {
        Log.i(TAG, "loginSuccess");
        User.setIsLogin(true);

        User.setPhone(data.getPhone());
        User.setNickName(data.getName());
        User.setRealName(data.getRealName());
        User.setIsApplyRefund(data.isApplyRefund());
        User.setBlocked(data.isBlocked());
        User.setAuth(data.isAuth());

        presenter.getRideMode(User.getPhone());
    }

    @Override
    public void reservateSuccess(String msg) {
        Log.i("reservate", "reservateSuccess");
        ToastUtil.showShortTest(this,msg);
    }

    @Override
    public void reservateFail(String msg) {
        Log.i("reservate", "reservateFail");
        ToastUtil.showShortTest(this,msg);
    }

    /**
     * Ends the ride on the return data from the server or a push: pending lock timeouts are
     * cancelled, the bike numbers cleared and riding mode left. Cost type 1 opens
     * SettlementPointActivity unless it is already on top, and any other type opens
     * SettlementActivity.
     */
    @Override
    public void agreeReturnBike(ReturnBikeBean.DataBean returnBikeBean) {

        Log.i(TAG, "agreeReturnBike");

        lockLodingDialog.removeMessages(1);


        bikeNumber = "";
        longBikeNumber = "";

        clearShowingDialog();
        agreeReturnBikeChange();
        Bundle bundle = new Bundle();
        bundle.putSerializable("returnBikeBean", returnBikeBean);
        if (returnBikeBean.getCostType() == 1) {
            if(!(BaseApplication.getInstance().getTopActivity() instanceof SettlementPointActivity)) {
                Log.i(TAG, "TOSettlementPointActivity");
                IntentUtil.startActivity(this, SettlementPointActivity.class, bundle);
            }else {
                Log.i(TAG, "SettlementPointActivity");
            }
        } else {
            IntentUtil.startActivity(this, SettlementActivity.class, bundle);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause");
        mMapView.onPause();
    }

    /**
     * The map view saves its own state into the same bundle as the activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * An open drawer is closed instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    private boolean isFirstMainActivity = true;

    /**
     * A deep-link instance skips cleanup because it registered nothing and created no map state.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
        if(!isFirstMainActivity)
            return;
        mMapView.onDestroy();
        mLocationTask.onDestroy();
        locusHandler.removeMessages(1);

        try {
            unregisterReceiver(myPushReceiver);
        } catch (Exception e) {
            Log.e(TAG, "onDestroy unregisterReceiver");
        }

        HPBle.unRegisterBleStateListener();
        HPBle.unRegisterBleConnectStateListener();
    }

    /**
     * The back key is consumed here and goes to exit() rather than the default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first press shows a toast and opens a short window reset by a delayed callback; a second
     * press in that window goes to the home screen and ends the process with System.exit(0).
     */
    public void exit() {
        if (!isExit) {
            isExit = true;
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            MyUtils.delay(2, new CallBack() {
                @Override
                public void execute() {
                    isExit = false;
                }
            });
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            System.exit(0);
        }
    }

    /**
     * Resumes the map, rents a bike left in the application bundle, and syncs ride state:
     * logged-out users are reset to the no-ride view, and logged-in riders re-query ride mode when
     * the screen flag allows it.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume");
        mMapView.onResume();

        // A bike is taken from the shared bundle only when its name, code and mac id are all
        // non-blank, and only then removed; an incomplete entry stays there.
        BikeBean.DataBean bike = (BikeBean.DataBean) BaseApplication.getInstance().paramBundle.getSerializable("bike");
        if(bike != null) {
            Log.i(TAG, "bike:"+bike.toString());
            if(!MyUtils.isBlank(bike.getName()) && !MyUtils.isBlank(bike.getCode()) && !MyUtils.isBlank(bike.getMacId())) {
                agreeBleConnect2(bike);
                BaseApplication.getInstance().paramBundle.remove("bike");
            }
        }

        try {
            if(!User.isLogin()){
                ridingMode = false;
                SharedPreferencesHelper.put("ridingMode", ridingMode);
                changeTop(3);
                changeUnlockButton(0);
            }else {
                MyUtils.delay(0, new CallBack() {
                    @Override
                    public void execute() {
                        Log.i(TAG, "canRequestGetRidingMode2:"+canRequestGetRidingMode2+" ,ridingMode:"+ridingMode);
                        if (canRequestGetRidingMode2 && ridingMode) {
                            presenter.getRideMode2(User.getPhone());
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Binds the views, then registers the bluetooth listeners once for the first instance. Turning
     * bluetooth off while not riding closes the loading dialog and warns the user not to turn it
     * off during an unlock.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(TAG, "onCreate");
        ButterKnife.bind(this);
        // A MainActivity that only hands a deep link on to the first one registers nothing, as its
        // onDestroy unregisters nothing.
        if (!isFirstMainActivity)
            return;
        HPBle.registerBleConnectStateListener(new HPBleConnectStateListener() {
            @Override
            public void onConnectStatusChanged(String macAddress, int status) {
                Log.i(TAG, "registerBleConnectStateListener.mac:"+macAddress+",status:"+status);
            }
        });
        HPBle.registerBleStateListener(new HPBleStateListener() {
            @Override
            public void onBleStateChanged(boolean openOrClosed) {
                Log.i(TAG, "registerBleStateListener.openOrClosed:"+openOrClosed+",mac:"+HPBle.getMacAddress());

                if(!openOrClosed) {
                    if(!ridingMode){
                        if(lockLodingDialog != null) {
                            lockLodingDialog.loadFinish();
                            AlertDialog.showDialog(MainActivity.this, "开锁过程中请不要关闭蓝牙");
                        }
                    }
                }
            }
        });

    }

    /**
     * The riding panel's return button: with network available it opens the return confirmation.
     */
    @Override
    public void onNeedFeeButtonClick() {
        if(!NetworkUtil.isNetworkAvailable()){
            ToastUtil.showShort(this, "网络异常,请检查网络后重试");
            return;
        }
        showRefuseDialog();
    }

    /**
     * Starts at 30, so onSoltHandler stops on its first tick until a "borrow" push resets it to 0.
     */
    private int onSoltHandlerI = 30;

    /**
     * Each message 1 adds one and reposts after 1000 ms while the count is below 30; from 0 it
     * runs 30 ticks, about 30 s.
     */
    private Handler onSoltHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    onSoltHandlerI ++;
                    if(onSoltHandlerI < 30){
                        onSoltHandler.sendEmptyMessageDelayed(1,1000);
                    }
                    break;
            }
        }
    };

    /**
     * Each tick requests a fix with argument 1 and schedules the next one MyConst.request seconds
     * later; with request 10 that is every 10000 ms. Removing message 1 stops the chain.
     */
    Handler locusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mLocationTask.reStartSingleLocate(1);
                    locusHandler.sendEmptyMessageDelayed(1, MyConst.request * 1000);
                    break;
            }
        }
    };

    /**
     * Message 1 refreshes the location: it locks the button, clears the selection, lets the next
     * fix recentre, spins the icon and unlocks the button 2000 ms later through message 2. Message
     * 3 asks whether to do a temporary park unlock.
     */
    private Handler clickHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 1:
                    im_refresh.setClickable(false);
                    Log.e(TAG, "刷新当前位置");
                    clickInitInfo();
                    mIsFirstShow = true;
                    if (mLocationTask != null) {
                        mLocationTask.reStartSingleLocate(0);
                    }
                    animation = AnimationUtils.loadAnimation(MainActivity.this, R.anim.refresh_roatate);
                    animation.setRepeatCount(1);
                    im_refresh.startAnimation(animation);
                    clickHandler.sendEmptyMessageDelayed(2, 2000);
                    break;
                case 2:
                    im_refresh.setClickable(true);
                    break;
                case 3:
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    dialog = AlertDialog.showDialog(MainActivity.this, "是否临时停车开锁？", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            linshiLockBle();
                            dialog.dismiss();
                        }
                    });
                    break;

            }
        }
    };


    /**
     * The selected station marker, set by the tap handler's background thread after its 300 ms
     * wait and cleared whenever the selection changes.
     */
    private Marker tempMark;

    @Override
    public int getLayout() {
        return R.layout.activity_main;
    }

    /**
     * Created in initView; its timeout calls bleFail(), and most lock flows close it through
     * loadFinish.
     */
    private LockLodingDialog lockLodingDialog;
}
