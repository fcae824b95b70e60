package com.obletia.digestionpatient.bean;

/**
 * 疾病描述接口 commu/description（提交与查询）返回的列表项结构。
 */
public class DiseaseDescBean { }
