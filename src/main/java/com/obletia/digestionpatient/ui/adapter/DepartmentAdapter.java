/*
 * Lists HospitalBean items by name in SelectAdapter rows. No row is highlighted until
 * setSelectedPosition is called.
 */
package com.obletia.digestionpatient.ui.adapter;

import android.content.Context;

import com.obletia.digestionpatient.bean.HospitalBean;

import java.util.List;

/**
 * 医院列表，选中的一行高亮。
 */
public class DepartmentAdapter extends SelectAdapter<HospitalBean> {

    public DepartmentAdapter(Context context, List<HospitalBean> list) {
        super(context, list);
    }

    @Override
    protected String getName(HospitalBean item) {
        return item.getName();
    }
}
