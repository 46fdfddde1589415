/*
 * Stand-in for AMap's com.amap.api.services.geocoder.GeocodeSearch (AMap search SDK). Reverse
 * geocoding asks Android's Geocoder: one shared android.location.Geocoder per application
 * (getGeocoder, also used by AMapLocationClient for its address fields). The answer comes on the
 * main thread, AMapException.CODE_AMAP_SUCCESS with the first address line, or
 * CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION and no result when the Geocoder has no address.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.List;

public class GeocodeSearch {

    private static final String TAG = "GeocodeSearch";

    private static Context sGeocoderContext;
    private static Geocoder sGeocoder;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    public GeocodeSearch(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The Geocoder the map services ask for addresses, one per application. */
    public static synchronized Geocoder getGeocoder(Context context) {
        Context app = context.getApplicationContext();
        if (sGeocoder == null || sGeocoderContext != app) {
            sGeocoderContext = app;
            sGeocoder = new Geocoder(app);
        }
        return sGeocoder;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                RegeocodeResult result = null;
                int code = AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION;
                LatLonPoint point = query.getPoint();
                try {
                    List<Address> addresses = getGeocoder(context)
                            .getFromLocation(point.getLatitude(), point.getLongitude(), 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        Address address = addresses.get(0);
                        String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : null;
                        result = new RegeocodeResult(query, new RegeocodeAddress(line == null ? "" : line, ""));
                        code = AMapException.CODE_AMAP_SUCCESS;
                    }
                } catch (IOException | IllegalArgumentException e) {
                    Log.w(TAG, "reverse geocode failed: " + e);
                }
                if (listener != null) {
                    listener.onRegeocodeSearched(result, code);
                }
            }
        });
    }
}
