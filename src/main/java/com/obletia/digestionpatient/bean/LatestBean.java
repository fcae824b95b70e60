/*
 * Read-only summary of the latest reservation: id, deposit, type, type name, patient id, status
 * code and status name, all strings with no setters.
 */
package com.obletia.digestionpatient.bean;

/**
 * 最近预约接口 reservation/latest 返回的预约信息。
 */
public class LatestBean {

    private String id;
    /**
     * Deposit is a string and must be parsed before any arithmetic.
     */
    private String deposit;
    private String typeName;
    private String patientUserId;
    private String type;
    private String status;
    private String statusName;

    public String getId() {
        return id;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusName() {
        return statusName;
    }
}
