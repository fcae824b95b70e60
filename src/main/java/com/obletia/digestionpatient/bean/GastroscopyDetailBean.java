/*
 * Booking detail passed whole between screens, so it and both nested types implement Serializable.
 * A nested field that was not serializable would make writing it into a Bundle fail. Most fields
 * are read-only, but type, orderCheckTime, gasReportUrlStr and patientInfo have setters, so those
 * can be changed after parsing. Report data comes two ways: a list of strings in report and a
 * single string in gasReportUrlStr.
 */
package com.obletia.digestionpatient.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 胃肠镜/胶囊内镜预约详情（也用于住院详情），作为 "bean" 放入 Bundle 传递。
 */
public class GastroscopyDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private String statusName;
    private String type;
    private String date;
    private String orderCheckTime;
    private String deposit;
    private String rejectReason;
    /**
     * Null or empty when there is no report; nothing here defaults it to an empty list.
     */
    private List<String> report;
    private String gasReportUrlStr;
    private String medicineName;
    /**
     * Kept as an unparsed string. Readers turn it into BiBowelPreparationBean themselves, and a
     * null or malformed value must be handled there.
     */
    private String biBowelGson;
    private HospitalInfoBean hospitalInfo;
    /**
     * Replaceable as a whole through setPatientInfo, and only its name can be changed in place.
     */
    private PatientInfoBean patientInfo;

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDate() {
        return date;
    }

    public String getOrderCheckTime() {
        return orderCheckTime;
    }

    public void setOrderCheckTime(String orderCheckTime) {
        this.orderCheckTime = orderCheckTime;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getRejectReason() {
        return rejectReason;
    }

    public List<String> getReport() {
        return report;
    }

    public String getGasReportUrlStr() {
        return gasReportUrlStr;
    }

    public void setGasReportUrlStr(String gasReportUrlStr) {
        this.gasReportUrlStr = gasReportUrlStr;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public String getBiBowelGson() {
        return biBowelGson;
    }

    public HospitalInfoBean getHospitalInfo() {
        return hospitalInfo;
    }

    public PatientInfoBean getPatientInfo() {
        return patientInfo;
    }

    public void setPatientInfo(PatientInfoBean patientInfo) {
        this.patientInfo = patientInfo;
    }

    /**
     * 检查医院与科室。
     */
    public static class HospitalInfoBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String hospitalName;
        private String officeName;

        public String getHospitalName() {
            return hospitalName;
        }

        public String getOfficeName() {
            return officeName;
        }
    }

    /**
     * 检查患者信息，sex 为 "1" 表示男。
     */
    public static class PatientInfoBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String name;
        private String sex;
        private String age;
        private String idcardNo;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public String getAge() {
            return age;
        }

        public String getIdcardNo() {
            return idcardNo;
        }
    }
}
