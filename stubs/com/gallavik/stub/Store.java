// Stand-in for the app's server, used by tests: in-memory tables loaded from stubs/data/*.json, plus uploaded files
// (and those of table "files").
// Started in-process by the tests and by StartApp, as the README says; see StubServer.
package com.gallavik.stub;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Store {
    private static final Map<String, List<JSONObject>> tables = new HashMap<>();
    private static final Map<String, byte[]> uploads = new HashMap<>();
    private static int fileCounter;

    private Store() {}

    /** Reloads every table from the data files and forgets uploaded files. */
    public static synchronized void reset() {
        tables.clear();
        uploads.clear();
        File dir = new File("stubs/data");
        if (!dir.isDirectory() && System.getProperty("stub.data") != null) dir = new File(System.getProperty("stub.data"));
        File[] list = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (list == null) {
            System.err.println("Store: no data dir found (stubs/data or -Dstub.data); starting empty");
            return;
        }
        Arrays.sort(list);
        for (File f : list) {
            try {
                JSONObject o = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                    String name = it.next();
                    JSONArray rows = o.getJSONArray(name);
                    for (int i = 0; i < rows.length(); i++) table(name).add(rows.getJSONObject(i));
                }
            } catch (Exception e) {
                throw new RuntimeException("Store: bad data file " + f + ": " + e.getMessage(), e);
            }
        }
        for (JSONObject f : table("files")) { // files the server already holds: key and Base64 data
            uploads.put(f.optString("key"), java.util.Base64.getDecoder().decode(f.optString("data")));
        }
    }

    /** The live row list of a table (created empty when missing). */
    public static synchronized List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Next number (as a string) above the largest numeric value of key in the table. */
    public static synchronized String nextId(String table, String key) {
        long max = 0;
        for (JSONObject row : table(table)) {
            try {
                max = Math.max(max, Long.parseLong(row.optString(key, "")));
            } catch (NumberFormatException ignored) {
                // non-numeric ids do not count
            }
        }
        return String.valueOf(max + 1);
    }

    public static synchronized JSONObject insert(String table, JSONObject row) {
        try {
            if (!row.has("id")) row.put("id", nextId(table, "id"));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        table(table).add(row);
        return row;
    }

    public static synchronized JSONObject find(String table, String key, String value) {
        for (JSONObject row : table(table)) {
            if (matches(row, key, value)) return row;
        }
        return null;
    }

    public static synchronized List<JSONObject> where(String table, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (matches(row, key, value)) out.add(row);
        }
        return out;
    }

    public static synchronized boolean delete(String table, String key, String value) {
        return table(table).removeIf(row -> matches(row, key, value));
    }

    /** Rows start..end-1 of the list, clipped to its bounds. */
    public static synchronized JSONArray page(List<JSONObject> rows, int start, int end) {
        JSONArray out = new JSONArray();
        for (int i = Math.max(start, 0); i < Math.min(end, rows.size()); i++) out.put(rows.get(i));
        return out;
    }

    /** Keeps the bytes under a fresh key (ending in the name's extension) served at GET /files/&lt;key&gt;. */
    public static synchronized String putFile(byte[] data, String name) {
        String ext = "";
        int dot = name == null ? -1 : name.lastIndexOf('.');
        if (dot >= 0) ext = name.substring(dot).toLowerCase().replaceAll("[^.a-z0-9]", "");
        String key = ++fileCounter + ext;
        uploads.put(key, data);
        return key;
    }

    /** Keeps the bytes under the given key (served at GET /files/&lt;key&gt;), replacing what it held. */
    public static synchronized String keepFile(String key, byte[] data) {
        uploads.put(key, data);
        return key;
    }

    public static synchronized byte[] getFile(String key) {
        return uploads.get(key);
    }

    private static boolean matches(JSONObject row, String key, String value) {
        return !row.isNull(key) && row.optString(key).equals(value);
    }
}
