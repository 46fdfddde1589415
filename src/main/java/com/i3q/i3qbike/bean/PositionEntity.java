/*
 * Public mutable location record whose strings start empty and whose coordinates start at zero, so
 * an untouched instance prints blanks rather than null.
 */
package com.i3q.i3qbike.bean;

public class PositionEntity {
    public double latitue = 0;
    public double longitude = 0;
    public String address = "";
    public String city = "";
    public String area = "";
    /**
     * User.setPosition saves this cityCode under the city key, not the city field.
     */
    public String cityCode = "";// 城市编码
    public String province = "";//省
    public String district = "";//区县

    @Override
    public String toString() {
        return "PositionEntity{" +
                "latitue=" + latitue +
                ", longitude=" + longitude +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", province='" + province + '\'' +
                ", district='" + district + '\'' +
                '}';
    }
}
