/*
 * Binds a city list to the shared SelectAdapter row. Each row shows the city's name, and no row is
 * highlighted until setSelectedPosition is called.
 */
package com.obletia.digestionpatient.ui.adapter;

import android.content.Context;

import com.obletia.digestionpatient.bean.ProvinceCityBean;

import java.util.List;

/**
 * 城市列表，选中的一行高亮。
 */
public class CityAdapter extends SelectAdapter<ProvinceCityBean.CityListBean> {

    public CityAdapter(Context context, List<ProvinceCityBean.CityListBean> list) {
        super(context, list);
    }

    @Override
    protected String getName(ProvinceCityBean.CityListBean item) {
        return item.getName();
    }
}
