package com.obletia.digestionpatient.bean;

/**
 * 医生排班接口 doctor/schedule 返回的列表项结构。
 */
public class DoctorScheduleBean { }
