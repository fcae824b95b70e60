package com.obletia.digestionpatient.bean;

/**
 * 提交问诊接口 commu 返回的 data 结构。
 */
public class PayBean { }
