/*
 * Accepts only an 11-digit mainland mobile number, and null gives false; for example, 13900139000
 * passes and 12345678901 fails.
 */
package com.obletia.digestionpatient.utils;

import java.util.regex.Pattern;

/**
 * 手机号校验
 */
public class PhoneUtils {

    /** 中国大陆手机号：1 开头，第二位 3-9，共 11 位数字 */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isMobileNumber(String number) {
        return number != null && MOBILE.matcher(number).matches();
    }
}
