/*
 * Read-only id and name, both strings, with no setters or constructor.
 */
package com.obletia.digestionpatient.bean;

/**
 * 医院列表接口 hospital/list 返回的医院信息。
 */
public class HospitalBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
