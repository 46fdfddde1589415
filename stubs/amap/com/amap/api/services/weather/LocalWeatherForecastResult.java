/*
 * Stand-in for AMap's com.amap.api.services.weather.LocalWeatherForecastResult (AMap search SDK):
 * the answer to a forecast request; no forecast is served here, so it only appears in the listener.
 */
package com.amap.api.services.weather;

/**
 * Empty here, while AMap's class gives the forecast (getForecastResult).
 */
public class LocalWeatherForecastResult {
}
