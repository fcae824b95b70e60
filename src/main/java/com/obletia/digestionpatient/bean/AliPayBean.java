package com.obletia.digestionpatient.bean;

/**
 * 支付宝支付接口（grouprecord/pay/alipay、gastroscopy/pay/alipay、reward/alipay、treatment/pay/alipay）返回的 data 结构。
 */
public class AliPayBean { }
