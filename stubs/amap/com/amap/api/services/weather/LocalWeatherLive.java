/*
 * Stand-in for AMap's com.amap.api.services.weather.LocalWeatherLive (AMap search SDK): the live
 * weather, as text (for example "晴", "小雨").
 */
package com.amap.api.services.weather;

/**
 * Only the weather text here; AMap's class also gives temperature and wind.
 */
public class LocalWeatherLive {

    private final String weather;

    LocalWeatherLive(String weather) {
        this.weather = weather;
    }

    public String getWeather() {
        return weather;
    }
}
