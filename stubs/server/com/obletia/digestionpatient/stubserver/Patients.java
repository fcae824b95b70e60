/*
 * Part of the stand-in patient API server: the patients it knows, kept in memory, and the SMS
 * codes it "sent" (readable by the test that plays the phone).
 */
package com.obletia.digestionpatient.stubserver;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Patients {

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** patientAppId -> record (field name -> value, as the app reads them). */
    public final Map<String, Map<String, Object>> records = new LinkedHashMap<>();
    private int nextId = 1000;

    /** Makes a new 4-digit code for the mobile and keeps it; the earlier one no longer works. */
    public synchronized String sendCode(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        return code;
    }

    /** The code last sent to this mobile, as the phone would show it; null if none. */
    public synchronized String smsCode(String mobile) {
        return smsCodes.get(mobile);
    }

    /** True when the code is the one last sent to the mobile; a used code is spent. */
    public synchronized boolean checkCode(String mobile, String code) {
        boolean ok = code != null && code.equals(smsCodes.get(mobile));
        if (ok) {
            smsCodes.remove(mobile);
        }
        return ok;
    }

    public synchronized Map<String, Object> byMobile(String mobile) {
        for (Map<String, Object> p : records.values()) {
            if (mobile.equals(p.get("mobile"))) {
                return p;
            }
        }
        return null;
    }

    /** Creates a patient with only a mobile; its profile is not filled yet. */
    public synchronized Map<String, Object> create(String mobile) {
        Map<String, Object> p = new LinkedHashMap<>();
        String id = String.valueOf(nextId++);
        p.put("id", id);
        p.put("mobile", mobile);
        records.put(id, p);
        return p;
    }

    public synchronized Map<String, Object> get(String patientAppId) {
        return records.get(patientAppId);
    }
}
