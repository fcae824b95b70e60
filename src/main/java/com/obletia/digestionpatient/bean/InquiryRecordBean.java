/*
 * One row type shared by several record lists, so only some fields apply to each kind of record
 * and the rest stay null. Identity, type and status fields have setters so a row can be built or
 * changed locally. Patient name, date, identifier, report link, medicine, check time and status
 * name are read-only.
 */
package com.obletia.digestionpatient.bean;

/**
 * 问诊/会诊/检查/就诊/住院记录列表项，status 为数字字符串。
 */
public class InquiryRecordBean {

    private String gastroscopyId;
    /**
     * Deposit is a string, so amounts need parsing before any calculation.
     */
    private String deposit;
    private String typeName;
    private String patientUserId;
    private String type;
    /**
     * Numeric code kept as text, so comparisons must match the exact string; "01" and "1" are
     * different values.
     */
    private String status;
    /**
     * Has no setter, so a local change to status does not update the displayed status name.
     */
    private String statusName;
    private String patientName;
    private String date;
    private String identifier;
    private String gasReportUrlStr;
    private String medicine;
    private String orderCheckTime;

    public String getGastroscopyId() {
        return gastroscopyId;
    }

    public void setGastroscopyId(String gastroscopyId) {
        this.gastroscopyId = gastroscopyId;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPatientName() {
        return patientName;
    }

    public String getDate() {
        return date;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getGasReportUrlStr() {
        return gasReportUrlStr;
    }

    public String getMedicine() {
        return medicine;
    }

    public String getOrderCheckTime() {
        return orderCheckTime;
    }

    public String getStatusName() {
        return statusName;
    }
}
