/*
 * Converts dp to pixels.
 */
package com.obletia.digestionpatient.utils;

import android.content.Context;

/**
 * 尺寸换算
 */
public class DensityUtil {

    /** dp 转 px（按屏幕密度，四舍五入） */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 and then truncating rounds the result: 10 dp at density 2.75 is 27.5, which
        // gives 28.
        return (int) (dpValue * scale + 0.5F);
    }
}
