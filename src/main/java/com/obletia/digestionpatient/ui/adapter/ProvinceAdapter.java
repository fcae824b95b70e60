/*
 * Lists provinces by name. The constructor selects row 0, so getSelectedPosition returns 0 before
 * any tap, even when the list is empty.
 */
package com.obletia.digestionpatient.ui.adapter;

import android.content.Context;

import com.obletia.digestionpatient.bean.ProvinceCityBean;

import java.util.List;

/**
 * 省份列表，选中的一行高亮。
 */
public class ProvinceAdapter extends SelectAdapter<ProvinceCityBean> {

    public ProvinceAdapter(Context context, List<ProvinceCityBean> list) {
        super(context, list);
        // 弹出时右边先显示第一项的其城市，左边第一行为选中
        setSelectedPosition(0);
    }

    @Override
    protected String getName(ProvinceCityBean item) {
        return item.getName();
    }
}
