/*
 * Serializable type with no fields of its own, so an instance can go into a Bundle as is.
 */
package com.obletia.digestionpatient.bean;

import java.io.Serializable;

/**
 * 肠道准备信息，由检查详情中的 biBowelGson 字符串解析而来，作为 "preparationBean" 放入 Bundle 传递。
 */
public class BiBowelPreparationBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
