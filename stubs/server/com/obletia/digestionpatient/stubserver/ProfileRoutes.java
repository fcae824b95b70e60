/*
 * Part of the stand-in patient API server: reading profiles (their update is in LoginRoutes),
 * family members (kept among the patients, marked with the "ownerId" of the patient they belong
 * to), avatars, the change of mobile (checked against the SMS code) and the relation dictionary.
 */
package com.obletia.digestionpatient.stubserver;

import com.obletia.digestionpatient.net.RetrofitManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

public class ProfileRoutes {

    /** Profile fields an edit may set. */
    private static final String[] FIELDS = {"name", "sex", "birthday", "city", "idcardNo"};

    static void register(PatientServer server) {
        Patients patients = server.patients;
        Map<String, List<Map<String, String>>> dicts = new HashMap<>();
        List<Map<String, String>> relations = new ArrayList<>();
        String[] labels = {"父亲", "母亲", "配偶", "子女", "其他"};
        for (int i = 0; i < labels.length; i++) {
            Map<String, String> entry = new LinkedHashMap<>();
            entry.put("label", labels[i]);
            entry.put("value", String.valueOf(i + 1));
            relations.add(entry);
        }
        dicts.put("relation", relations);
        Map<String, byte[]> avatars = new HashMap<>();

        server.route("GET", "dict/{type}", r -> dicts.containsKey(r.path("type"))
                ? PatientServer.ok(dicts.get(r.path("type"))) : PatientServer.fail("字典不存在"));
        server.route("GET", "patient/profile/{patientAppId}", r -> {
            Map<String, Object> p = patients.get(r.path("patientAppId"));
            if (p == null) {
                return PatientServer.fail("患者不存在");
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("profile", withAge(p));
            return PatientServer.ok(info);
        });
        server.route("GET", "patient/familys", r -> PatientServer.ok(family(patients, r.param("patientAppId"))));
        server.route("GET", "patient/list", r -> {
            Map<String, Object> p = patients.get(r.param("patientAppId"));
            if (p == null) {
                return PatientServer.fail("患者不存在");
            }
            List<Map<String, Object>> all = family(patients, r.param("patientAppId"));
            all.add(0, withAge(p));
            return PatientServer.ok(all);
        });
        // without a familyId this creates a family member of the patient (AddPatientInfoActivity)
        server.route("POST", "patient/family/edit", r -> {
            Map<String, Object> m;
            if (r.param("familyId") == null) {
                if (patients.get(r.param("patientAppId")) == null) {
                    return PatientServer.fail("患者不存在");
                }
                m = patients.create("");
                m.put("ownerId", r.param("patientAppId"));
            } else {
                m = patients.get(r.param("familyId"));
                if (m == null || !String.valueOf(m.get("ownerId")).equals(r.param("patientAppId"))) {
                    return PatientServer.fail("亲情号不存在");
                }
            }
            copyFields(r, m);
            if (r.param("mobile") != null) {
                m.put("mobile", r.param("mobile"));
            }
            for (Map<String, String> relation : relations) {
                if (relation.get("value").equals(r.param("relation"))) {
                    m.put("relation", relation.get("value"));
                    m.put("relationName", relation.get("label"));
                }
            }
            return PatientServer.ok(null);
        });
        PatientServer.Handler upload = r -> {
            String id = r.param(r.path.equals("patient/avatar") ? "patientAppId" : "familyId");
            Map<String, Object> p = patients.get(id);
            if (p == null || r.parts.get("avatar") == null) {
                return PatientServer.fail("上传失败");
            }
            avatars.put(id, r.parts.get("avatar"));
            p.put("avatar", System.getProperty(RetrofitManager.BASE_URL_PROPERTY) + "avatar/" + id);
            return PatientServer.ok(p.get("avatar"));
        };
        server.route("POST", "patient/avatar", upload);
        server.route("POST", "patient/family/avatar", upload);
        server.route("GET", "avatar/{id}", r -> avatars.containsKey(r.path("id"))
                ? new MockResponse().setHeader("Content-Type", "application/octet-stream").setBody(new Buffer().write(avatars.get(r.path("id"))))
                : new MockResponse().setResponseCode(404));
        server.route("POST", "patient/changeMobile", r -> {
            Map<String, Object> p = patients.get(r.param("patientAppId"));
            String mobile = r.param("mobile");
            if (p == null) {
                return PatientServer.fail("患者不存在");
            }
            if (!patients.checkCode(mobile, r.param("captcha"))) {
                return PatientServer.fail("验证码错误");
            }
            Map<String, Object> holder = patients.byMobile(mobile);
            if (holder != null && holder != p && holder.get("ownerId") == null) {
                return PatientServer.fail("该手机号已被其他账号使用");
            }
            p.put("mobile", mobile);
            return PatientServer.ok(null);
        });
    }

    private static void copyFields(Request r, Map<String, Object> record) {
        for (String field : FIELDS) {
            if (r.param(field) != null) {
                record.put(field, r.param(field));
            }
        }
    }

    /** The family members of a patient, each with its age. */
    private static List<Map<String, Object>> family(Patients patients, String ownerId) {
        List<Map<String, Object>> list = new ArrayList<>();
        synchronized (patients) {
            for (Map<String, Object> p : patients.records.values()) {
                if (ownerId != null && ownerId.equals(p.get("ownerId"))) {
                    list.add(withAge(p));
                }
            }
        }
        return list;
    }

    /**
     * A copy of the record with "age" in whole years from its yyyy-MM-dd birthday or, without one,
     * from the birth date that an 18-digit id card number carries (digits 7 to 14, yyyyMMdd).
     */
    private static Map<String, Object> withAge(Map<String, Object> record) {
        Map<String, Object> copy = new LinkedHashMap<>(record);
        String birthday = String.valueOf(record.get("birthday"));
        String idcard = String.valueOf(record.get("idcardNo"));
        if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}") && idcard.matches("\\d{17}[\\dXx]")) {
            birthday = idcard.substring(6, 10) + "-" + idcard.substring(10, 12) + "-" + idcard.substring(12, 14);
        }
        if (birthday.matches("\\d{4}-\\d{2}-\\d{2}")) {
            String[] ymd = birthday.split("-");
            Calendar now = Calendar.getInstance();
            int age = now.get(Calendar.YEAR) - Integer.parseInt(ymd[0]);
            int monthDay = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
            if (monthDay < Integer.parseInt(ymd[1]) * 100 + Integer.parseInt(ymd[2])) {
                age--;
            }
            copy.put("age", String.valueOf(age));
        }
        return copy;
    }
}
