package com.obletia.digestionpatient.bean;

/**
 * 提交就诊时间接口 treatment/time 返回的 data 结构。
 */
public class TestBean { }
