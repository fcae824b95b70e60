package com.obletia.digestionpatient.bean;

/**
 * 病历列表接口 medicalRecord/list 返回的列表项结构。
 */
public class CaseRecordBean { }
