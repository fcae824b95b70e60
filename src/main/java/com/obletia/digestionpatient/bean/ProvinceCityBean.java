/*
 * Two-level list of provinces and their cities, each level with its own id and name. Cities have
 * no further level, unlike the three levels of JsonBean.
 */
package com.obletia.digestionpatient.bean;

import java.util.List;

/**
 * 省份及其城市列表，供省市选择框使用。
 */
public class ProvinceCityBean {

    private String id;
    private String name;
    private List<CityListBean> cityList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Null when the response has no cityList.
     */
    public List<CityListBean> getCityList() {
        return cityList;
    }

    /**
     * 城市。
     */
    public static class CityListBean {

        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
