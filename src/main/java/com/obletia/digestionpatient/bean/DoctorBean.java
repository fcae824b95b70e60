/*
 * Read-only doctor profile used for list rows. It is Serializable so a whole entry can be passed
 * between screens through an Intent or Bundle.
 */
package com.obletia.digestionpatient.bean;

import java.io.Serializable;

/**
 * 医生列表项（医生列表、关注列表、就诊过的医生列表）。
 */
public class DoctorBean implements Serializable {

    /**
     * Fixed at 1 so serialized instances stay compatible as long as the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private String avatar;
    private String title;
    private String hospital;
    private String office;
    private String visitTimeDesc;
    private String desc;
    /**
     * Booking count, consultation price and score are all kept as strings. Any arithmetic or
     * sorting needs parsing first, and a null or blank value must be handled.
     */
    private String reservationNum;
    private String commuPrice;
    private String score;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getTitle() {
        return title;
    }

    public String getHospital() {
        return hospital;
    }

    public String getOffice() {
        return office;
    }

    public String getVisitTimeDesc() {
        return visitTimeDesc;
    }

    public String getDesc() {
        return desc;
    }

    public String getReservationNum() {
        return reservationNum;
    }

    public String getCommuPrice() {
        return commuPrice;
    }

    public String getScore() {
        return score;
    }
}
