/*
 * Loads the bundled province and city list from assets with Gson, re-reading the file on every
 * call and never returning null.
 */
package com.obletia.digestionpatient.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obletia.digestionpatient.MyApplication;
import com.obletia.digestionpatient.bean.ProvinceCityBean;

import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

/**
 * 省市数据，读自 assets/province_city.json（省、市的 id 与名称）。
 */
public class CityDataProvider {

    public static final String FILE_NAME = "province_city.json";

    /** 全部省份及其城市；读取失败时为空列表 */
    public List<ProvinceCityBean> getProvinceCityList() {
        try (Reader reader = new InputStreamReader(MyApplication.appContext.getAssets().open(FILE_NAME), "UTF-8")) {
            // The anonymous TypeToken keeps the generic element type, so Gson builds
            // ProvinceCityBean objects instead of maps.
            List<ProvinceCityBean> list = new Gson().fromJson(reader, new TypeToken<List<ProvinceCityBean>>() {
            }.getType());
            // An empty asset makes Gson return null; that case also becomes an empty list.
            return list != null ? list : new ArrayList<ProvinceCityBean>();
        } catch (Exception e) {
            LogUtils.logError(e, "读取省市数据失败");
            return new ArrayList<>();
        }
    }
}
