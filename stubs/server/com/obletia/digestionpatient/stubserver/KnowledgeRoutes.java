/*
 * Part of the stand-in patient API server: the knowledge articles and each patient's collected
 * articles, kept in memory.
 */
package com.obletia.digestionpatient.stubserver;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import static com.obletia.digestionpatient.stubserver.PatientServer.fail;
import static com.obletia.digestionpatient.stubserver.PatientServer.ok;

public class KnowledgeRoutes {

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
        return k;
    }

    public synchronized Set<String> collected(String patientAppId) {
        return collections.computeIfAbsent(patientAppId, id -> new LinkedHashSet<>());
    }
}
