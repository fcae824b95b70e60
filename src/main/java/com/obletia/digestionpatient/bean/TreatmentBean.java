package com.obletia.digestionpatient.bean;

/**
 * 就诊记录详情接口 treatment/detail 返回的 data 结构。
 */
public class TreatmentBean { }
