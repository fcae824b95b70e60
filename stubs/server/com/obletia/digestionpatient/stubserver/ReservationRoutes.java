/*
 * Part of the stand-in patient API server: the reservation catalogue (hospitals of some cities,
 * their offices, doctors, diseases and famous-doctor consultations), kept in memory, and the list
 * endpoints of the reservation inquiry screen, which filter, sort and page it by what is sent.
 */
package com.obletia.digestionpatient.stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ReservationRoutes {

    /** Rows per page of every paged list. */
    public static final int PAGE_SIZE = 10;

    /** Hospitals: id, name, province id, city id, location ("lon,lat"; one not complete, one empty). */
    private static final String[][] HOSPITALS = {
            {"h1", "上海市第一人民医院", "310000", "310100", "121.4737,31.2304"},
            {"h2", "复旦大学附属中山医院", "310000", "310100", "121.4540,31.1970"},
            {"h3", "浙江大学医学院附属第一医院", "330000", "330100", "120.1790,30.2560"},
            {"h4", "杭州市第一人民医院", "330000", "330100", "120.1680,30.2500"},
            {"h5", "宁波市第一医院", "330000", "330200", "121.5440"},
            {"h6", "南京鼓楼医院", "320000", "320100", ""},
            {"h7", "北京协和医院", "110000", "110100", "116.4170,39.9120"},
            {"h8", "四川大学华西医院", "510000", "510100", "104.0640,30.6420"},
    };
    /** Offices of every hospital and the consult types they take (1 门诊, 2 胃肠镜). */
    private static final String[][] OFFICES = {{"消化内科", "1,2"}, {"内镜中心", "2"}, {"普外科", "1"}};
    private static final String[] SURNAMES = {"王", "李", "张", "刘", "陈", "杨", "赵", "黄", "周", "吴", "徐", "孙"};
    private static final String[] GIVEN = {"建国", "丽华", "志强", "晓明", "海燕", "文博", "秀英", "立新"};
    private static final String[] TITLES = {"主任医师", "副主任医师", "主治医师"};
    /** Disease groups and their sub-items; the last group has none. */
    private static final String[][] DISEASES = {
            {"胃病", "胃炎", "胃溃疡", "胃息肉"},
            {"肠病", "肠炎", "肠息肉", "便秘"},
            {"肝胆病", "脂肪肝", "胆囊炎"},
            {"消化道肿瘤"},
    };

    final List<Map<String, Object>> hospitals = new ArrayList<>();
    final List<Map<String, Object>> offices = new ArrayList<>();
    final List<Map<String, Object>> doctors = new ArrayList<>();
    final List<Map<String, Object>> famousRecords = new ArrayList<>();
    final List<Map<String, Object>> diseases = new ArrayList<>();

    static void register(PatientServer server) {
        ReservationRoutes r = new ReservationRoutes();
        server.route("GET", "disease/all", q -> PatientServer.ok(r.diseases));
        server.route("GET", "hospital/list", q -> PatientServer.ok(r.hospitalList(q)));
        server.route("GET", "hospital/office/all", q -> PatientServer.ok(r.officeNames(q.param("hospitalId"))));
        server.route("GET", "doctor/list", q -> PatientServer.ok(r.doctorList(q)));
        server.route("GET", "hospital/office/list", q -> PatientServer.ok(r.officeList(q)));
        server.route("GET", "grouprecord/page/forpatient", q -> PatientServer.ok(r.famousList(q)));
    }

    ReservationRoutes() {
        List<String> subNames = new ArrayList<>();
        for (int g = 0; g < DISEASES.length; g++) {
            List<Map<String, Object>> subs = new ArrayList<>();
            for (int s = 1; s < DISEASES[g].length; s++) {
                subs.add(record("id", "d" + g + "-" + s, "name", DISEASES[g][s]));
                subNames.add(DISEASES[g][s]);
            }
            Map<String, Object> group = record("id", "d" + g, "name", DISEASES[g][0]);
            group.put("subList", subs);
            diseases.add(group);
        }
        int n = 0;
        for (int h = 0; h < HOSPITALS.length; h++) {
            String[] hs = HOSPITALS[h];
            hospitals.add(record("id", hs[0], "name", hs[1], "provinceId", hs[2], "cityId", hs[3]));
            for (int o = 0; o < OFFICES.length; o++) {
                String officeId = hs[0] + "-o" + o;
                offices.add(record("id", officeId, "hospitalId", hs[0], "provinceId", hs[2], "cityId", hs[3],
                        "hospitalName", hs[1], "hospitalPhoto", "", "officeName", OFFICES[o][0],
                        "workTime", "08:00-17:00", "desc", hs[1] + OFFICES[o][0], "bookNum", (h * 7 + o * 5) % 20 + 3,
                        "location", hs[4], "types", Arrays.asList(OFFICES[o][1].split(","))));
                for (int d = 0; d < 2; d++, n++) {
                    int visits = n * 37 % 200 + 10;
                    List<String> treats = new ArrayList<>(Arrays.asList(subNames.get(n % subNames.size()),
                            subNames.get((n + 3) % subNames.size())));
                    if (n % 5 == 0) {
                        treats.add(DISEASES[3][0]);
                    }
                    doctors.add(record("id", "doc" + n, "hospitalId", hs[0], "officeId", officeId,
                            "provinceId", hs[2], "cityId", hs[3],
                            "name", SURNAMES[n % SURNAMES.length] + GIVEN[n % GIVEN.length],
                            "avatar", "", "title", TITLES[n % TITLES.length], "hospital", hs[1],
                            "office", OFFICES[o][0], "visitTimeDesc", "周" + "一二三四五".charAt(n % 5) + "上午",
                            "desc", String.join("、", treats), "reservationNum", String.valueOf(visits),
                            "commuPrice", n % 4 == 0 ? "" : String.valueOf(50 + n % 3 * 30),
                            "score", String.format(Locale.US, "%.1f", 3 + visits / 105.0), "diseases", treats));
                }
            }
            if (h < 6) {
                List<String> treats = Arrays.asList(subNames.get(h), DISEASES[3][0]);
                Map<String, Object> doctor = record("name", SURNAMES[h] + "教授", "avatar", "");
                Map<String, Object> rec = record("id", "g" + h, "provinceId", hs[2], "cityId", hs[3],
                        "visitPlace", "专家门诊" + (h + 1) + "楼", "visitHospital", hs[1],
                        "doctorDesc", String.join("、", treats), "visitDateFrom", "2024-06-0" + (h + 1),
                        "visitDateTo", "2024-06-1" + (h + 1), "unitPrice", String.valueOf(300 + h * 50),
                        "groupStatus", h % 3 == 2 ? "10" : "20", "diseases", treats);
                rec.put("famousDoctor", doctor);
                famousRecords.add(rec);
            }
        }
    }

    private List<Map<String, Object>> hospitalList(Request q) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> h : hospitals) {
            if (inRegion(h, q.param("province"), q.param("city"))) {
                list.add(record("id", h.get("id"), "name", h.get("name")));
            }
        }
        return list;
    }

    private List<Map<String, Object>> officeNames(String hospitalId) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : offices) {
            if (o.get("hospitalId").equals(hospitalId)) {
                list.add(record("id", o.get("id"), "name", o.get("officeName")));
            }
        }
        return list;
    }

    private List<Map<String, Object>> doctorList(Request q) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> d : doctors) {
            if (inRegion(d, q.param("province"), q.param("city")) && is(d, "hospitalId", q.param("hospitalId"))
                    && is(d, "officeId", q.param("officeId")) && has(d, q.param("disease"))
                    && mentions(q.param("keywords"), d.get("name"), d.get("hospital"))) {
                list.add(d);
            }
        }
        return page(sort(list, "reservationNum", q.param("order")), q);
    }

    private List<Map<String, Object>> officeList(Request q) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : offices) {
            if (inRegion(o, q.param("province"), q.param("city")) && is(o, "hospitalId", q.param("hospitalId"))
                    && is(o, "id", q.param("officeId")) && ((List<?>) o.get("types")).contains(q.param("type"))
                    && mentions(q.param("keywords"), o.get("hospitalName"), o.get("officeName"))) {
                list.add(o);
            }
        }
        return page(sort(list, "bookNum", q.param("order")), q);
    }

    private List<Map<String, Object>> famousList(Request q) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : famousRecords) {
            Map<?, ?> doctor = (Map<?, ?>) r.get("famousDoctor");
            if (inRegion(r, q.param("provinceId"), q.param("cityId")) && has(r, q.param("diseases"))
                    && mentions(q.param("keywords"), doctor.get("name"), r.get("visitHospital"))) {
                list.add(r);
            }
        }
        return page(list, q);
    }

    /** An empty filter or the city "-1" (a province picked without a city) lets everything through. */
    private static boolean inRegion(Map<String, Object> row, String province, String city) {
        return is(row, "provinceId", province) && ("-1".equals(city) || is(row, "cityId", city));
    }

    private static boolean is(Map<String, Object> row, String key, String wanted) {
        return wanted == null || wanted.isEmpty() || wanted.equals(String.valueOf(row.get(key)));
    }

    private static boolean has(Map<String, Object> row, String disease) {
        return disease == null || disease.isEmpty() || ((List<?>) row.get("diseases")).contains(disease);
    }

    private static boolean mentions(String keywords, Object... fields) {
        if (keywords == null || keywords.trim().isEmpty()) {
            return true;
        }
        for (Object field : fields) {
            if (String.valueOf(field).contains(keywords.trim())) {
                return true;
            }
        }
        return false;
    }

    /** "desc" or "asc" by the numeric field; anything else keeps the catalogue order. */
    private static List<Map<String, Object>> sort(List<Map<String, Object>> list, String key, String order) {
        Comparator<Map<String, Object>> byKey = Comparator.comparingInt(m -> Integer.parseInt(String.valueOf(m.get(key))));
        if ("asc".equals(order)) {
            list.sort(byKey);
        } else if ("desc".equals(order)) {
            list.sort(byKey.reversed());
        }
        return list;
    }

    /** Page pageNo (from 1) of PAGE_SIZE rows; past the end an empty list. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> list, Request q) {
        int pageNo = q.param("pageNo") == null ? 1 : Integer.parseInt(q.param("pageNo"));
        int from = Math.min(list.size(), (pageNo - 1) * PAGE_SIZE);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + PAGE_SIZE)));
    }

    private static Map<String, Object> record(Object... keyValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }
}
