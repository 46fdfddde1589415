/*
 * Models the city list response; the nested DataBean keeps only a city's name.
 */
package com.i3q.i3qbike.bean;

/**
 * City list response.
 */
public class CityChooseBean {

    /**
     * One city.
     */
    public static class DataBean {
        private String cityName;

        public String getCityName() {
            return cityName;
        }
    }
}
