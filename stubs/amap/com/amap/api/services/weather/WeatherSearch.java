/*
 * Stand-in for AMap's com.amap.api.services.weather.WeatherSearch (AMap search SDK). There is no
 * weather server here: the live weather is the text the system property "amap.weather" holds when
 * the search runs (for example "小雨"), answered on the main thread with
 * AMapException.CODE_AMAP_SUCCESS; with the property unset or empty, or for a forecast request, the
 * answer is CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION and no result.
 */
package com.amap.api.services.weather;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.AMapException;

public class WeatherSearch {

    /** The setting that names the live weather. */
    public static final String WEATHER_PROPERTY = "amap.weather";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnWeatherSearchListener listener;
    private WeatherSearchQuery query;

    public interface OnWeatherSearchListener {
        void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

        void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
    }

    /**
     * The context is ignored here; no key is read and no network is used.
     */
    public WeatherSearch(Context context) {
    }

    public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
        this.listener = listener;
    }

    public void setQuery(WeatherSearchQuery query) {
        this.query = query;
    }

    public void searchWeatherAsyn() {
        final WeatherSearchQuery current = query;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (current.getType() != WeatherSearchQuery.WEATHER_TYPE_LIVE) {
                    listener.onWeatherForecastSearched(null, AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
                    return;
                }
                String weather = System.getProperty(WEATHER_PROPERTY);
                if (TextUtils.isEmpty(weather)) {
                    listener.onWeatherLiveSearched(null, AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION);
                } else {
                    listener.onWeatherLiveSearched(new LocalWeatherLiveResult(current,
                            new LocalWeatherLive(weather)), AMapException.CODE_AMAP_SUCCESS);
                }
            }
        });
    }
}
