/*
 * Single public field that is read and written directly, with no accessors.
 */
package com.obletia.digestionpatient.bean;

/**
 * 文章收藏状态，isCollected 为 "1" 表示已收藏，"0" 表示未收藏。
 */
public class CollectedStatusBean {

    public String isCollected;
}
