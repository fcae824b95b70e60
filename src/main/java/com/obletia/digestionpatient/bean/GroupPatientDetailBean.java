package com.obletia.digestionpatient.bean;

/**
 * 分组会诊患者详情接口 grouprecord/patient 返回的列表项结构。
 */
public class GroupPatientDetailBean { }
