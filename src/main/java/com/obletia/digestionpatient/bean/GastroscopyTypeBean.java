package com.obletia.digestionpatient.bean;

/**
 * 检查类型接口 gastroscopy/types 返回的列表项结构。
 */
public class GastroscopyTypeBean { }
