/*
 * Stand-in for the patient API server (it cannot be had here): an in-process HTTP server on
 * 127.0.0.1 (okhttp's MockWebServer with a dispatcher of our own) that keeps its state in memory
 * and really does what each endpoint the app calls says. Answers have the BaseBean shape:
 * code "200" on success, msg, data. start() points the app at it through the Java system
 * property that RetrofitManager reads.
 */
package com.obletia.digestionpatient.stubserver;

import com.google.gson.Gson;
import com.obletia.digestionpatient.net.RetrofitManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class PatientServer {

    /** One endpoint: gets the request, returns the answer (see ok/fail). */
    public interface Handler {
        MockResponse handle(Request request);
    }

    private static final Gson GSON = new Gson();
    private final MockWebServer server = new MockWebServer();
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    /** Every request received, in order, for a test to look at. */
    public final List<Request> requests = new ArrayList<>();
    /** The patients, their SMS codes and profiles. */
    public final Patients patients = new Patients();
    /** Crash reports received by sysAppCrash/addException, as the JSON strings the app sent. */
    public final List<String> crashReports = new ArrayList<>();
    /** The knowledge articles and the patients' collections. */
    public final KnowledgeRoutes knowledge;
    /** The patients' gastroscopy/colonoscopy checks. */
    public final GastroRoutes gastro;

    private PatientServer() {
        route("POST", "sysAppCrash/addException", r -> {
            crashReports.add(r.param("sysAppCrashGson"));
            return ok(null);
        });
        LoginRoutes.register(this);
        knowledge = KnowledgeRoutes.register(this);
        PointRoutes.register(this);
        gastro = GastroRoutes.register(this);
        ReservationRoutes.register(this);
        MainRoutes.register(this);
        ProfileRoutes.register(this);
    }

    /** Starts a server on a free port of 127.0.0.1 and points the app at it. */
    public static PatientServer start() throws IOException {
        PatientServer s = new PatientServer();
        s.server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return s.dispatch(request);
            }
        });
        s.server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty(RetrofitManager.BASE_URL_PROPERTY, s.server.url("/api/").toString());
        return s;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Registers an endpoint; path segments written {name} match any value (Request.path(name)). */
    public void route(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    private synchronized MockResponse dispatch(RecordedRequest recorded) {
        String full = recorded.getPath();
        String path = full.startsWith("/api/") ? full.substring(5) : full.substring(1);
        int q = path.indexOf('?');
        String query = q < 0 ? "" : path.substring(q + 1);
        path = q < 0 ? path : path.substring(0, q);
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            String[] key = e.getKey().split(" ", 2);
            Map<String, String> vars = match(key[1], path);
            if (key[0].equals(recorded.getMethod()) && vars != null) {
                Request request = new Request(recorded, path, vars, query);
                requests.add(request);
                return e.getValue().handle(request);
            }
        }
        return new MockResponse().setResponseCode(404);
    }

    private static Map<String, String> match(String pattern, String path) {
        String[] p = pattern.split("/");
        String[] a = path.split("/");
        if (p.length != a.length) {
            return null;
        }
        Map<String, String> vars = new HashMap<>();
        for (int i = 0; i < p.length; i++) {
            if (p[i].startsWith("{")) {
                vars.put(p[i].substring(1, p[i].length() - 1), Request.decode(a[i]));
            } else if (!p[i].equals(a[i])) {
                return null;
            }
        }
        return vars;
    }

    /** The request last received by an endpoint ("POST sms/send"), or null. */
    public Request last(String method, String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request r = requests.get(i);
            if (r.method.equals(method) && match(path, r.path) != null) {
                return r;
            }
        }
        return null;
    }

    public static MockResponse ok(Object data) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "200");
        body.put("msg", "success");
        body.put("data", data);
        return json(body);
    }

    public static MockResponse fail(String message) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", "500");
        body.put("msg", message);
        return json(body);
    }

    private static MockResponse json(Map<String, Object> body) {
        return new MockResponse().setHeader("Content-Type", "application/json;charset=UTF-8")
                .setBody(GSON.toJson(body));
    }
}
