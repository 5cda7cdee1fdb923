// Stand-in for the app's server, used by tests: accounts (register, login, activation, profile, upload token).
// Start: java -cp "/tmp/stubout:$(cat /work/cp.txt)" com.gallavik.stub.StubServer (from the repo root; see StubServer).
package com.gallavik.stub;

import static com.gallavik.stub.StubServer.json;
import static com.gallavik.stub.StubServer.method;

import java.security.SecureRandom;
import org.json.JSONObject;

final class AccountApi {
    private static final SecureRandom RANDOM = new SecureRandom();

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

        method("showuserinfo", r -> {
            JSONObject u = r.p("uid") != null ? Store.find("users", "uid", r.p("uid"))
                    : Store.find("users", "uname", r.p("number", r.p("uname", "")));
            if (u == null) return json("errorcode", "1", "msg", "用户不存在");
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

        method("seven", r -> json("uploadToken", hex()));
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
