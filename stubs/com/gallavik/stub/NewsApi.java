// Stand-in for the app's server, used by tests: news channels and articles.
// Started in-process by the tests and by StartApp, as the README says; see StubServer.
package com.gallavik.stub;

import static com.gallavik.stub.StubServer.json;
import static com.gallavik.stub.StubServer.path;
import static com.gallavik.stub.StubServer.prefix;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;

final class NewsApi {
    static final String BASE = "http://127.0.0.1:" + StubServer.PORT;
    static final String CAT = "/meilisannong/server/index.php/category_interface/";
    static final String ART = "/meilisannong/server/index.php/article_interface/";
    static final String BS = "/meilisannong/server/index.php/Buy_sell_information/";

    private NewsApi() {}

    static void register() {
        // 频道分类：siteid + type 选出的 {tid,tname}
        path(CAT + "getYNErCategory", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject c : Store.where("news_category", "siteid", r.p("siteid", ""))) {
                if (c.optString("type").equals(r.p("type", ""))) out.put(json("tid", c.getString("tid"), "tname", c.getString("tname")));
            }
            return out;
        });
        // 列表（CONST.URL_NEWS_LIST）：文章数组
        path(CAT + "getNewsList", r -> {
            List<JSONObject> rows = articles(r);
            return items(rows, r.i("start", 0), r.i("end", 10));
        });
        // 带焦点图的列表：{recnums, focusimg, news}
        path(CAT + "getNewsAndPic", r -> {
            List<JSONObject> rows = articles(r);
            JSONArray focus = new JSONArray();
            for (JSONObject a : rows) {
                if (a.optBoolean("focus")) focus.put(json("title", a.getString("title"), "imgsrc", img(a), "Srcurl", detail(a), "vid", a.getString("id")));
            }
            return json("recnums", String.valueOf(rows.size()), "focusimg", focus, "news", items(rows, r.i("start", 0), r.i("end", 10)));
        });
        // 专栏文章（gongqiu Constans.getxxtAllNews）：catid 为逗号分隔的栏目号，news 项带 catid/catname
        path(CAT + "getXXTAllNews", r -> {
            List<String> ids = java.util.Arrays.asList(r.p("catid", "").split(","));
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : Store.table("news_article")) {
                if (ids.contains(a.optString("tid"))) rows.add(a);
            }
            JSONArray news = items(rows, r.i("start", 0), r.i("end", 10));
            for (int i = 0; i < news.length(); i++) {
                String tid = Store.find("news_article", "id", news.getJSONObject(i).getString("vid")).optString("tid");
                JSONObject col = Store.find("news_column", "industryId", tid);
                news.getJSONObject(i).put("catid", tid).put("catname", col != null ? col.optString("columnName") : "");
            }
            return json("recnums", String.valueOf(rows.size()), "focusimg", new JSONArray(), "news", news);
        });
        // 排行（CONST.URL_RANK_LIST）：按点击数
        path(CAT + "getRankList", r -> {
            List<JSONObject> rows = new ArrayList<>(Store.table("news_article"));
            rows.sort(Comparator.comparingInt((JSONObject a) -> -a.optInt("hits")));
            return items(rows, r.i("start", 0), r.i("end", 10));
        });
        // 文章页：HTML，带 NJLDetails 读取的 meta
        path(CAT + "getDetail_1", r -> {
            JSONObject a = Store.find("news_article", "id", r.p("articleid", ""));
            if (a == null) a = Store.find("news_paper_article", "id", r.p("articleid", ""));
            if (a == null) a = Store.find("news_buysell", "id", r.p("articleid", ""));
            if (a == null) return null;
            String t = esc(a.getString("title"));
            return "<html><head><meta charset=\"utf-8\"><title>" + t + "</title>"
                    + "<meta name=\"sharetitle\" content=\"" + t + "\"><meta name=\"sharedesc\" content=\"" + esc(a.optString("digest")) + "\">"
                    + "<meta name=\"shareimg\" content=\"" + img(a) + "\"><meta name=\"shareurl\" content=\"" + detail(a) + "\">"
                    + "<meta name=\"articleid\" content=\"" + a.getString("id") + "\"></head><body><h1>" + t + "</h1><p>"
                    + esc(a.optString("digest")) + "</p></body></html>";
        });
        // 供求/创业：type + cid，start..step（step 为结束位置）
        path(BS + "searchByBuyOrSell", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : Store.where("news_buysell", "type", r.p("type", ""))) {
                if (a.optString("cid").equals(r.p("cid", ""))) rows.add(a);
            }
            return items(rows, r.i("start", 0), r.i("step", 10));
        });
        // 河南科技报：期号列表
        path(BS + "getNewsDates", r -> {
            List<JSONObject> rows = Store.where("news_paper", "noid", r.p("noid", ""));
            JSONArray datas = new JSONArray();
            JSONArray page = Store.page(rows, r.i("start", 0), r.i("step", 10));
            for (int i = 0; i < page.length(); i++) datas.put(json("date", page.getJSONObject(i).getString("date")));
            return json("nums", String.valueOf(rows.size()), "noid", r.p("noid", ""), "datas", datas);
        });
        // 河南科技报：一期的文章
        path(BS + "News", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject a : Store.where("news_paper_article", "noid", r.p("noid", ""))) {
                if (a.optString("date").equals(r.p("date", ""))) rows.add(a);
            }
            return items(rows, r.i("start", 0), r.i("step", 10));
        });
        // 专栏定制：{sortList:[大类], 大类:[{industryId,industryName,columnName}]}
        path(CAT + "getXXTColumn", r -> {
            JSONObject out = new JSONObject();
            JSONArray sorts = new JSONArray();
            for (JSONObject c : Store.table("news_column")) {
                String s = c.getString("sort");
                if (!out.has(s)) {
                    sorts.put(s);
                    out.put(s, new JSONArray());
                }
                out.getJSONArray(s).put(json("industryId", c.getString("industryId"), "industryName", c.getString("industryName"),
                        "columnName", c.getString("columnName")));
            }
            return out.put("sortList", sorts);
        });
        // 文章评论：保存 NJLDetails 提交的评论（siteid,itemid,userid,content,critics）
        path(ART + "addpinglun", r -> {
            if (r.p("content", "").isEmpty()) return json("result", "1", "msg", "评论内容不能为空");
            Store.insert("news_comment", json("itemid", r.p("itemid", ""), "userid", r.p("userid", ""), "uname", r.p("critics", ""),
                    "content", r.p("content"), "time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date())));
            return json("result", "0", "msg", "评论成功"); // 读结果的界面以 "0" 为已保存
        });
        // 评论列表：{recnums, list_data:[PingLun]}，文章由 itemid 或 mid（ZhuanfaActivity）给出时只取该文章的；
        // 每行带评论人的昵称、头像、行业和地区
        path(ART + "getpinglun", r -> {
            String item = r.p("itemid", r.p("mid"));
            List<JSONObject> rows = item == null ? Store.table("news_comment") : Store.where("news_comment", "itemid", item);
            JSONArray page = Store.page(rows, r.i("start", 0), r.i("end", 100)), out = new JSONArray();
            for (int i = 0; i < page.length(); i++) {
                JSONObject c = page.getJSONObject(i), u = Store.find("users", "uid", c.optString("userid"));
                if (u == null) u = new JSONObject();
                out.put(json("content", c.optString("content"), "uname", c.optString("uname"), "nick", u.optString("nickname"),
                        "time", c.optString("time"), "imgsrc", u.optString("userpic"), "hy", u.optString("hy"),
                        "address", u.optString("area")));
            }
            return json("recnums", String.valueOf(rows.size()), "list_data", out);
        });
        // 固定网页（订阅咨询、12316、发现页的三个网页等）：news_page 表
        for (JSONObject pg : Store.table("news_page")) {
            final String pth = pg.optString("path");
            path(pth, r -> {
                JSONObject p = Store.find("news_page", "path", pth);
                if (p == null) return null;
                return "<html><head><meta charset=\"utf-8\"><title>" + esc(p.getString("title")) + "</title>"
                        + "<meta name=\"sharetitle\" content=\"" + esc(p.getString("title")) + "\">"
                        + (p.has("test") ? "<meta name=\"test\" content=\"" + esc(p.getString("test")) + "\">" : "")
                        + "</head><body><h1>" + esc(p.getString("title")) + "</h1><p>" + p.optString("body") + "</p></body></html>";
            });
        }
        // 文章图片
        prefix("/news/img/", r -> PNG);
    }

    /** 按 tid 选文章，tid 为空或 "null" 时按 lid（两者都对文章的 tid 与 lid 比较）。 */
    private static List<JSONObject> articles(Req r) {
        String sel = r.p("tid", "");
        if (sel.isEmpty() || sel.equals("null")) sel = r.p("lid", "");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : Store.table("news_article")) {
            if (a.optString("tid").equals(sel) || a.optString("lid").equals(sel) && !sel.equals("0")) out.add(a);
        }
        return out;
    }

    /** 列表项：各解析器读的字段（title,digest,imgsrc,Srcurl,vid,type,recnums,cname），专栏、联播、组图行另带 zlid,zlname,imgextra。 */
    private static JSONArray items(List<JSONObject> rows, int start, int end) throws Exception {
        JSONArray out = new JSONArray();
        JSONArray page = Store.page(rows, start, end);
        for (int i = 0; i < page.length(); i++) {
            JSONObject a = page.getJSONObject(i);
            JSONObject item = json("title", a.getString("title"), "digest", a.optString("digest"), "imgsrc", img(a), "Srcurl", detail(a),
                    "vid", a.getString("id"), "type", a.optString("type", "news"), "recnums", String.valueOf(rows.size()),
                    "cname", a.optString("cname", "mlxc"));
            for (String k : new String[] {"zlid", "zlname", "imgextra"}) {
                if (a.has(k)) item.put(k, a.get(k));
            }
            out.put(item);
        }
        return out;
    }

    private static String detail(JSONObject a) {
        return BASE + CAT + "getDetail_1?articleid=" + a.optString("id");
    }

    private static String img(JSONObject a) {
        if (!a.optString("pic").isEmpty()) return BASE + a.optString("pic"); // 发布时上传的图片（MarketApi 存为 pic）
        return a.optBoolean("img") ? BASE + "/news/img/" + a.optString("id") + ".png" : "";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    /** 小图（4x3 绿色 PNG）。 */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAQAAAADCAIAAAA7ljmRAAAAEElEQVR4nGPwWRAARww4OQAg3g7REYUpCgAAAABJRU5ErkJggg==");
}
