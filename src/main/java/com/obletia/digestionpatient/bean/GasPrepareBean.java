package com.obletia.digestionpatient.bean;

/**
 * 检查准备信息接口 gasprepare/getPrepare 返回的 data 结构。
 */
public class GasPrepareBean { }
