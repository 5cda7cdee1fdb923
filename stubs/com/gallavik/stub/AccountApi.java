// Stand-in for the app's server, used by tests: accounts (register, login, activation, profile, upload token).
// Started in-process by the tests and by StartApp, as the README says; see StubServer.
package com.gallavik.stub;

import static com.gallavik.stub.StubServer.json;
import static com.gallavik.stub.StubServer.method;
import static com.gallavik.stub.StubServer.path;

import java.security.SecureRandom;
import org.json.JSONArray;
import org.json.JSONObject;

final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();
    static final String USER = "/meilisannong/server/index.php/user_interface/";

    private AccountApi() {}

    static void register() {
        method("registermobile", r -> {
            String phone = r.p("phone", "");
            if (Store.find("users", "uname", phone) != null) return json("errorcode", "1", "msg", "该手机号已注册");
            return json("errorcode", "0", "msg", "ok", "num", newCode(phone));
        });

        method("register", r -> {
            synchronized (Store.class) {
                String uname = r.p("uname", "");
                if (Store.find("users", "uname", uname) != null) return json("errorcode", "1", "msg", "该用户已存在");
                String status = r.p("status", "0");
                JSONObject user = json("uid", Store.nextId("users", "uid"), "uname", uname, "pwd", r.p("pwd", ""),
                        "nickname", uname, "userpic", "", "area", r.p("area", ""), "gender", "", "hy", "",
                        "status", status, "token", hex(), "yn_pay", "0");
                Store.table("users").add(user);
                return json("errorcode", "0", "uid", user.getString("uid"), "token", user.getString("token"),
                        "status", status, "msg", "注册成功");
            }
        });

        method("login", r -> {
            synchronized (Store.class) {
                JSONObject u = Store.find("users", "uname", r.p("uname", ""));
                if (u == null || !u.optString("pwd").equals(r.p("pwd", ""))) {
                    return json("errorcode", "1", "msg", "用户名或密码错误");
                }
                u.put("token", hex());
                JSONObject out = json("errorcode", "0", "msg", "登录成功");
                for (String k : new String[] {"uid", "token", "status", "nickname", "userpic", "area", "gender",
                        "hy", "yn_pay", "uname"}) {
                    out.put(k, u.optString(k));
                }
                return out;
            }
        });

        method("loginouts", r -> {
            synchronized (Store.class) {
                JSONObject u = Store.find("users", "uid", r.p("uid", ""));
                if (u != null) u.put("token", "");
            }
            return json("errorcode", "0", "msg", "ok");
        });

        method("statususer", r -> {
            String phone = r.p("phone", "");
            JSONObject owner = Store.find("users", "uname", phone);
            if (owner != null && !owner.optString("uid").equals(r.p("uid"))) {
                return json("errorcode", "2", "msg", "该手机号已注册");
            }
            return json("errorcode", "0", "num", newCode(phone), "msg", "ok");
        });

        method("trueuser", r -> {
            synchronized (Store.class) {
                JSONObject u = Store.find("users", "uid", r.p("uid", ""));
                if (u == null) return json("errorcode", "1", "msg", "用户不存在");
                u.put("status", "1");
            }
            return json("errorcode", "0", "msg", "激活成功");
        });

        // 用户资料：按发来的 uname/number 查（每个请求都带着本机用户的 uid，只在两者都没有时按 uid 查）
        method("showuserinfo", r -> {
            String name = r.p("uname", r.p("number", ""));
            JSONObject u = name.isEmpty() ? Store.find("users", "uid", r.p("uid", "")) : Store.find("users", "uname", name);
            if (u == null) { // 服务号（公众号表的 uname）：回它的服务菜单 actionmenu
                JSONObject a = Store.find("market_public", "uname", name);
                if (a == null) return json("errorcode", "1", "msg", "用户不存在");
                return json("errorcode", "0", "uid", a.optString("uid"), "uname", a.optString("uname"),
                        "nick", a.optString("name"), "upic", a.optString("upic"), "actionmenu", a.optString("actionmenu"));
            }
            return json("errorcode", "0", "uid", u.optString("uid"), "uname", u.optString("uname"),
                    "nick", u.optString("nickname"), "upic", u.optString("userpic"), "area", u.optString("area"),
                    "sex", u.optString("gender"), "hy", u.optString("hy"));
        });

        method("useredit", r -> {
            synchronized (Store.class) {
                JSONObject u = Store.find("users", "uid", r.p("uid", ""));
                if (u == null) return json("errorcode", "1", "msg", "用户不存在");
                // field name in the row, then the names the app may send it under
                String[][] fields = {{"nickname", "nick"}, {"userpic", "upic"}, {"gender", "sex"}, {"area"}, {"hy"}};
                for (String[] f : fields) {
                    for (String name : f) {
                        if (r.p(name) != null) u.put(f[0], r.p(name));
                    }
                }
            }
            return json("errorcode", "0", "msg", "修改成功");
        });

        // 七牛上传凭证：记下发出的凭证，/qiniu/upload 只收这些凭证
        method("seven", r -> {
            String token = hex();
            Store.insert("uptokens", json("token", token, "uid", r.p("uid", "")));
            return json("uploadToken", token);
        });
        // 七牛上传的替身（stubs/com/qiniu/io/IO）：multipart token、key、file；文件存在本服务器请求的 key 下
        // （没有 key 时用新键），回复 {key, hash}
        path("/qiniu/upload", r -> {
            Req.Upload f = r.files.get("file");
            if (f == null || Store.find("uptokens", "token", r.p("token", "")) == null) {
                return json("error", "invalid upload token");
            }
            String key = r.p("key", "").isEmpty() ? Store.putFile(f.data, f.filename) : Store.keepFile(r.p("key"), f.data);
            return json("key", key, "hash", Integer.toHexString(java.util.Arrays.hashCode(f.data)));
        });

        // 改性别等（user_interface/useredit，参数 uid, sex）：回复 {error, msg}
        path(USER + "useredit", r -> edit(r, "error"));
        // 改地区/行业（user_interface/newuseredit，参数 area 或 hy）：回复 {error, msg}
        path(USER + "newuseredit", r -> edit(r, "error"));

        // 行业分类：{sortList:[大类...], <大类>: "[{industryId,industryName}]"}
        method("industryFetch", r -> {
            JSONObject out = new JSONObject();
            JSONArray sorts = new JSONArray();
            for (JSONObject row : Store.table("industries")) {
                String sort = row.getString("sort");
                if (!out.has(sort)) {
                    sorts.put(sort);
                    out.put(sort, new JSONArray());
                }
                out.getJSONArray(sort).put(json("industryId", row.getString("industryId"),
                        "industryName", row.getString("industryName")));
            }
            for (int i = 0; i < sorts.length(); i++) out.put(sorts.getString(i), out.getJSONArray(sorts.getString(i)).toString());
            return out.put("sortList", sorts.toString());
        });

        // 查找用户（名片、扫码）：number 为用户名（入群申请审核时为 uid），回复 Contracts 的字段
        method("searchmember", r -> {
            JSONObject u = Store.find("users", "uname", r.p("number", ""));
            if (u == null) u = Store.find("users", "uid", r.p("number", ""));
            if (u == null) return json("errorcode", "1", "msg", "该用户不存在");
            return json("errorcode", "0", "uid", u.optString("uid"), "uname", u.optString("uname"),
                    "nick", u.optString("nickname"), "upic", u.optString("userpic"), "area", u.optString("area"),
                    "sex", u.optString("gender"), "hy", u.optString("hy"));
        });
        // 好友备注：uname 备注 rname 为 remarks
        method("userremarks", r -> {
            synchronized (Store.class) {
                if (Store.find("users", "uname", r.p("rname", "")) == null) return json("errorcode", "1", "msg", "该用户不存在");
                for (JSONObject row : Store.where("remarks", "uname", r.p("uname", ""))) {
                    if (row.optString("rname").equals(r.p("rname"))) Store.table("remarks").remove(row);
                }
                Store.insert("remarks", json("uname", r.p("uname", ""), "rname", r.p("rname"), "remarks", r.p("remarks", "")));
            }
            return json("errorcode", "0", "msg", "备注成功");
        });
        // 加好友请求：uname 请 rname；rname 先请过 uname 时（对方同意），两人互为好友（表 friends）
        method("addfriend", r -> {
            synchronized (Store.class) {
                String uname = r.p("uname", ""), rname = r.p("rname", "");
                if (Store.find("users", "uname", rname) == null) return json("errorcode", "1", "msg", "该用户不存在");
                Store.insert("friend_requests", json("uname", uname, "rname", rname));
                if (Store.where("friend_requests", "uname", rname).stream().anyMatch(q -> q.optString("rname").equals(uname))) {
                    ChatApi.befriend(uname, rname);
                    ChatApi.befriend(rname, uname);
                }
            }
            return json("errorcode", "0", "msg", "请求已发送");
        });
        // 建群聊（ChartChooseActivity）：unames 逗号分隔；groupId 有值时加入该群
        path(USER + "usertogroup", r -> {
            synchronized (Store.class) {
                if (r.p("unames", "").isEmpty()) return json("errorcode", "1", "msg", "没有成员");
                String gid = r.p("groupId", "");
                if (gid.isEmpty()) gid = "g" + Store.nextId("chatgroups", "n");
                Store.insert("chatgroups", json("n", gid.substring(1), "groupid", gid, "owner", r.p("uid", ""),
                        "members", r.p("unames")));
                return json("errorcode", "0", "groupid", gid);
            }
        });

        // 我的聚农宝（Morefragment 的网页）：page/myjnb?name=
        path("/meilisannong/server/index.php/page/myjnb", r -> {
            JSONObject u = Store.find("users", "uname", r.p("name", ""));
            String who = u == null ? "游客" : (u.optString("nickname").isEmpty() ? u.optString("uname") : u.optString("nickname"));
            return "<html><head><meta charset=\"utf-8\"><title>我的聚农宝</title></head><body><h1>我的聚农宝</h1><p>"
                    + who.replace("<", "&lt;") + "</p></body></html>";
        });
        // 引导页轮播图：{ver, imgs:"[{upic}]"}
        path("/json/junongbao/jnblunbo.json", r -> {
            JSONArray imgs = new JSONArray();
            for (JSONObject row : Store.table("lunbo")) imgs.put(json("upic", row.getString("upic")));
            return json("ver", String.valueOf(Store.table("lunbo").size()), "imgs", imgs.toString());
        });
    }

    /** Stores the sent profile fields on the user of uid; the reply carries the result under codeKey. */
    private static JSONObject edit(Req r, String codeKey) throws Exception {
        synchronized (Store.class) {
            JSONObject u = Store.find("users", "uid", r.p("uid", ""));
            if (u == null) return json(codeKey, "1", "msg", "用户不存在");
            String[][] fields = {{"nickname", "nick"}, {"userpic", "upic"}, {"gender", "sex"}, {"area"}, {"hy"}};
            for (String[] f : fields) {
                for (String name : f) {
                    if (r.p(name) != null) u.put(f[0], r.p(name));
                }
            }
        }
        return json(codeKey, "0", "msg", "修改成功");
    }

    /** Makes a random 6-digit code and keeps it as the phone's current code in table smscodes. */
    private static String newCode(String phone) throws Exception {
        String num = String.format("%06d", RANDOM.nextInt(1_000_000));
        synchronized (Store.class) {
            Store.delete("smscodes", "phone", phone);
            Store.insert("smscodes", json("phone", phone, "num", num));
        }
        return num;
    }

    private static String hex() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
