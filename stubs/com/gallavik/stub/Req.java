// Stand-in for the app's server, used by tests: one parsed HTTP request.
// Started in-process by the tests and by StartApp, as the README says; see StubServer.
package com.gallavik.stub;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Req {
    public static final class Upload {
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Upload(String filename, String contentType, byte[] data) {
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    public final String path;
    /** Raw query string (null when absent). */
    public final String query;
    public final Map<String, Upload> files = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final byte[] body;

    Req(HttpExchange ex) throws IOException {
        path = ex.getRequestURI().getPath();
        query = ex.getRequestURI().getRawQuery();
        parseForm(query);
        byte[] body = ex.getRequestBody().readAllBytes();
        this.body = body;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && body.length > 0) {
            String lower = type.toLowerCase();
            if (lower.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (lower.startsWith("multipart/form-data")) {
                String boundary = attr(type, "boundary");
                if (boundary != null) parseMultipart(body, boundary);
            }
        }
    }

    public String p(String name) { return params.get(name); }

    public String p(String name, String def) {
        String v = params.get(name);
        return v == null ? def : v;
    }

    public int i(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    public Map<String, String> params() { return new HashMap<>(params); }

    /** The raw request body as UTF-8 text (e.g. a JSON body). */
    public String body() { return new String(body, StandardCharsets.UTF_8); }

    private void parseForm(String s) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    /** Value of a header attribute such as boundary=... or name="..." (quoted or not). */
    private static String attr(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=(?:\"([^\"]*)\"|([^;\\s]*))").matcher(header);
        if (!m.find()) return null;
        return m.group(1) != null ? m.group(1) : m.group(2);
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        if (pos < 0) return;
        pos += delim.length;
        while (pos + 1 < body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
            int hs = pos + 2; // skip CRLF after the delimiter
            int he = indexOf(body, headEnd, hs);
            if (he < 0) return;
            int end = indexOf(body, next, he + 4);
            if (end < 0) return;
            String disposition = null, type = null;
            for (String line : new String(body, hs, he - hs, StandardCharsets.UTF_8).split("\r\n")) {
                int c = line.indexOf(':');
                if (c < 0) continue;
                String hn = line.substring(0, c).trim().toLowerCase();
                if (hn.equals("content-disposition")) disposition = line.substring(c + 1).trim();
                if (hn.equals("content-type")) type = line.substring(c + 1).trim();
            }
            byte[] data = Arrays.copyOfRange(body, he + 4, end);
            String name = disposition == null ? null : attr(disposition, "name");
            if (name != null) {
                String filename = attr(disposition, "filename");
                if (filename != null) files.put(name, new Upload(filename, type, data));
                else params.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = end + next.length;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
