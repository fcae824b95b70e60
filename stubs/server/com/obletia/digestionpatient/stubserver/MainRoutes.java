/*
 * Part of the stand-in patient API server: binding a patient to its push registration id, and the
 * app's version check against the newest version kept in memory.
 */
package com.obletia.digestionpatient.stubserver;

import java.util.LinkedHashMap;
import java.util.Map;

import static com.obletia.digestionpatient.stubserver.PatientServer.fail;
import static com.obletia.digestionpatient.stubserver.PatientServer.ok;

public class MainRoutes {

    /** The newest version code; older ones may update. Reset to the app's own (32) by each server. */
    public static volatile int newestVersion;
    /** The oldest version code still served; older ones must update. */
    public static volatile int oldestSupportedVersion;

    static void register(PatientServer server) {
        newestVersion = 32;
        oldestSupportedVersion = 1;
        server.route("POST", "patient/pushbind", r -> {
            Map<String, Object> patient = server.patients.get(r.param("patientAppId"));
            if (patient == null || r.param("registrationId") == null) {
                return fail("患者不存在");
            }
            patient.put("registrationId", r.param("registrationId"));
            return ok(null);
        });
        server.route("GET", "version/patient/{versionCode}", r -> {
            int code;
            try {
                code = Integer.parseInt(r.path("versionCode"));
            } catch (NumberFormatException e) {
                return fail("版本号不正确");
            }
            // type: "0" up to date, "1" a newer version may be installed, "2" this one must update
            Map<String, Object> version = new LinkedHashMap<>();
            version.put("type", code >= newestVersion ? "0" : code < oldestSupportedVersion ? "2" : "1");
            return ok(version);
        });
    }
}
