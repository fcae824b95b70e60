/*
 * Read-only login result, Serializable so it can be passed to the next screen, as
 * AddPatientInfoActivity receives it under LOGIN_BEAN.
 */
package com.obletia.digestionpatient.bean;

import java.io.Serializable;

/**
 * 登录/验证患者接口返回的用户信息，isFilled 为 "1" 表示资料已完善。
 */
public class LoginBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String patientAppId;
    private String isFilled;
    /**
     * Saved as patientToken once the profile is completed.
     */
    private String token;
    private String idcardNo;

    public String getPatientAppId() {
        return patientAppId;
    }

    public String getIsFilled() {
        return isFilled;
    }

    public String getToken() {
        return token;
    }

    public String getIdcardNo() {
        return idcardNo;
    }
}
