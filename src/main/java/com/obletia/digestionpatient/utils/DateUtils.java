/*
 * Formats a date as year-month-day with a fresh SimpleDateFormat per call, so threads never share
 * a formatter.
 */
package com.obletia.digestionpatient.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /** yyyy-MM-dd */
    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
