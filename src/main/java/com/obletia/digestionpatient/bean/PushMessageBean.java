package com.obletia.digestionpatient.bean;

/**
 * 推送消息列表接口 pussMessage/pushList 返回的列表项结构。
 */
public class PushMessageBean { }
