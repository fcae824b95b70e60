/*
 * Read-only id and name pair. With no setters or constructor, only reflective parsing such as Gson
 * fills it.
 */
package com.obletia.digestionpatient.bean;

/**
 * 医院全部科室接口 hospital/office/all 返回的列表项结构。
 */
public class DepartmentBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
