/*
 * Dictionary entry that doubles as a dialog menu item. The label and icon go to the superclass for
 * display, and value is kept here for submission.
 */
package com.obletia.digestionpatient.bean;

import com.flyco.dialog.entity.DialogMenuItem;

/**
 * 字典项（dict/{type}），label 为显示文字，value 为提交值；继承 DialogMenuItem 以便直接用于选择对话框。
 */
public class DictTypeBean extends DialogMenuItem {

    private String label;
    private String value;

    public DictTypeBean(String label, int resId, String value) {
        super(label, resId);
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
