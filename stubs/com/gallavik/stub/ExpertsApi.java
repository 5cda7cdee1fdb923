// Stand-in for the app's server, used by tests: experts (questions and answers, classroom, nearby experts),
// weather for a city, Baidu POI search, video list. Data: stubs/data/experts.json (tables experts_*).
// Started in-process by the tests and by StartApp, as the README says; see StubServer.
package com.gallavik.stub;

import static com.gallavik.stub.StubServer.json;
import static com.gallavik.stub.StubServer.path;
import static com.gallavik.stub.StubServer.prefix;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class ExpertsApi {
    private static final String CAT = "/meilisannong/server/index.php/category_interface/";

    private ExpertsApi() {}

    static void register() {
        // 问答列表 getProblemList/{start}/{end}：新提的问题在前，[{problemtitle, problemcomment, problemlist}]
        prefix(CAT + "getProblemList/", r -> {
            String[] se = r.path.substring((CAT + "getProblemList/").length()).split("/");
            List<JSONObject> rows = new ArrayList<>(Store.table("experts_problem"));
            rows.sort(Comparator.comparingLong((JSONObject o) -> Long.parseLong(o.optString("id", "0"))).reversed());
            JSONArray out = new JSONArray();
            JSONArray page = Store.page(rows, Integer.parseInt(se[0]), Integer.parseInt(se[1]));
            for (int i = 0; i < page.length(); i++) {
                JSONObject p = page.getJSONObject(i);
                out.put(json("problemtitle", p.getString("problemtitle"),
                        "problemcomment", p.optString("answer", "").isEmpty() ? "等待专家解答" : p.getString("answer"),
                        "problemlist", "http://127.0.0.1:" + StubServer.PORT + CAT + "problemShow?id=" + p.getString("id")));
            }
            return out;
        });

        // 提问：problemtitle 存入问题表，回答 "ok"
        path(CAT + "problemAdd", r -> {
            String title = r.p("problemtitle", "").trim();
            if (title.isEmpty()) return JSONObject.quote("fail");
            Store.insert("experts_problem", json("problemtitle", title, "answer", "", "siteid", r.p("siteid", ""),
                    "time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date())));
            return JSONObject.quote("ok");
        });

        // 一条问答的网页
        path(CAT + "problemShow", r -> {
            JSONObject p = Store.find("experts_problem", "id", r.p("id", ""));
            if (p == null) return null;
            return html(p.getString("problemtitle"), "<h3>" + esc(p.getString("problemtitle")) + "</h3><p>"
                    + esc(p.optString("answer", "").isEmpty() ? "等待专家解答" : p.getString("answer")) + "</p>");
        });

        // 专家课堂网页：课程视频链接
        path(CAT + "getClass", r -> {
            StringBuilder sb = new StringBuilder("<ul>");
            for (JSONObject c : Store.table("experts_class")) {
                sb.append("<li><a href=\"").append(esc(c.getString("url"))).append("\">").append(esc(c.getString("title")))
                        .append("</a></li>");
            }
            return html("专家课堂", sb.append("</ul>").toString());
        });

        // 附近专家 {recount, list_data:[{name, zy, dw, sf, phone}]}
        path(CAT + "getNearExperts", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject e : Store.table("experts_near")) {
                list.put(json("name", e.getString("name"), "zy", e.getString("zy"), "dw", e.getString("dw"),
                        "sf", e.getString("sf"), "phone", e.getString("phone")));
            }
            return json("recount", String.valueOf(list.length()), "list_data", list);
        });

        // 天气 area=<城市>：{wdata:{cityName, today, location, sevDays[7], zhishu, currentMessage, alertMessage}}
        path("/Weather/getWeather.php", r -> {
            JSONObject w = Store.find("experts_weather", "city", r.p("area", ""));
            if (w == null) return null;
            SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            String today = d.format(c.getTime());
            JSONArray days = new JSONArray();
            JSONArray base = w.getJSONArray("days");
            for (int i = 0; i < 7; i++) {
                JSONObject b = base.getJSONObject(i % base.length());
                days.put(json("date", d.format(c.getTime()), "Tmax", b.getString("Tmax"), "Tmin", b.getString("Tmin"),
                        "weatherID", b.getString("weatherID"), "windDir", b.getString("windDir"),
                        "windPower", b.getString("windPower")));
                c.add(Calendar.DATE, 1);
            }
            JSONObject now = new JSONObject(w.getJSONObject("current").toString());
            now.put("reportTime", today + " " + now.getString("reportTime"));
            JSONObject root = json("cityName", w.getString("city"), "today", today,
                    "location", json("name", w.getString("city"), "lat", w.getString("lat"), "lng", w.getString("lng")),
                    "sevDays", days, "zhishu", w.getJSONArray("zhishu"), "currentMessage", now);
            if (w.has("alert")) root.put("alertMessage", w.getJSONObject("alert"));
            return json("wdata", root);
        });

        // 百度地点检索：location+radius 为周边，region 为城市内；query 匹配名称或类别
        path("/baidu/place/search", r -> {
            // No ak key is read or checked here, so any request is answered, whereas Baidu's place
            // search answers a request without an ak with a nonzero status and no results.
            String q = r.p("query", "");
            String region = r.p("region", null);
            String[] loc = r.p("location", "").split(",");
            double radius = r.i("radius", 5000);
            List<JSONObject> hits = new ArrayList<>();
            for (JSONObject p : Store.table("experts_poi")) {
                if (!p.getString("name").contains(q) && !p.getString("tag").contains(q)) continue;
                JSONObject o = json("uid", p.getString("uid"), "name", p.getString("name"), "address",
                        p.getString("address"), "city", p.getString("city"), "telephone", p.optString("telephone"),
                        "location", json("lat", p.getDouble("lat"), "lng", p.getDouble("lng")),
                        "detail", p.optString("detail", "0"));
                if (region != null) {
                    if (!p.getString("city").contains(region) && !region.contains(p.getString("city"))) continue;
                } else {
                    if (loc.length != 2) continue;
                    double m = meters(Double.parseDouble(loc[0]), Double.parseDouble(loc[1]), p.getDouble("lat"),
                            p.getDouble("lng"));
                    if (m > radius) continue;
                    o.put("distance", m);
                }
                hits.add(o);
            }
            hits.sort(Comparator.comparingDouble(o -> o.optDouble("distance", 0)));
            int size = r.i("page_size", 10), num = r.i("page_num", 0);
            return json("status", 0, "total", hits.size(), "results", Store.page(hits, num * size, num * size + size));
        });

        path("/baidu/place/detail", r -> {
            JSONObject p = Store.find("experts_poi", "uid", r.p("uid", ""));
            if (p == null) return json("status", 1, "message", "not found");
            // Only uid, name and address are returned, whereas Baidu's place detail result also
            // carries fields such as location and telephone.
            return json("status", 0, "result", json("uid", p.getString("uid"), "name", p.getString("name"),
                    "address", p.getString("address")));
        });

        // 视频列表：[{title, url (加密的播放地址), pic}]
        path("/json/videolist", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject v : Store.table("experts_video")) {
                out.put(json("title", v.getString("title"), "url", Crypto.encrypt(v.getString("url")), "pic",
                        v.optString("pic", "")));
            }
            return out;
        });
    }

    private static double meters(double lat1, double lng1, double lat2, double lng2) {
        double rad = Math.PI / 180, a = Math.sin((lat2 - lat1) * rad / 2), b = Math.sin((lng2 - lng1) * rad / 2);
        double h = a * a + Math.cos(lat1 * rad) * Math.cos(lat2 * rad) * b * b;
        return 2 * 6378137 * Math.asin(Math.sqrt(h));
    }

    static byte[] html(String title, String body) {
        return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
