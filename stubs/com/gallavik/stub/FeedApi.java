// Stand-in for the app's server, used by tests: the feed of posts, likes, reports and comments.
// Started in-process by the tests and by StartApp, as the README says; see StubServer.
package com.gallavik.stub;

import static com.gallavik.stub.StubServer.json;
import static com.gallavik.stub.StubServer.method;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Tables: feed_posts {id, uid, msg, img (comma-separated file keys), urlLink, createDate, address, sort,
 * zhuanfanum}, feed_forwards {itemid, uname, profile, createDate}, feed_zans {messageId, uid}, feed_reports {messageId, uid}, feed_comments {id, messageId, uid,
 * comment, createDate, destuname}. Authors come from the users table.
 */
final class FeedApi {
    private FeedApi() {}

    static void register() {
        // 动态列表：start..end（end 不含），sort 0 全部、10 自己的、其余按分类；keyword 查正文；dynamic_id 取一条
        method("dynamicMsgList", r -> {
            synchronized (Store.class) {
                String me = r.p("uid", "");
                String sort = r.p("sort", "0");
                String keyword = r.p("keyword", "");
                String one = r.p("dynamic_id", "");
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject p : Store.table("feed_posts")) {
                    if (!one.isEmpty()) {
                        if (!p.optString("id").equals(one)) continue;
                    } else if (sort.equals("10")) {
                        if (!p.optString("uid").equals(me)) continue;
                    } else if (!sort.isEmpty() && !sort.equals("0") && !p.optString("sort").equals(sort)) {
                        continue;
                    }
                    if (!keyword.isEmpty() && !p.optString("msg").contains(keyword)) continue;
                    rows.add(p);
                }
                rows.sort((a, b) -> Long.compare(num(b.optString("id")), num(a.optString("id"))));
                int start = r.i("start", 0);
                JSONArray out = new JSONArray();
                JSONArray page = Store.page(rows, start, r.i("end", start + 10));
                for (int i = 0; i < page.length(); i++) out.put(item(page.getJSONObject(i), me));
                return json("errorcode", "0", "msg", "ok", "dynamicMsgList", out);
            }
        });

        // 赞：同一用户再点一次是取消赞
        method("zan", r -> {
            synchronized (Store.class) {
                String id = r.p("messageId", ""), me = r.p("uid", "");
                if (Store.find("feed_posts", "id", id) == null) return json("errorcode", "1", "msg", "该信息已删除");
                for (JSONObject z : Store.where("feed_zans", "messageId", id)) {
                    if (z.optString("uid").equals(me)) {
                        Store.table("feed_zans").remove(z);
                        return json("errorcode", "0", "msg", "取消赞成功");
                    }
                }
                Store.table("feed_zans").add(json("messageId", id, "uid", me));
                return json("errorcode", "0", "msg", "赞成功");
            }
        });

        method("jubao", r -> {
            synchronized (Store.class) {
                String id = r.p("messageId", ""), me = r.p("uid", "");
                if (Store.find("feed_posts", "id", id) == null) return json("errorcode", "1", "msg", "该信息已删除");
                for (JSONObject j : Store.where("feed_reports", "messageId", id)) {
                    if (j.optString("uid").equals(me)) return json("errorcode", "1", "msg", "您已举报过该信息");
                }
                Store.table("feed_reports").add(json("messageId", id, "uid", me, "createDate", now()));
                return json("errorcode", "0", "msg", "举报成功");
            }
        });

        // 删除动态：只有作者可以删，连同它的赞、举报和评论
        method("deldongtai", r -> {
            synchronized (Store.class) {
                String id = r.p("messageId", "");
                JSONObject p = Store.find("feed_posts", "id", id);
                if (p == null || !p.optString("uid").equals(r.p("uid", ""))) {
                    return json("errorcode", "1", "msg", "不能操作该信息");
                }
                Store.delete("feed_posts", "id", id);
                Store.delete("feed_zans", "messageId", id);
                Store.delete("feed_reports", "messageId", id);
                Store.delete("feed_comments", "messageId", id);
                return json("errorcode", "0", "msg", "删除成功");
            }
        });

        // 发表动态：文字、分类、链接，图片作为文件 pic0..picN 上传，存下后 img 记它们的键
        method("fabudongtai", r -> {
            synchronized (Store.class) {
                String me = r.p("uid", "");
                if (Store.find("users", "uid", me) == null) return json("errorcode", "1", "msg", "请先登录");
                String msg = r.p("msg", "").trim();
                List<String> keys = new ArrayList<>();
                if (!r.p("img", "").isEmpty()) keys.add(r.p("img"));
                for (Map.Entry<String, Req.Upload> f : r.files.entrySet()) {
                    keys.add(Store.putFile(f.getValue().data, f.getValue().filename));
                }
                if (msg.isEmpty() && keys.isEmpty() && r.p("urlLink", "").isEmpty()) {
                    return json("errorcode", "1", "msg", "内容不能为空");
                }
                JSONObject p = json("id", Store.nextId("feed_posts", "id"), "uid", me, "msg", msg,
                        "img", String.join(",", keys), "urlLink", r.p("urlLink", ""), "createDate", now(),
                        "address", r.p("address", ""), "sort", r.p("sort", "1"), "zhuanfanum", "0");
                Store.table("feed_posts").add(p);
                return json("errorcode", "0", "msg", "发表成功", "id", p.getString("id"));
            }
        });

