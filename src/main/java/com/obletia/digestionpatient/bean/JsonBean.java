/*
 * Top level of a three-level province, city and district picker. getPickerViewText returns the
 * province name for display, and each city holds its districts as plain strings.
 */
package com.obletia.digestionpatient.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * 省份及其城市、区县（assets/province.json 的一项），用作城市选择器的第一级。
 */
public class JsonBean implements IPickerViewData {

    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    /**
     * The getter name differs from the field, so the field must stay named city for parsing to
     * match the JSON key.
     */
    public List<CityBean> getCityList() {
        return city;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }

    /**
     * 城市及其区县
     */
    public static class CityBean {

        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
