/*
 * Part of the stand-in patient API server: the knowledge articles and each patient's collected
 * articles, kept in memory, listed a page at a time.
 */
package com.obletia.digestionpatient.stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.obletia.digestionpatient.stubserver.PatientServer.fail;
import static com.obletia.digestionpatient.stubserver.PatientServer.ok;

public class KnowledgeRoutes {

    /** Rows in one page of knowledge/list and knowledge/collect/list. */
    public static final int PAGE_SIZE = 10;

    /** articleId -> article (the fields of KnowledgeListBean). */
    public final Map<String, Map<String, Object>> articles = new LinkedHashMap<>();
    /** patientAppId -> ids of the articles it collected, in the order collected. */
    public final Map<String, Set<String>> collections = new LinkedHashMap<>();

    KnowledgeRoutes() {
        String[][] catalogue = {
                {"胃镜检查前需要注意什么", "检查前一天晚餐清淡，检查当天空腹。", "检查须知"},
                {"幽门螺杆菌的防治", "分餐、使用公筷，阳性者遵医嘱规范治疗。", "胃病防治"},
                {"肠镜前的肠道准备", "按医嘱服用泻药，直到排出清水样便。", "检查须知"},
                {"慢性胃炎的饮食调理", "规律进食，少吃辛辣刺激和腌制食物。", "饮食健康"},
        };
        for (int i = 0; i < catalogue.length; i++) {
            Map<String, Object> a = new LinkedHashMap<>();
            String id = String.valueOf(i + 1);
            a.put("articleId", id);
            a.put("title", catalogue[i][0]);
            a.put("summary", catalogue[i][1]);
            a.put("typeName", catalogue[i][2]);
            a.put("pageView", String.valueOf(100 + i * 37));
            a.put("image", "");
            a.put("articleUrl", "http://127.0.0.1/knowledge/" + id + ".html");
            articles.put(id, a);
        }
    }

    static KnowledgeRoutes register(PatientServer server) {
        KnowledgeRoutes k = new KnowledgeRoutes();
        server.route("POST", "knowledge/collect", r -> {
            if (!k.articles.containsKey(r.param("articleId")) || server.patients.get(r.param("patientAppId")) == null) {
                return fail("文章或患者不存在");
            }
            k.collected(r.param("patientAppId")).add(r.param("articleId"));
            List<String> days = collectDays(server.patients.get(r.param("patientAppId")));
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (!days.contains(today)) {
                days.add(today);
            }
            return ok(null);
        });
        server.route("POST", "knowledge/cancelCollect", r -> {
            if (!k.collected(r.param("patientAppId")).remove(r.param("articleId"))) {
                return fail("未收藏该文章");
            }
            return ok(null);
        });
        server.route("GET", "knowledge/isCollected", r -> {
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("isCollected", k.collected(r.param("patientAppId")).contains(r.param("articleId")) ? "1" : "0");
            return ok(status);
        });
        server.route("GET", "knowledge/list", r -> ok(page(new ArrayList<>(k.articles.values()), r)));
        server.route("GET", "knowledge/collect/list", r -> {
            if (server.patients.get(r.param("patientAppId")) == null) {
                return fail("患者不存在");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : k.collected(r.param("patientAppId"))) {
                list.add(k.articles.get(id));
            }
            Collections.reverse(list); // the latest collected first
            return ok(page(list, r));
        });
        return k;
    }

    /** Page pageNo (from 1; 1 when not sent) of the list; empty past its end. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Request r) {
        int pageNo = r.param("pageNo") == null ? 1 : Integer.parseInt(r.param("pageNo"));
        int from = Math.min(list.size(), (pageNo - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    /** The days (yyyy-MM-dd) on which the patient collected an article. */
    @SuppressWarnings("unchecked")
    public static List<String> collectDays(Map<String, Object> patient) {
        return (List<String>) patient.computeIfAbsent("collectDays", d -> new ArrayList<String>());
    }

    public synchronized Set<String> collected(String patientAppId) {
        return collections.computeIfAbsent(patientAppId, id -> new LinkedHashSet<>());
    }
}
