/*
 * One consultation record row. It nests the doctor's name and avatar and carries visit place,
 * hospital, description, date range, price and status, all as strings.
 */
package com.obletia.digestionpatient.bean;

/**
 * 名医会诊记录（grouprecord/page/forpatient）列表项，groupStatus 为 "20" 时可进入详情。
 */
public class FamousDoctorDetailBean {

    /**
     * Null when the response has no famousDoctor object, since it is never initialised here.
     */
    private FamousDoctorBean famousDoctor;
    private String visitPlace;
    private String visitHospital;
    private String doctorDesc;
    /**
     * Start and end of the visit period are separate raw strings. No format or ordering between
     * them is checked here.
     */
    private String visitDateFrom;
    private String visitDateTo;
    /**
     * Price stays a string and must be parsed before any arithmetic.
     */
    private String unitPrice;
    private String groupStatus;

    public FamousDoctorBean getFamousDoctor() {
        return famousDoctor;
    }

    public String getVisitPlace() {
        return visitPlace;
    }

    public String getVisitHospital() {
        return visitHospital;
    }

    public String getDoctorDesc() {
        return doctorDesc;
    }

    public String getVisitDateFrom() {
        return visitDateFrom;
    }

    public String getVisitDateTo() {
        return visitDateTo;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    /**
     * 名医信息。
     */
    public static class FamousDoctorBean {

        private String name;
        private String avatar;

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
