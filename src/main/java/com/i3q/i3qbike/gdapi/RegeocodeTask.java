/*
 * Looks up an address for a latitude/longitude pair through AMap's asynchronous reverse-geocoding
 * search. search builds a query and returns at once. The answer arrives later in
 * onRegeocodeSearched, which packs the formatted address and city code into a PositionEntity and
 * passes it to the listener's onRegecodeGet. The listener must be set before that answer comes
 * back. Forward-geocode results are ignored.
 */
package com.i3q.i3qbike.gdapi;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.i3q.i3qbike.bean.PositionEntity;

public class RegeocodeTask implements GeocodeSearch.OnGeocodeSearchListener {

	private static final float SEARCH_RADIUS = 50;
	private GeocodeSearch mGeocodeSearch;
	private OnLocationGetListener mOnLocationGetListener;

	public RegeocodeTask(Context context) {
		mGeocodeSearch = new GeocodeSearch(context);
		mGeocodeSearch.setOnGeocodeSearchListener(this);
	}

	/**
	 * 根据经纬度获得地址
	 */
	public void search(double latitude,double longitude) {

		RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(
				latitude, longitude), SEARCH_RADIUS,
				"autonavi");

		// Returns at once; the result comes through onRegeocodeSearched on this object.
		mGeocodeSearch.getFromLocationAsyn(query);
	}

	public void setOnLocationGetListener(OnLocationGetListener listener) {
		mOnLocationGetListener = listener;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Any failure or a missing listener delivers nothing at all.
		if (rCode == AMapException.CODE_AMAP_SUCCESS && result != null
				&& result.getRegeocodeAddress() != null
				&& mOnLocationGetListener != null) {
			String formatAddress = result.getRegeocodeAddress()
					.getFormatAddress();
			String cityCode = result.getRegeocodeAddress().getCityCode();
			PositionEntity entity = new PositionEntity();
			entity.address = formatAddress;
			// city receives the city code, not the city name that LocationTask stores in the same
			// field.
			entity.city = cityCode;
			mOnLocationGetListener.onRegecodeGet(entity);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {

	}

}
