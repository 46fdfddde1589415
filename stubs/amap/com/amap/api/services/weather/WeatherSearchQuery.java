/*
 * Stand-in for AMap's com.amap.api.services.weather.WeatherSearchQuery (AMap search SDK): a weather
 * request for a city, live weather (WEATHER_TYPE_LIVE) or a forecast.
 */
package com.amap.api.services.weather;

public class WeatherSearchQuery {

    public static final int WEATHER_TYPE_LIVE = 1;

    private final int type;

    /**
     * The city is ignored here, while AMap answers for it.
     */
    public WeatherSearchQuery(String city, int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
