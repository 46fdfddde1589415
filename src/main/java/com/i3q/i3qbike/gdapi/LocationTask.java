/*
 * Wraps one shared AMap location client and turns each location fix into a PositionEntity for one
 * registered OnLocationGetListener. getInstance builds the instance on its first call and returns
 * the same one until onDestroy clears it. startSingleLocate sets a one-shot high-accuracy option,
 * and reStartSingleLocate later starts the client with it. startLocate sets and starts a
 * continuous option. Every fix reaches onLocationChanged, which chooses onLocationGet or
 * onLocationFreshen by the stored type.
 */
package com.i3q.i3qbike.gdapi;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.i3q.i3qbike.bean.PositionEntity;

public class LocationTask implements AMapLocationListener {
	private static final String TAG = "LocationTask";

	/**
	 * Must be set before the first fix arrives, because onLocationChanged calls it directly.
	 */
	private OnLocationGetListener mOnLocationGetListener;
	private AMapLocationClient mLocationClient;
	private Context mContext;
	/**
	 * Null until the first getInstance call, and null again after onDestroy.
	 */
	private static LocationTask mLocationTask;
	/**
	 * The continuous option is built on the first startLocate call and reused on later calls.
	 */
	private AMapLocationClientOption option=null;
	/**
	 * Any value other than 0 or 1 makes onLocationChanged deliver nothing.
	 */
	private int type=0;//0为需要返回地理信息，1只需要返回经纬度


	private LocationTask(Context context) {
		mLocationClient = new AMapLocationClient(context);
		mLocationClient.setLocationListener(this);
		mContext=context;
	}

	public void setOnLocationGetListener(
			OnLocationGetListener onLocationGetListener) {
		mOnLocationGetListener = onLocationGetListener;
	}


	/**
	 * Only the context from the first call builds the client; later contexts are ignored until
	 * onDestroy resets the instance.
	 */
	public static LocationTask getInstance(Context context) {
		if (mLocationTask == null) {
			mLocationTask = new LocationTask(context);
		}

		return mLocationTask;
	}

	public void startSingleLocate() {
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setOnceLocation(true);
		mLocationClient.setLocationOption(option);
	}

	/**
	 * The continuous option is built once and set on every call, so it also replaces a one-shot
	 * option that startSingleLocate set in between.
	 */
	public void startLocate() {
		if(option==null){
			option = new AMapLocationClientOption();
			option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			option.setOnceLocation(false);
			// The interval is in milliseconds, so a fix is requested about every two seconds.
			option.setInterval(2000);
		}
		mLocationClient.setLocationOption(option);
		mLocationClient.startLocation();
	}
	/**
	 * 重新定位请求
	 * @param type
     */
	public void reStartSingleLocate(int type){
		Log.e(TAG, "调用定位type=" + type);
		this.type=type;
		// Starts with whichever option was set last: one-shot after startSingleLocate, continuous
		// after startLocate.
		mLocationClient.startLocation();
	}

	public void stopLocate() {
		mLocationClient.stopLocation();
	}

	public void onDestroy() {
		mLocationClient.stopLocation();
		mLocationClient.onDestroy();
		// Clearing the static field makes the next getInstance build a fresh client instead of
		// returning the destroyed one.
		mLocationTask = null;
	}


	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		Log.i(TAG, "onLocationChanged");
		if (amapLocation != null) {
			Log.i(TAG, amapLocation.getLatitude()+"");
		}
		// Stays null when the fix is missing or failed, and that null is still passed to the
		// listener below.
		PositionEntity entity = null;
		if (amapLocation != null && amapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
			entity = new PositionEntity();
			entity.latitue=amapLocation.getLatitude();
			entity.longitude=amapLocation.getLongitude();
			if (!TextUtils.isEmpty(amapLocation.getProvince())) {
				entity.province = amapLocation.getProvince();
			}
			if (!TextUtils.isEmpty(amapLocation.getDistrict())) {
				entity.district = amapLocation.getDistrict();
			}
			if (!TextUtils.isEmpty(amapLocation.getCity())) {
				entity.cityCode = amapLocation.getCity();
			}
			if (!TextUtils.isEmpty(amapLocation.getAddress())) {
				entity.address = amapLocation.getAddress();
			}
			if (!TextUtils.isEmpty(amapLocation.getCity())) {
				entity.city = amapLocation.getCity();
			}
			// area is filled only when all five parts are non-empty, and they are joined with no
			// separator.
			if(!TextUtils.isEmpty(amapLocation.getProvince())&&!TextUtils.isEmpty(amapLocation.getCity())&&!TextUtils.isEmpty(amapLocation.getDistrict())&&!TextUtils.isEmpty(amapLocation.getRoad())&&!TextUtils.isEmpty(amapLocation.getStreetNum())){
				entity.area = amapLocation.getProvince()+amapLocation.getCity()+amapLocation.getDistrict()+amapLocation.getRoad()+amapLocation.getStreetNum();
			}

			Log.i(TAG, entity.toString());
		} else {
			Log.i(TAG, "amapLocation.error");
		}
		switch (type) {
			case 0://0为需要返回地理信息
				mOnLocationGetListener.onLocationGet(entity);
				break;
			case 1://1只需要返回经纬度
				mOnLocationGetListener.onLocationFreshen(entity);
				break;
		}
	}


}
