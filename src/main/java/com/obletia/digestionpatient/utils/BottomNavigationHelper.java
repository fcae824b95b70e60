/*
 * Configures a BottomNavigationView so every item always shows its label and items do not slide
 * sideways when selected.
 */
package com.obletia.digestionpatient.utils;

import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;

/**
 * 底部导航栏
 */
public class BottomNavigationHelper {

    /** 关闭切换时的位移动画：每一项都显示文字，选中时不移动 */
    public static void disableShiftMode(BottomNavigationView view) {
        view.setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        view.setItemHorizontalTranslationEnabled(false);
    }
}
