// Stand-in for the app's server, used by tests: the pond device portal (accounts, device lists, readings,
// statistics, web pages) and the device command server (/jsams), which keeps each device's mode and switch state.
// A register write (function 0x10: the automatic mode's times at 0x0064 and thresholds at 0x0068) is read
// from the frame and kept in the device's autostatus; other frames are looked up as they are in the frame
// table (device_frame). Also the livestock directory (getInterest) and the pig disease list (xm_zb).
// Data: stubs/data/devices.json.
// Started in-process by the tests and by StartApp, as the README says; see StubServer.
package com.gallavik.stub;

import static com.gallavik.stub.StubServer.json;
import static com.gallavik.stub.StubServer.path;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;

final class DevicesApi {
    private DevicesApi() {}

    static void register() {
        StubServer.Handler portal = r -> {
            String ac = r.p("ac", "");
            switch (ac) {
                case "login_ceshi": return login(r);
                case "onlinedev": return json("equipment", devices(r.p("eq_id", "")));
                case "onlineinfo": {
                    JSONArray out = new JSONArray();
                    for (JSONObject x : Store.where("device_reading", "pond_id", r.p("id", ""))) {
                        out.put(json("data", today(), "time", x.getString("time"), "collec", x.getString("collec"),
                                "dissolvedOxygen", x.getString("dissolvedOxygen"), "water", x.getString("water"),
                                "ph", x.getString("ph")));
                    }
                    return json("list_data", out);
                }
                case "count": return count(r);
                default: return json("result", -1, "msg", "unknown ac");
            }
        };
        path("/wuxi/interface.php", portal);
        path("/wuxi/interface_t.php", portal);
        path("/html/interface.php", portal);

        path("/wuxi/html5-1/html/list.php", DevicesApi::listPage);
        path("/html/listshow.php", DevicesApi::listPage);
        path("/wuxi/html5-1/html/info.php", r -> {
            JSONObject d = Store.find("device", "eq_id", r.p("token", ""));
            if (d == null) return null;
            return ExpertsApi.html(d.getString("eq_name"), "<h3>" + ExpertsApi.esc(d.getString("eq_name")) + "</h3><p>模式："
                    + d.getString("cstatus") + "</p><p>开关：" + d.getString("switch") + "</p>");
        });

        // 控制指令 {"equipmentctrl":{"pondId", "content"}}：pondId 是设备号时改该设备，是塘口号时改塘口的全部设备
        path("/jsams", r -> {
            JSONObject ctrl = new JSONObject(r.body()).getJSONObject("equipmentctrl");
            String id = ctrl.getString("pondId"), content = ctrl.getString("content");
            List<JSONObject> targets = Store.where("device", "eq_id", id);
            if (targets.isEmpty()) targets = Store.where("device", "pond_id", id);
            if (targets.isEmpty()) return json("status", "fail", "msg", "no such device");
            JSONObject frame = Store.find("device_frame", "content", content);
            synchronized (Store.class) {
                for (JSONObject d : targets) {
                    if (frame != null && !frame.getString("field").isEmpty()) d.put(frame.getString("field"), frame.getString("value"));
                    if (content.startsWith("10", 2)) writeRegisters(d.getJSONObject("autostatus"), content);
                    d.put("lastframe", content);
                }
            }
            Store.insert("device_log", json("pondId", id, "content", content));
            return json("status", "ok");
        });

        // 畜牧：附近的企业、经销商等 {list_data:[...]}，按与 map=<lng>,<lat> 的距离排序
        path("/meilisannong/server/index.php/category_interface/getInterest", r -> {
            String[] map = r.p("map", "").split(",");
            double lng = map.length == 2 ? Double.parseDouble(map[0]) : 0, lat = map.length == 2 ? Double.parseDouble(map[1]) : 0;
            List<JSONObject> out = new ArrayList<>();
            for (JSONObject x : Store.table("xmwcc_interest")) {
                JSONObject o = new JSONObject(x.toString());
                double km = km(lng, lat, x.getDouble("lng"), x.getDouble("lat"));
                o.put("space", String.format("%.1f公里", km)).put("km", km);
                out.add(o);
            }
            out.sort(Comparator.comparingDouble(o -> o.optDouble("km")));
            return json("error", "0", "list_data", new JSONArray(out));
        });

        // 猪病 {list_data:[{name, zz, yf, yz}]}
        path("/app/server/index.php/api_interface/xm_zb", r ->
                json("list_data", Store.page(Store.table("xm_zhubing"), r.i("start", 0), r.i("end", 500))));

    }

