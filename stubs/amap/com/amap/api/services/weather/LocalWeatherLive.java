/*
 * Stand-in for AMap's com.amap.api.services.weather.LocalWeatherLive (AMap search SDK): the live
 * weather of a city, as text (for example "晴", "小雨").
 */
package com.amap.api.services.weather;

public class LocalWeatherLive {

    private final String city;
    private final String weather;

    LocalWeatherLive(String city, String weather) {
        this.city = city;
        this.weather = weather;
    }

    public String getCity() {
        return city;
    }

    public String getWeather() {
        return weather;
    }
}
