/*
 * Part of the stand-in patient API server: one received request with its path variables,
 * query, form and multipart parameters decoded.
 */
package com.obletia.digestionpatient.stubserver;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

public class Request {

    public final String method;
    public final String path;
    private final Map<String, String> vars;
    private final Map<String, String> params = new HashMap<>();
    /** Multipart parts: name -> raw bytes (file parts keep their file name in fileNames). */
    public final Map<String, byte[]> parts = new HashMap<>();
    public final Map<String, String> fileNames = new HashMap<>();

    Request(RecordedRequest recorded, String path, Map<String, String> vars, String query) {
        this.method = recorded.getMethod();
        this.path = path;
        this.vars = vars;
        parseForm(query);
        String type = recorded.getHeader("Content-Type");
        byte[] body = recorded.getBody().readByteArray();
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8));
        } else if (type != null && type.startsWith("multipart/")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        }
    }

    /** A path variable, e.g. path("patientAppId") for "patient/profile/{patientAppId}". */
    public String path(String name) {
        return vars.get(name);
    }

    /** A query, form or text multipart parameter, or null. */
    public String param(String name) {
        return params.get(name);
    }

    private void parseForm(String form) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            params.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            String name = attribute(headers, "name");
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            parts.put(name, bytes);
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                fileNames.put(name, fileName);
            } else {
                params.put(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private static String attribute(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0) {
            i = headers.indexOf(";" + key + "=\"");
        }
        if (i < 0) {
            return null;
        }
        int start = i + key.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
