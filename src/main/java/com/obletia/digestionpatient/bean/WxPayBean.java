package com.obletia.digestionpatient.bean;

/**
 * 微信支付接口（grouprecord/pay/wxpay、gastroscopy/pay/wxpay、reward/wxpay、treatment/pay/wxpay）返回的 data 结构。
 */
public class WxPayBean { }
