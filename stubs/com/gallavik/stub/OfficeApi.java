// Stand-in for the app's server, used by tests: office modules and evidence.
// The office systems' sign-in gateways (dongjian, ajgl, zhzf, wss) check the accounts of data/office.json
// and hand out tokens and the module's buttons; module pages need a token they issued. Evidence uploads
// are kept (Store.putFile) and listed back by uploader, and recordings by case number (office.json seeds
// a case's recordings, their sound in table "files").
// Started in-process by the tests and by StartApp, as the README says; see StubServer.
package com.gallavik.stub;

import static com.gallavik.stub.StubServer.json;
import static com.gallavik.stub.StubServer.path;
import static com.gallavik.stub.StubServer.prefix;

import java.util.UUID;
import org.json.JSONArray;
import org.json.JSONObject;

final class OfficeApi {
    static final String BASE = "http://127.0.0.1:" + StubServer.PORT;

    private OfficeApi() {}

    static void register() {
        gateway("/dongjian/isv/appAuthEngine/spGateWay", "dongjian", false);
        gateway("/app/isv/appAuthEngine/spGateWay", "ajgl", true);
        gateway("/zf/admin/isv/appAuthEngine/spGateWay", "zhzf", false);
        gateway("/wss/wss_interface.php", "wss", false);

        // 模块页面：/office/page/<gateway>/<id>?tokens=...；令牌无效时给出重新登录的链接
        prefix("/office/page/", r -> {
            String[] part = r.path.substring("/office/page/".length()).split("/");
            String gw = part[0], id = part.length > 1 ? part[1] : "";
            JSONObject t = Store.find("office_tokens", "token", r.p("tokens", ""));
            if (t == null || !t.optString("gateway").equals(gw)) {
                return "<html><body><p>登录已失效</p><a id=\"relogin\" href=\"" + BASE + r.path
                        + "?action=relogin\">重新登录</a></body></html>";
            }
            String title = "";
            for (JSONObject b : Store.where("office_buttons", "gateway", gw)) {
                if (b.optString("id").equals(id)) title = b.optString("name");
            }
            return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                    + "</h1><p>" + t.optString("username") + "</p></body></html>";
        });
        // 外勤助手首页（令牌由 wss 网关发出）
        path("/mobile/sjgsa.php", r -> {
            JSONObject t = Store.find("office_tokens", "token", r.p("tokens", ""));
            if (t == null || !t.optString("gateway").equals("wss")) return "<html><body><p>登录已失效</p></body></html>";
            return "<html><head><meta charset=\"utf-8\"><title>外勤助手</title></head><body><h1>外勤助手</h1><p>"
                    + t.optString("username") + "</p></body></html>";
        });

        // 行政执法菜单：{button_list: "[{title,icon}]"}，start..end 从 1 起
        path(StubServer.RPC.replace("app_interface/", "xmzf_interface/getButtons"), r -> {
            int start = r.i("start", 1), end = r.i("end", 10);
            return json("button_list", Store.page(Store.table("xmzf_buttons"), start - 1, end).toString());
        });
        // 执法登录：[{error, uid, username, password, tokens, oauth}]；失败时没有 error 键
        path("/svn/mobile/branch/release_1_0/json/xmydzf/login.json", r -> {
            JSONObject u = Store.find("xmzf_users", "username", r.p("username", ""));
            if (u == null || !u.optString("password").equals(r.p("password", ""))) {
                return new JSONArray().put(json("msg", "用户名或密码错误"));
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            Store.insert("office_tokens", json("gateway", "xmzf", "username", u.getString("username"), "token", token,
                    "apptoken", r.p("token", "")));
            return new JSONArray().put(json("error", "1", "uid", u.getString("uid"), "username", u.getString("username"),
                    "password", u.getString("password"), "tokens", token, "oauth", u.optString("oauth")));
        });

        // 取证上传：multipart pircture(文件名)、uid、file；回复 {"result":"0"}（应用只读前 14 个字符）
        path("/api/scene.aspx", r -> {
            Req.Upload f = r.files.get("file");
            if (f == null || r.p("uid", "").isEmpty()) return "{\"result\":\"1\"}";
            String key = Store.putFile(f.data, f.filename);
            Store.insert("evidence", json("uid", r.p("uid"), "picture", r.p("pircture", f.filename), "key", key,
                    "zfxh", r.p("zfxh", "")));
            return "{\"result\":\"0\"}";
        });
        // 取证查询：某用户上传的取证 {list:[{picture, zhengju}]}
        path("/api/pictureshow.aspx", r -> evidence("uid", r.p("uid", "")));
        // 案件录音：案件编号 zfxh 下的取证
        path("/api/Sound.aspx", r -> evidence("zfxh", r.p("zfxh", "")));
    }

    /** A sign-in gateway: POST username, password; result 0 with paras {buttons} and tokens, or a negative result and msg. */
    private static void gateway(String p, String gw, boolean resultAsString) {
        path(p, r -> {
            synchronized (Store.class) {
                JSONObject acc = null;
                for (JSONObject a : Store.where("office_accounts", "gateway", gw)) {
                    if (a.optString("username").equals(r.p("username", ""))) acc = a;
                }
                if (acc == null || !acc.optString("password").equals(r.p("password", ""))) {
                    return json("result", resultAsString ? "-1" : -1, "msg", "用户名或密码不正确");
                }
                String token = UUID.randomUUID().toString().replace("-", "");
                Store.insert("office_tokens", json("gateway", gw, "username", acc.getString("username"), "token", token));
                JSONArray buttons = new JSONArray();
                for (JSONObject b : Store.where("office_buttons", "gateway", gw)) {
                    buttons.put(json("id", b.getString("id"), "name", b.getString("name"), "type", b.optString("type"),
                            "icon", b.optString("icon"), "url", BASE + "/office/page/" + gw + "/" + b.getString("id")));
                }
                String paras = json("buttons", buttons).toString();
                return json("result", resultAsString ? "0" : 0, "paras", paras, "tokens", token);
            }
        });
    }

    private static JSONObject evidence(String key, String value) throws Exception {
        JSONArray list = new JSONArray();
        if (!value.isEmpty()) {
            for (JSONObject e : Store.where("evidence", key, value)) {
                list.put(json("picture", e.getString("picture"), "zhengju", BASE + "/files/" + e.getString("key")));
            }
        }
        return json("list", list.toString());
    }
}
