/*
 * Part of the stand-in patient API server: SMS codes, login, completing the own profile and the
 * daily sign-in, on the patients kept in Patients.
 */
package com.obletia.digestionpatient.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static com.obletia.digestionpatient.stubserver.PatientServer.fail;
import static com.obletia.digestionpatient.stubserver.PatientServer.ok;

public class LoginRoutes {

    /** Points given for the first sign-in of a day. */
    public static final int SIGN_IN_POINTS = 5;

    static void register(PatientServer server) {
        Patients patients = server.patients;
        server.route("POST", "sms/send", r -> {
            String mobile = r.param("mobile");
            if (mobile == null || !mobile.matches("1[3-9]\\d{9}")) {
                return fail("手机号格式不正确");
            }
            patients.sendCode(mobile);
            return ok(null);
        });
        server.route("POST", "patient/login", r -> {
            String mobile = r.param("mobile");
            if (!patients.checkCode(mobile, r.param("captcha"))) {
                return fail("验证码错误");
            }
            Map<String, Object> patient = patients.byMobile(mobile);
            if (patient == null) {
                patient = patients.create(mobile);
            }
            patient.put("token", UUID.randomUUID().toString());
            Map<String, Object> login = new LinkedHashMap<>();
            login.put("patientAppId", patient.get("id"));
            login.put("isFilled", filled(patient) ? "1" : "0");
            login.put("token", patient.get("token"));
            login.put("idcardNo", patient.get("idcardNo"));
            return ok(login);
        });
        server.route("POST", "patient/profile", r -> {
            Map<String, Object> patient = patients.get(r.param("patientAppId"));
            if (patient == null) {
                return fail("患者不存在");
            }
            for (String field : new String[]{"name", "sex", "idcardNo", "birthday", "city", "avatar"}) {
                if (r.param(field) != null) {
                    patient.put(field, r.param(field));
                }
            }
            return ok(null);
        });
        server.route("POST", "signin/patient/{patientAppId}", r -> {
            Map<String, Object> patient = patients.get(r.path("patientAppId"));
            if (patient == null) {
                return fail("患者不存在");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<String> days = signInDays(patient);
            Map<String, Object> sign = new LinkedHashMap<>();
            sign.put("point", days.contains(today) ? "0" : String.valueOf(SIGN_IN_POINTS));
            if (!days.contains(today)) {
                days.add(today);
            }
            return ok(sign);
        });
    }

    /** A profile is filled once it has a name and an id card number. */
    static boolean filled(Map<String, Object> patient) {
        return patient.get("name") != null && patient.get("idcardNo") != null;
    }

    /** The days (yyyy-MM-dd) on which the patient signed in. */
    @SuppressWarnings("unchecked")
    public static List<String> signInDays(Map<String, Object> patient) {
        return (List<String>) patient.computeIfAbsent("signInDays", k -> new ArrayList<String>());
    }
}