        // 转发（WeiBoZhuafaActivity：itemid, sort, profile, uname）：记下转发并给动态的转发数加一
        StubServer.path("/meilisannong/server/index.php/article_interface/zhuanfa", r -> {
            synchronized (Store.class) {
                JSONObject p = Store.find("feed_posts", "id", r.p("itemid", ""));
                if (p == null) return json("result", "1", "msg", "该信息已删除");
                if (r.p("profile", "").trim().isEmpty()) return json("result", "1", "msg", "内容不能为空");
                Store.table("feed_forwards").add(json("itemid", p.getString("id"), "uname", r.p("uname", ""),
                        "profile", r.p("profile"), "createDate", now()));
                p.put("zhuanfanum", String.valueOf(num(p.optString("zhuanfanum", "0")) + 1));
                return json("result", "0", "msg", "转发成功");
            }
        });

        // 评论列表：pageIndex/maxSize 或 start/end，按时间先后
        method("getpinglunlist", r -> {
            synchronized (Store.class) {
                List<JSONObject> rows = Store.where("feed_comments", "messageId", r.p("messageId", ""));
                int start, end;
                if (r.p("pageIndex") != null) {
                    int size = r.i("maxSize", 10);
                    start = r.i("pageIndex", 0) * size;
                    end = start + size;
                } else {
                    start = r.i("start", 0);
                    end = r.i("end", start + 10);
                }
                JSONArray out = new JSONArray();
                JSONArray page = Store.page(rows, start, end);
                for (int i = 0; i < page.length(); i++) {
                    JSONObject c = page.getJSONObject(i);
                    JSONObject dest = c.optString("destuname").isEmpty() ? null
                            : Store.find("users", "uname", c.optString("destuname"));
                    out.put(json("id", c.getString("id"), "createDate", c.optString("createDate"),
                            "comment", c.optString("comment"), "commentUser", user(c.optString("uid")).toString(),
                            "destUser", dest == null ? "" : user(dest.optString("uid")).toString()));
                }
                return json("errorcode", "0", "recnums", String.valueOf(rows.size()), "commentList", out);
            }
        });

        method("pinglun", r -> {
            synchronized (Store.class) {
                String id = r.p("messageId", ""), me = r.p("uid", "");
                String comment = r.p("comment", "").trim();
                if (Store.find("users", "uid", me) == null) return json("errorcode", "1", "msg", "请先登录");
                if (Store.find("feed_posts", "id", id) == null) return json("errorcode", "1", "msg", "该信息已删除");
                if (comment.isEmpty()) return json("errorcode", "1", "msg", "评论内容不能为空");
                Store.insert("feed_comments", json("id", Store.nextId("feed_comments", "id"), "messageId", id,
                        "uid", me, "comment", comment, "createDate", now(), "destuname", r.p("destuname", "")));
                return json("errorcode", "0", "msg", "评论成功");
            }
        });

        // 删除评论：评论人或动态作者可以删
        method("delpinglun", r -> {
            synchronized (Store.class) {
                String me = r.p("uid", "");
                JSONObject c = Store.find("feed_comments", "id", r.p("pinglunId", ""));
                JSONObject p = c == null ? null : Store.find("feed_posts", "id", c.optString("messageId"));
                if (c == null || !(c.optString("uid").equals(me) || (p != null && p.optString("uid").equals(me)))) {
                    return json("errorcode", "1", "msg", "不能操作信息");
                }
                Store.delete("feed_comments", "id", c.getString("id"));
                return json("errorcode", "0", "msg", "删除成功");
            }
        });
    }

    /** One post as the app's DynamicMsgListContent reads it, with counts and the caller's like flag. */
    private static JSONObject item(JSONObject p, String me) throws Exception {
        String id = p.getString("id");
        boolean liked = false;
        List<JSONObject> zans = Store.where("feed_zans", "messageId", id);
        for (JSONObject z : zans) liked |= z.optString("uid").equals(me);
        return json("id", id, "msg", p.optString("msg"), "img", p.optString("img"), "urlLink", p.optString("urlLink"),
                "user", user(p.optString("uid")).toString(), "createDate", p.optString("createDate"),
                "address", p.optString("address"), "sort", p.optString("sort"),
                "commentNum", String.valueOf(Store.where("feed_comments", "messageId", id).size()),
                "zhuanfanum", p.optString("zhuanfanum", "0"), "zanNum", String.valueOf(zans.size()),
                "iszan", liked ? "1" : "0");
    }

    /** The author as Contracts reads it (uid, uname, nick, upic); no remark, which the user detail would show as the title. */
    static JSONObject user(String uid) throws Exception {
        JSONObject u = Store.find("users", "uid", uid);
        if (u == null) return json("uid", uid, "uname", "", "nick", "", "upic", "");
        return json("uid", uid, "uname", u.optString("uname"), "nick", u.optString("nickname"),
                "upic", u.optString("userpic"));
    }

    private static long num(String s) {
        try {
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
