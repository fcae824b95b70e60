/*
 * Only type is exposed, and only for reading through its getter.
 */
package com.obletia.digestionpatient.bean;

/**
 * 通用返回结构（版本信息、问诊数量、是否关注、提交基础信息等接口共用）。
 */
public class CommonBean {

    private String type;

    public String getType() {
        return type;
    }
}
