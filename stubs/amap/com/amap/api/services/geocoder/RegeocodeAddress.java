/*
 * Stand-in for AMap's com.amap.api.services.geocoder.RegeocodeAddress (AMap search SDK): the
 * address found for a point. Android's Address has no city code, so getCityCode is "".
 */
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private final String formatAddress;
    private final String cityCode;

    RegeocodeAddress(String formatAddress, String cityCode) {
        this.formatAddress = formatAddress;
        this.cityCode = cityCode;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public String getCityCode() {
        return cityCode;
    }
}