    /**
     * 写多个寄存器的帧（地址 01、功能码 10、起始寄存器、寄存器数、字节数、各寄存器两字节、CRC，十六进制）：
     * 0x0064 起四个为开始的时、分与结束的时、分，0x0068 起两个为低、高阈值（百分之一）。
     */
    private static void writeRegisters(JSONObject auto, String frame) throws Exception {
        int reg = Integer.parseInt(frame.substring(4, 8), 16), n = Integer.parseInt(frame.substring(8, 12), 16);
        int[] v = new int[n];
        for (int i = 0; i < n; i++) v[i] = Integer.parseInt(frame.substring(14 + 4 * i, 18 + 4 * i), 16);
        if (reg == 0x64 && n == 4) {
            auto.put("starttime", String.format(Locale.ROOT, "%02d:%02d", v[0], v[1]))
                    .put("endtime", String.format(Locale.ROOT, "%02d:%02d", v[2], v[3]));
        } else if (reg == 0x68 && n == 2) {
            auto.put("lowvalue", String.format(Locale.ROOT, "%.2f", v[0] / 100.0))
                    .put("heightvalue", String.format(Locale.ROOT, "%.2f", v[1] / 100.0));
        }
    }

    private static Object login(Req r) throws Exception {
        JSONObject a = Store.find("device_account", "username", r.p("username", ""));
        if (a == null || !md5(a.getString("password")).equalsIgnoreCase(r.p("password", ""))) {
            return json("result", -1, "msg", "账号或密码错误");
        }
        return json("result", 0, "paras", a.getString("username"), "tokens", a.getString("tokens"));
    }

    /** 设备：id 是塘口号时为塘口的全部设备，否则为这一台 */
    private static JSONArray devices(String id) throws Exception {
        List<JSONObject> rows = Store.where("device", "pond_id", id);
        if (rows.isEmpty()) rows = Store.where("device", "eq_id", id);
        JSONArray out = new JSONArray();
        for (JSONObject d : rows) {
            out.put(json("cstatus", d.getString("cstatus"), "eq_name", d.getString("eq_name"), "eq_id", d.getString("eq_id"),
                    "switch", d.getString("switch"), "autostatus", d.getJSONObject("autostatus").toString()));
        }
        return out;
    }

    /** 统计：Index_id 为 waterTemp、dissolvedOxygen 或 ph，每个采集器一条曲线，x 为 starttime 那天的时刻 */
    private static Object count(Req r) throws Exception {
        String index = r.p("Index_id", "");
        String field = "waterTemp".equals(index) ? "water" : index;
        String[] ymd = r.p("starttime", today()).split(" ")[0].split("-");
        // 服务器按自己的日期格式答 x（年-月-日补零），app 发来的日期不补零
        String day = String.format("%s-%02d-%02d", ymd[0], Integer.parseInt(ymd[1]), Integer.parseInt(ymd[2]));
        List<String> collectors = new ArrayList<>();
        JSONArray out = new JSONArray();
        for (JSONObject x : Store.where("device_reading", "pond_id", r.p("id", ""))) {
            String c = x.getString("collec");
            if (!collectors.contains(c)) collectors.add(c);
        }
        for (String c : collectors) {
            JSONArray datas = new JSONArray();
            for (JSONObject x : Store.where("device_reading", "pond_id", r.p("id", ""))) {
                if (c.equals(x.getString("collec")) && x.has(field)) {
                    datas.put(json("x", day + " " + x.getString("time") + ":00", "y", x.getString(field)));
                }
            }
            out.put(json("coll_name", c, "coll_id", String.valueOf(collectors.indexOf(c) + 1), "datas", datas.toString()));
        }
        return json("list_data", out);
    }

    /** 塘口设备列表页：链接 wulian://<动作>//<设备号>//<名称>，开关链接带设备当前的开关状态 */
    private static Object listPage(Req r) throws Exception {
        JSONObject a = Store.find("device_account", "username", r.p("uid", ""));
        if (a == null || !a.getString("tokens").equals(r.p("tokens", ""))) return ExpertsApi.html("塘口", "<p>请先绑定账号</p>");
        StringBuilder sb = new StringBuilder();
        for (JSONObject p : Store.where("device_pond", "username", a.getString("username"))) {
            sb.append("<h3>").append(ExpertsApi.esc(p.getString("name"))).append("</h3><ul>");
            for (JSONObject d : Store.where("device", "pond_id", p.getString("pond_id"))) {
                String id = d.getString("eq_id"), name = d.getString("eq_name");
                String mode = "manual".equals(d.getString("cstatus")) ? "auto" : "manual";
                sb.append("<li>").append(ExpertsApi.esc(name)).append(" <a href=\"wulian://").append(d.getString("switch"))
                        .append("//").append(id).append("//").append(ExpertsApi.esc(name)).append("\">开关</a> <a href=\"wulian://")
                        .append(mode).append("//").append(id).append("//").append(ExpertsApi.esc(name)).append("\">")
                        .append("auto".equals(mode) ? "自动" : "手动").append("</a></li>");
            }
            sb.append("</ul>");
        }
        return ExpertsApi.html("塘口", sb.toString());
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    private static double km(double lng1, double lat1, double lng2, double lat2) {
        double rad = Math.PI / 180, a = Math.sin((lat2 - lat1) * rad / 2), b = Math.sin((lng2 - lng1) * rad / 2);
        double h = a * a + Math.cos(lat1 * rad) * Math.cos(lat2 * rad) * b * b;
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
