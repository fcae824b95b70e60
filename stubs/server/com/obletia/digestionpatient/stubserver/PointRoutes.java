/*
 * Part of the stand-in patient API server: a patient's points (胃豆), worked out from what the
 * patient did: the daily sign-ins (LoginRoutes) and the days with a collected article
 * (KnowledgeRoutes).
 */
package com.obletia.digestionpatient.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.obletia.digestionpatient.stubserver.PatientServer.fail;
import static com.obletia.digestionpatient.stubserver.PatientServer.ok;

public class PointRoutes {

    /** Points for the first article collected on a day. */
    public static final int COLLECT_POINTS = 2;
    /** Points, once, for the first article ever collected. */
    public static final int FIRST_COLLECT_POINTS = 10;

    static void register(PatientServer server) {
        server.route("GET", "point/patient/{patientAppId}", r -> {
            Map<String, Object> patient = server.patients.get(r.path("patientAppId"));
            if (patient == null) {
                return fail("患者不存在");
            }
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            List<String> signIns = LoginRoutes.signInDays(patient);
            List<String> collects = KnowledgeRoutes.collectDays(patient);
            List<Map<String, Object>> records = new ArrayList<>();
            for (String day : signIns) {
                records.add(item("每日签到", LoginRoutes.SIGN_IN_POINTS, "createTime", day));
            }
            for (String day : collects) {
                records.add(item("收藏文章", COLLECT_POINTS, "createTime", day));
            }
            if (!collects.isEmpty()) {
                records.add(item("首次收藏文章", FIRST_COLLECT_POINTS, "createTime", collects.get(0)));
            }
            records.sort((a, b) -> ((String) b.get("createTime")).compareTo((String) a.get("createTime")));
            int total = 0;
            for (Map<String, Object> record : records) {
                total += Integer.parseInt((String) record.get("point"));
            }
            List<Map<String, Object>> daily = new ArrayList<>();
            daily.add(item("每日签到", LoginRoutes.SIGN_IN_POINTS, "isDone", signIns.contains(today) ? "1" : "0"));
            daily.add(item("收藏文章", COLLECT_POINTS, "isDone", collects.contains(today) ? "1" : "0"));
            List<Map<String, Object>> other = new ArrayList<>();
            other.add(item("首次收藏文章", FIRST_COLLECT_POINTS, "isDone", collects.isEmpty() ? "0" : "1"));
            Map<String, Object> coins = new LinkedHashMap<>();
            coins.put("totalPoint", String.valueOf(total));
            coins.put("dailyTask", daily);
            coins.put("otherTask", other);
            coins.put("records", records);
            return ok(coins);
        });
    }

    /** A task or record: its name, its points and one more field (isDone or createTime). */
    private static Map<String, Object> item(String taskName, int point, String key, String value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("taskName", taskName);
        m.put("point", String.valueOf(point));
        m.put(key, value);
        return m;
    }
}
