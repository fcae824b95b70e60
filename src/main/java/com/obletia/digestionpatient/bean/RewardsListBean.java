package com.obletia.digestionpatient.bean;

/**
 * 赏赐列表接口 patient/rewards 返回的列表项结构。
 */
public class RewardsListBean { }
