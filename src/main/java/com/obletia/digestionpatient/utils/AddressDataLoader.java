/*
 * Reads the province JSON from assets with Gson into a list of JsonBean. It then derives city
 * names per province and area names per city per province. The indices line up across the three
 * lists: cities.get(p).get(c) is a city of provinces.get(p), and areas.get(p).get(c) lists that
 * city's areas. All work happens in the constructor, and an IOException is rethrown as
 * IllegalStateException.
 */
package com.obletia.digestionpatient.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obletia.digestionpatient.bean.JsonBean;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * 读取 assets/province.json 的省、市、区三级地址数据（在子线程中创建）。
 */
public class AddressDataLoader {

    public static final String FILE_NAME = "province.json";

    private final ArrayList<JsonBean> provinces;
    private final ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private final ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();

    public AddressDataLoader(Context context) {
        // try-with-resources closes the asset stream even if parsing fails; the bytes are decoded
        // as UTF-8.
        try (Reader reader = new InputStreamReader(context.getAssets().open(FILE_NAME), StandardCharsets.UTF_8)) {
            provinces = new Gson().fromJson(reader, new TypeToken<ArrayList<JsonBean>>() {
            }.getType());
        } catch (IOException e) {
            throw new IllegalStateException("地址数据读取失败", e);
        }
        for (JsonBean province : provinces) {
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> cityAreas = new ArrayList<>();
            for (JsonBean.CityBean city : province.getCityList()) {
                cityNames.add(city.getName());
                // Each area list is wrapped in a new ArrayList, so the stored value is an
                // ArrayList whatever list type getArea returns.
                cityAreas.add(new ArrayList<>(city.getArea()));
            }
            cities.add(cityNames);
            areas.add(cityAreas);
        }
    }

    /** 省份 */
    public ArrayList<JsonBean> getFirstLevelItems() {
        // Returns the lists the loader holds, not copies, so a caller's changes show up in later
        // calls.
        return provinces;
    }

    /** 每个省份的城市名 */
    public ArrayList<ArrayList<String>> getSecondLevelItems() {
        return cities;
    }

    /** 每个省份每个城市的区县名 */
    public ArrayList<ArrayList<ArrayList<String>>> getThirdLevelItems() {
        return areas;
    }
}
