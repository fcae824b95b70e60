/*
 * Lists plain sub-disease name strings, each shown as is. No row is highlighted until
 * setSelectedPosition is called.
 */
package com.obletia.digestionpatient.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * 子疾病名称列表，选中的一行高亮。
 */
public class SubDiseaseAdapter extends SelectAdapter<String> {

    public SubDiseaseAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected String getName(String item) {
        return item;
    }
}
