// Stand-in for the app's server, used by tests: market prices, supply/demand, publishing, livestock directories,
// experts, public accounts. Data: stubs/data/market.json (tables market_*); publishing adds to news_buysell (listed by
// NewsApi's searchByBuyOrSell).
// Started in-process by the tests and by StartApp, as the README says; see StubServer.
package com.gallavik.stub;

import static com.gallavik.stub.StubServer.json;
import static com.gallavik.stub.StubServer.method;
import static com.gallavik.stub.StubServer.path;
import static com.gallavik.stub.StubServer.prefix;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONObject;

final class MarketApi {
    private static final String IDX = "/meilisannong/server/index.php/";
    private static final String BS = IDX + "Buy_sell_information/";
    private static final String CAT = IDX + "category_interface/";

    private MarketApi() {}

    static void register() {
        // 价格：无 date 时给出 aid 的各日期 [{total,date}]（新的在前）；有 date 时给出该日（及 cid）的价格，start..step 为区间
        path(BS + "getAllPrice", r -> {
            String aid = r.p("aid", "");
            if (r.p("date") == null) {
                TreeMap<String, Integer> dates = new TreeMap<>(Comparator.reverseOrder());
                for (JSONObject p : Store.where("market_price", "aid", aid)) dates.merge(p.getString("date"), 1, Integer::sum);
                JSONArray out = new JSONArray();
                for (String d : dates.keySet()) out.put(json("total", String.valueOf(dates.get(d)), "date", d));
                return out;
            }
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : Store.where("market_price", "aid", aid)) {
                if (p.getString("date").equals(r.p("date")) && (r.p("cid") == null || p.getString("cid").equals(r.p("cid")))) rows.add(p);
            }
            return prices(rows, r.i("start", 0), r.i("step", 10));
        });
        // 市场价格页（批发市场 pf、区县 qx、全国 qg、市场 sc）：该类的全部价格
        prefix("/json/yinongtong/shijianghangqing_", r -> {
            String kind = r.path.substring("/json/yinongtong/shijianghangqing_".length()).replace(".json", "");
            List<JSONObject> rows = Store.where("market_price", "aid", kind);
            return rows.isEmpty() ? null : prices(rows, 0, rows.size());
        });
        // 品种：pid 的品种 [{total,breed_id,breed_name}]，start..step
        path(BS + "getBreedInfo", r -> {
            List<JSONObject> rows = Store.where("market_breed", "pid", r.p("pid", ""));
            JSONArray out = new JSONArray();
            JSONArray page = Store.page(rows, r.i("start", 0), r.i("step", 10));
            for (int i = 0; i < page.length(); i++) {
                JSONObject b = page.getJSONObject(i);
                out.put(json("total", String.valueOf(rows.size()), "breed_id", b.getString("breed_id"), "breed_name", b.getString("breed_name")));
            }
            return out;
        });
        // 市场发布（multipart）：title, content, cid, type, siteId, key，图片 file_pic；存入供求表 news_buysell
        path(BS + "addInformation", r -> {
            String title = r.p("title", "").trim();
            String content = r.p("content", "").trim();
            if (title.isEmpty() || content.isEmpty() || !given(r.p("cid")) || !given(r.p("type"))) {
                // 客户端（UploadUtil.post）只看状态码：非 200 即失败
                throw new IllegalArgumentException("标题、内容、分类不能为空");
            }
            JSONObject row = json("type", r.p("type"), "cid", r.p("cid"), "title", title, "digest", content,
                    "siteId", r.p("siteId", ""), "key", r.p("key", ""), "uid", r.p("uid", ""));
            Req.Upload pic = r.files.get("file_pic");
            if (pic != null) row.put("pic", "/files/" + Store.putFile(pic.data, pic.filename));
            synchronized (Store.class) {
                Store.insert("news_buysell", row);
            }
            return json("errorcode", "0", "msg", "发布成功", "id", row.getString("id"));
        });
        // 畜牧厂家：kid[,kids]，map=经度,纬度，按距离近到远，{recount,list_data}
        path(CAT + "getXumu", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject x : Store.where("market_xumu", "kid", r.p("kid", ""))) {
                if (r.p("kids") == null || x.getString("kids").equals(r.p("kids"))) rows.add(x);
            }
            return near(rows, r, "title", "area", "representative", "phone");
        });
        // 畜禽经纪人：map=经度,纬度，按距离近到远
        path(CAT + "getJingjiren", r -> near(new ArrayList<>(Store.table("market_broker")), r,
                "grouparea", "personname", "phone", "kinds", "address"));
        // 供求：先是应用发布的供求动态（feed_posts 里 sort 3，新的在前；不分买卖，两板都列），再是 market_gongqiu
        // 中 buyorsell（sell/buy，缺省全部）相符的行；start..end，{recnums,news}
        path(BS + "getGongQiu", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject p : Store.where("feed_posts", "sort", "3")) rows.add(0, supply(p));
            for (JSONObject g : Store.table("market_gongqiu")) {
                if (r.p("buyorsell") == null || g.optString("buyorsell").equals(r.p("buyorsell"))) rows.add(g);
            }
            return json("recnums", String.valueOf(rows.size()), "news", Store.page(rows, r.i("start", 0), r.i("end", 10)));
        });
        // 专家团队（getzjtd）与按地区/行业筛选的专家（getzj[/城市[/行业]]），{recount,list_data}
        path(IDX + "api_interface/getzjtd", r -> experts(Store.where("market_expert", "team", "1"), r));
        prefix(IDX + "api_interface/getzj", r -> {
            String[] seg = r.path.substring((IDX + "api_interface/getzj").length()).split("/");
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject e : Store.table("market_expert")) {
                if (seg.length > 1 && !e.getString("city").equals(URLDecoder.decode(seg[1], StandardCharsets.UTF_8))) continue;
                if (seg.length > 2 && !e.getString("hy").equals(URLDecoder.decode(seg[2], StandardCharsets.UTF_8))) continue;
                rows.add(e);
            }
            return experts(rows, r);
        });

        // 订阅号列表：dyflag 表示当前用户（uid）是否已订阅
        method("publicuserlist", r -> accounts(Store.where("market_public", "service", "0"), r, r.i("start", 0), r.i("end", 10)));
        // 服务号列表
        method("serviceList", r -> accounts(Store.where("market_public", "service", "1"), r, r.i("start", 0), r.i("end", 10)));
        // 搜索订阅号：名称或简介含 content
        method("searchpublicuser", r -> {
            String q = r.p("content", "").trim();
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : Store.where("market_public", "service", "0")) {
                if (!q.isEmpty() && (a.getString("name").contains(q) || a.optString("profile").contains(q))) rows.add(a);
            }
            JSONObject out = accounts(rows, r, 0, rows.size());
            return out.put("errorcode", rows.isEmpty() ? "1" : "0").put("msg", rows.isEmpty() ? "没有找到相关公众号" : "ok");
        });
        // 订阅 / 取消订阅：fromlid，按 uid 记在 market_subscription
        method("addpublicuser", r -> {
            synchronized (Store.class) {
                String uid = r.p("uid", ""), lid = r.p("fromlid", "");
                if (uid.isEmpty() || Store.find("market_public", "lid", lid) == null) return json("errorcode", "1", "msg", "订阅失败");
                if (!subscribed(uid, lid)) Store.table("market_subscription").add(json("uid", uid, "lid", lid));
            }
            return json("errorcode", "0", "msg", "订阅成功");
        });
        method("delpublicuser", r -> {
            synchronized (Store.class) {
                String uid = r.p("uid", ""), lid = r.p("fromlid", "");
                if (!subscribed(uid, lid)) return json("errorcode", "1", "msg", "未订阅");
                Store.table("market_subscription").removeIf(s -> s.optString("uid").equals(uid) && s.optString("lid").equals(lid));
            }
            return json("errorcode", "0", "msg", "已取消");
        });
    }

    /** 价格行（JiaGeData）：total 为总条数，time 为日期。 */
    private static JSONArray prices(List<JSONObject> rows, int start, int end) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray page = Store.page(rows, start, end);
        for (int i = 0; i < page.length(); i++) {
            JSONObject p = page.getJSONObject(i);
            out.put(json("total", String.valueOf(rows.size()), "name", p.getString("name"), "price", p.getString("price"),
                    "aname", p.getString("aname"), "cid", p.getString("cid"), "bid", p.getString("bid"),
                    "time", p.getString("date"), "date", p.getString("date")));
        }
        return out;
    }

    /** 带距离（space，公里）的目录，按距离排序后取 start..end。 */
    private static JSONObject near(List<JSONObject> rows, Req r, String... fields) throws Exception {
        String[] map = r.p("map", "").split(",");
        double lng = map.length == 2 ? Double.parseDouble(map[0]) : 0, lat = map.length == 2 ? Double.parseDouble(map[1]) : 0;
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject x : rows) {
            JSONObject o = new JSONObject();
            for (String f : fields) o.put(f, x.optString(f));
            double km = km(lng, lat, x.getDouble("lng"), x.getDouble("lat"));
            o.put("space", String.format("%.1f公里", km)).put("km", km);
            out.add(o);
        }
        out.sort(Comparator.comparingDouble(o -> o.optDouble("km")));
        return json("recount", String.valueOf(out.size()), "list_data", Store.page(out, r.i("start", 0), r.i("end", 10)));
    }

    private static double km(double lng1, double lat1, double lng2, double lat2) {
        double rad = Math.PI / 180, a = Math.sin((lat2 - lat1) * rad / 2), b = Math.sin((lng2 - lng1) * rad / 2);
        double h = a * a + Math.cos(lat1 * rad) * Math.cos(lat2 * rad) * b * b;
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** 一条供求动态作为供求行（GQDatas）：发布人的资料来自 users，联系电话是其用户名（手机号），图片为 images。 */
    private static JSONObject supply(JSONObject p) throws Exception {
        JSONObject u = Store.find("users", "uid", p.optString("uid"));
        if (u == null) u = new JSONObject();
        JSONArray images = new JSONArray();
        for (String key : p.optString("img").split(",")) {
            if (!key.isEmpty()) images.put(json("images", key.startsWith("http") ? key : NewsApi.BASE + "/files/" + key));
        }
        String nick = u.optString("nickname"), pic = u.optString("userpic");
        return json("id", p.getString("id"), "content", p.optString("msg"), "pubtime", p.optString("createDate"),
                "fbaddress", p.optString("address"), "uid", p.optString("uid"), "username", u.optString("uname"), "nick", nick,
                "contacts", nick.isEmpty() ? u.optString("uname") : nick, "tel", u.optString("uname"), "hy", u.optString("hy"),
                "address", u.optString("area"), "upic", pic.isEmpty() ? "" : NewsApi.BASE + "/files/" + pic,
                "images", images.toString());
    }

    private static JSONObject experts(List<JSONObject> rows, Req r) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray page = Store.page(rows, r.i("start", 0), r.i("end", 10));
        for (int i = 0; i < page.length(); i++) {
            JSONObject e = page.getJSONObject(i);
            list.put(json("name", e.getString("name"), "zy", e.getString("zy"), "province", e.getString("province"),
                    "zc", e.getString("zc"), "phone", e.getString("phone")));
        }
        return json("recount", String.valueOf(rows.size()), "list_data", list);
    }

    /** 公众号列表 {errorcode,news}：XNBmsg 的字段，dyflag 为当前用户是否订阅。 */
    private static JSONObject accounts(List<JSONObject> rows, Req r, int start, int end) throws Exception {
        JSONArray news = new JSONArray();
        JSONArray page = Store.page(rows, start, end);
        for (int i = 0; i < page.length(); i++) {
            JSONObject a = new JSONObject(page.getJSONObject(i).toString());
            a.remove("service");
            a.put("dyflag", String.valueOf(subscribed(r.p("uid", ""), a.getString("lid"))));
            news.put(a);
        }
        return json("errorcode", "0", "news", news);
    }

    /** 表单里的空值（客户端把 null 写成 "null"）算未填。 */
    private static boolean given(String v) {
        return v != null && !v.isEmpty() && !v.equals("null");
    }

    private static boolean subscribed(String uid, String lid) {
        for (JSONObject s : Store.where("market_subscription", "uid", uid)) {
            if (s.optString("lid").equals(lid)) return true;
        }
        return false;
    }
}
