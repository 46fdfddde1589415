package com.i3q.i3qbike.bean;

import java.util.List;

/**
 * City list response.
 */
public class CityChooseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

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
