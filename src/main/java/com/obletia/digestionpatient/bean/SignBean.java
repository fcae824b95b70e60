/*
 * Single public field with no accessors, read directly.
 */
package com.obletia.digestionpatient.bean;

/**
 * 每日签到接口 signin/patient/{patientAppId} 返回的数据，point 为本次获得的胃豆数（字符串）。
 */
public class SignBean {

    public String point;
}
