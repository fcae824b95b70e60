/*
 * Read-only department profile, Serializable so it can be passed between screens.
 */
package com.obletia.digestionpatient.bean;

import java.io.Serializable;

/**
 * 科室列表接口 hospital/office/list 返回的科室信息。
 */
public class OfficeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String hospitalName;
    private String hospitalPhoto;
    private String officeName;
    private String workTime;
    private String desc;
    /**
     * An Integer, unlike the other String fields. It is null when absent, and unboxing it to int
     * would then throw NullPointerException.
     */
    private Integer bookNum;
    private String location;

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalPhoto() {
        return hospitalPhoto;
    }

    public String getOfficeName() {
        return officeName;
    }

    public String getWorkTime() {
        return workTime;
    }

    public String getDesc() {
        return desc;
    }

    public Integer getBookNum() {
        return bookNum;
    }

    public String getLocation() {
        return location;
    }
}
