/*
 * Part of the stand-in patient API server: the patients' gastroscopy/colonoscopy checks, kept in
 * memory, with their list, detail, report link, treatment id, comment and the latest reservation.
 */
package com.obletia.digestionpatient.stubserver;

import static com.obletia.digestionpatient.stubserver.PatientServer.fail;
import static com.obletia.digestionpatient.stubserver.PatientServer.ok;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.MockResponse;

public class GastroRoutes {

    private static final int PAGE_SIZE = 20;
    /** The name of each status as the server reports it. */
    private static final Map<String, String> STATUS_NAMES = new HashMap<>();

    static {
        String[] names = {"0", "已取消", "1", "待支付", "11", "待支付", "2", "待审核", "22", "待审核",
                "3", "待检查", "6", "待检查", "4", "已完成", "5", "已评价", "7", "报告已出", "9", "已完成",
                "21", "已驳回", "23", "已爽约", "31", "未到检"};
        for (int i = 0; i < names.length; i += 2) {
            STATUS_NAMES.put(names[i], names[i + 1]);
        }
    }

    /** gastroscopyId -> check (field name -> value), in the order they were booked. */
    public final Map<String, Map<String, Object>> checks = new LinkedHashMap<>();
    private final PatientServer server;
    private int nextId = 1;

    private GastroRoutes(PatientServer server) {
        this.server = server;
    }

    static GastroRoutes register(PatientServer server) {
        GastroRoutes g = new GastroRoutes(server);
        server.route("GET", "gastroscopy/list", g::list);
        server.route("GET", "gastroscopy/detail", g::detail);
        server.route("GET", "gastroscopy/getRecordUrlById", g::recordUrl);
        server.route("GET", "gastroscopy/getTreatmentId", g::treatmentId);
        server.route("GET", "reservation/latest", g::latest);
        server.route("POST", "gastroscopy/comment", g::comment);
        return g;
    }

    /**
     * Books a check of the patient in the given status; type is the check's name ("无痛胃镜",
     * "肠镜"). The other fields (date, deposit, report, reportPage, identifier, medicineName,
     * biBowelGson, rejectReason, archived, treatmentId, ...) can be put on the returned map.
     */
    public synchronized Map<String, Object> add(String patientAppId, String status, String type) {
        Map<String, Object> patient = server.patients.get(patientAppId);
        Map<String, Object> c = new LinkedHashMap<>();
        String id = "G" + nextId++;
        c.put("gastroscopyId", id);
        c.put("patientAppId", patientAppId);
        c.put("status", status);
        c.put("type", type);
        c.put("typeName", type);
        c.put("patientName", patient == null ? null : patient.get("name"));
        c.put("sex", patient == null ? null : patient.get("sex"));
        c.put("age", patient == null ? null : patient.get("age"));
        c.put("date", "2024-05-20");
        c.put("orderCheckTime", "2024-05-20 09:00");
        c.put("deposit", "100");
        c.put("hospitalName", "市第一人民医院");
        c.put("officeName", "消化内镜中心");
        c.put("identifier", "普通预约");
        c.put("report", new ArrayList<String>());
        checks.put(id, c);
        return c;
    }

    private synchronized MockResponse list(Request r) {
        int page = Integer.parseInt(r.param("pageNo") == null ? "1" : r.param("pageNo"));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> c : checks.values()) {
            if (c.get("patientAppId").equals(r.param("patientAppId"))) {
                mine.add(record(c));
            }
        }
        Collections.reverse(mine);
        int from = Math.min((page - 1) * PAGE_SIZE, mine.size());
        return ok(mine.subList(from, Math.min(from + PAGE_SIZE, mine.size())));
    }

    /** The check as a list item (InquiryRecordBean). */
    private static Map<String, Object> record(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"gastroscopyId", "deposit", "typeName", "type", "status",
                "patientName", "date", "identifier", "orderCheckTime"}) {
            m.put(key, c.get(key));
        }
        m.put("patientUserId", c.get("patientAppId"));
        m.put("statusName", STATUS_NAMES.get(c.get("status")));
        m.put("gasReportUrlStr", c.get("reportPage"));
        m.put("medicine", c.get("medicineName"));
        return m;
    }

    private synchronized MockResponse detail(Request r) {
        Map<String, Object> c = checks.get(r.param("gastroscopyId"));
        if (c == null) {
            return fail("预约记录不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        for (String key : new String[]{"status", "type", "date", "orderCheckTime", "deposit",
                "rejectReason", "report", "medicineName", "biBowelGson"}) {
            m.put(key, c.get(key));
        }
        m.put("statusName", STATUS_NAMES.get(c.get("status")));
        m.put("gasReportUrlStr", c.get("reportPage"));
        Map<String, Object> hospital = new LinkedHashMap<>();
        hospital.put("hospitalName", c.get("hospitalName"));
        hospital.put("officeName", c.get("officeName"));
        m.put("hospitalInfo", hospital);
        Map<String, Object> patient = new LinkedHashMap<>();
        patient.put("name", c.get("patientName"));
        patient.put("sex", c.get("sex"));
        patient.put("age", c.get("age"));
        m.put("patientInfo", patient);
        return ok(m);
    }

    /** Plain text: the report page's link when there is one, else "已归档" for an archived check, else empty. */
    private synchronized MockResponse recordUrl(Request r) {
        Map<String, Object> c = checks.get(r.param("gastroscopyRecordId"));
        String body = "";
        if (c != null && c.get("reportPage") != null) {
            body = (String) c.get("reportPage");
        } else if (c != null && Boolean.TRUE.equals(c.get("archived"))) {
            body = "已归档";
        }
        return new MockResponse().setHeader("Content-Type", "text/plain;charset=UTF-8").setBody(body);
    }

    private synchronized MockResponse treatmentId(Request r) {
        Map<String, Object> c = checks.get(r.param("id"));
        if (c == null) {
            return fail("预约记录不存在");
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("treatmentId", c.get("treatmentId") == null ? "" : c.get("treatmentId"));
        return ok(m);
    }

    /** The patient's check booked last, as LatestBean; data is null when there is none. */
    private synchronized MockResponse latest(Request r) {
        Map<String, Object> last = null;
        for (Map<String, Object> c : checks.values()) {
            if (c.get("patientAppId").equals(r.param("patientAppId"))) {
                last = c;
            }
        }
        if (last == null) {
            return ok(null);
        }
        Map<String, Object> m = record(last);
        m.put("id", last.get("gastroscopyId"));
        return ok(m);
    }

    /** Keeps the comment of a check whose report is out; the check becomes "commented" (5). */
    private synchronized MockResponse comment(Request r) {
        Map<String, Object> c = checks.get(r.param("gastroscopyId"));
        String content = r.param("content");
        if (c == null) {
            return fail("预约记录不存在");
        }
        if (!"4".equals(c.get("status"))) {
            return fail("该检查当前不能评价");
        }
        if (content == null || content.trim().isEmpty()) {
            return fail("请填写评价内容");
        }
        c.put("comment", content);
        c.put("status", "5");
        return ok(null);
    }
}
