/*
 * Lists top-level disease categories by name. Because the constructor selects row 0,
 * getSelectedPosition returns 0 even before any tap.
 */
package com.obletia.digestionpatient.ui.adapter;

import android.content.Context;

import com.obletia.digestionpatient.bean.DiseaseBean;

import java.util.List;

/**
 * 疾病分类列表，选中的一行高亮。
 */
public class DiseaseAdapter extends SelectAdapter<DiseaseBean> {

    public DiseaseAdapter(Context context, List<DiseaseBean> list) {
        super(context, list);
        // 右边点选时按左边选中的一项取子疾病，开始时为第一项
        setSelectedPosition(0);
    }

    @Override
    protected String getName(DiseaseBean item) {
        return item.getName();
    }
}
