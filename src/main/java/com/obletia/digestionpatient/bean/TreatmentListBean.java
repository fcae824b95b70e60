package com.obletia.digestionpatient.bean;

/**
 * 患者就诊列表接口 treatment/list 返回的列表项结构。
 */
public class TreatmentListBean { }
