/*
 * Stand-in for AMap's com.amap.api.services.weather.LocalWeatherLiveResult (AMap search SDK): the
 * answer to a live weather request.
 */
package com.amap.api.services.weather;

public class LocalWeatherLiveResult {

    /**
     * Kept, but AMap's getWeatherLiveQuery is missing.
     */
    private final WeatherSearchQuery query;
    private final LocalWeatherLive liveResult;

    LocalWeatherLiveResult(WeatherSearchQuery query, LocalWeatherLive liveResult) {
        this.query = query;
        this.liveResult = liveResult;
    }

    public LocalWeatherLive getLiveResult() {
        return liveResult;
    }
}
