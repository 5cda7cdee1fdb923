// Stand-in for the app's server, used by tests: chat, friends and groups (HTTP side). The chat
// itself runs over XMPP on the local prosody (stubs/prosody). Groups are kept in table "groups"
// (members: comma list of uids), tags in "group_tags", join requests in "group_applications",
// friend lists in "friends" (uname, friend).
// Started in-process by the tests and by StartApp, as the README says; see StubServer.
package com.gallavik.stub;

import static com.gallavik.stub.StubServer.json;
import static com.gallavik.stub.StubServer.method;
import static com.gallavik.stub.StubServer.path;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;

final class ChatApi {
    private ChatApi() {}

    static void register() {
        // 好友：上传手机里的花名册，下载好友资料 {contacts: "[Contracts]"}
        method("uploadfriends", r -> {
            synchronized (Store.class) {
                String uname = r.p("uname", "");
                for (String f : r.p("friendslist", "").split(",")) {
                    if (!f.isEmpty()) befriend(uname, f);
                }
            }
            return json("errorcode", "0", "msg", "上传成功");
        });
        method("userfriendlist", r -> {
            JSONArray contacts = new JSONArray();
            for (JSONObject row : Store.where("friends", "uname", r.p("uname", ""))) {
                JSONObject u = Store.find("users", "uname", row.optString("friend"));
                if (u != null) contacts.put(contract(u));
            }
            return json("errorcode", "0", "contacts", contacts.toString());
        });
        // 手机通讯录：phone 逗号分隔，每个号码回 {phone, result}，"0" 为已注册（用户名即手机号）
        path(AccountApi.USER + "ifphonereg", r -> {
            JSONArray out = new JSONArray();
            for (String ph : r.p("phone", "").split(",")) {
                if (!ph.isEmpty()) out.put(json("phone", ph, "result", Store.find("users", "uname", ph) != null ? "0" : "1"));
            }
            return out;
        });
        // 消息首页刷新：ids 为公众号行的 uid，回各号最新一条 {news:[{uid,lastmsg,lasttime}]}（表 account_msgs）
        path(AccountApi.USER + "update", r -> {
            List<String> ids = Arrays.asList(r.p("ids", "").split(","));
            JSONArray news = new JSONArray();
            for (JSONObject m : Store.table("account_msgs")) {
                if (ids.contains(m.optString("uid"))) news.put(m);
            }
            return json("errorcode", "0", "news", news.toString());
        });
        // 附近的人（nearby.json 的 paramater）：除自己外的用户 {news:[Contracts]}，同城（area 含 city）的在前
        method("nearbyuser", r -> {
            List<JSONObject> near = new ArrayList<>();
            for (JSONObject u : Store.table("users")) {
                if (!u.optString("uid").equals(r.p("uid", ""))) near.add(u);
            }
            String city = r.p("city", "");
            near.sort(java.util.Comparator.comparing(u -> city.isEmpty() || !u.optString("area").contains(city)));
            JSONArray news = new JSONArray();
            for (JSONObject u : near) news.put(contract(u));
            return json("news", news.toString());
        });

        // 群
        method("owerGroup", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject g : Store.table("groups")) {
                if (members(g).contains(r.p("uid", ""))) list.put(sortGroup(g, r));
            }
            return json("errorcode", 0, "groupList", list, "msg", "您还没有加入群");
        });
        method("groupInfo", r -> {
            JSONObject g = Store.find("groups", "groupId", r.p("groupId", ""));
            if (g == null) return json("errorcode", "1", "msg", "群不存在");
            JSONArray imgs = new JSONArray();
            for (String uid : members(g)) {
                JSONObject u = Store.find("users", "uid", uid);
                if (u != null) imgs.put(json("img", u.optString("userpic")));
            }
            JSONObject out = sortGroup(g, r);
            out.put("memberList", imgs.toString());
            out.put("tags", tags(g).toString());
            out.put("createDate", g.optString("createDate"));
            out.put("location", g.optString("location"));
            out.put("distance", "");
            return out;
        });
        method("groupMemberList", r -> {
            JSONObject g = Store.find("groups", "groupId", r.p("groupId", ""));
            if (g == null) return json("errorcode", 1, "msg", "群不存在");
            JSONArray owner = new JSONArray(), others = new JSONArray();
            for (String uid : members(g)) {
                JSONObject u = Store.find("users", "uid", uid);
                if (u == null) continue;
                JSONObject m = json("uname", u.optString("uname"), "nickname", u.optString("nickname"),
                        "img", u.optString("userpic"), "gender", u.optString("gender"));
                (uid.equals(g.optString("owner")) ? owner : others).put(m);
            }
            JSONArray list = new JSONArray().put(json("name", "群主", "list", owner.toString()));
            if (others.length() > 0) list.put(json("name", "成员", "list", others.toString()));
            return json("errorcode", 0, "memberList", list);
        });
        method("createGroup", r -> {
            synchronized (Store.class) {
                String name = r.p("groupName", "");
                if (name.isEmpty()) return json("errorcode", "1", "msg", "群名称不能为空");
                String id = Store.nextId("groups", "groupId");
                Store.insert("groups", json("groupId", id, "groupName", name, "info", r.p("info", ""),
                        "level", "1", "maxMemberNum", "200", "backgroundImg", "", "tagIds", r.p("tagIds", ""),
                        "createDate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
                        "location", r.p("city", ""), "owner", r.p("uid", ""), "members", r.p("uid", "")));
                ChatPush.createRoom(id); // 群聊房间由服务器建
                return json("errorcode", "0", "msg", "创建成功", "groupId", id, "groupFlag", id);
            }
        });
        // 申请入群：记下申请，群主审核（handleGroup）
        method("joinGroup", r -> {
            synchronized (Store.class) {
                JSONObject g = Store.find("groups", "groupId", r.p("groupId", ""));
                if (g == null) return json("errorcode", "1", "msg", "群不存在");
                if (members(g).contains(r.p("uid", ""))) return json("errorcode", "1", "msg", "您已是群成员");
                JSONObject a = Store.insert("group_applications", json("applicationId", Store.nextId("group_applications", "applicationId"),
                        "groupId", g.optString("groupId"), "userid", r.p("uid", ""), "state", "0"));
                pushApplication(g, a, "joinGroupApplication", g.optString("owner"), "申请加入" + g.optString("groupName"));
                return json("errorcode", "0", "msg", "申请已发送，等待群主审核");
            }
        });
        // 审核：state 1 同意（加入成员）、2 拒绝；结果推给申请人。JoinGroupAppActivity 以 errorcode 为界面码：0 已同意，2 已拒绝
        method("handleGroup", r -> {
            synchronized (Store.class) {
                JSONObject a = Store.find("group_applications", "applicationId", r.p("applicationId", ""));
                String state = r.p("state", "");
                if (a == null || !"0".equals(a.optString("state"))) return json("errorcode", "3", "msg", "申请不存在或已处理");
                JSONObject g = Store.find("groups", "groupId", a.optString("groupId"));
                if (g == null || !g.optString("owner").equals(r.p("uid", ""))) return json("errorcode", "3", "msg", "只有群主可以审核");
                if ("1".equals(state)) {
                    g.put("members", g.optString("members") + "," + a.optString("userid"));
                } else if (!"2".equals(state)) {
                    return json("errorcode", "3", "msg", "参数错误");
                }
                a.put("state", state);
                boolean agreed = "1".equals(state);
                pushApplication(g, a, agreed ? "joinGroupApplicationAccept" : "JoinGroupApplicationReject", a.optString("userid"),
                        (agreed ? "群主已同意您加入" : "群主已拒绝您加入") + g.optString("groupName"));
                return json("errorcode", agreed ? "0" : "2", "msg", agreed ? "已同意" : "已拒绝");
            }
        });
        // 群分类：{sortList:"[大类]", <大类>:"[{tagId,tagName}]"}
        method("groupTag", r -> {
            Map<String, JSONArray> sorts = new LinkedHashMap<>();
            for (JSONObject t : Store.table("group_tags")) {
                sorts.computeIfAbsent(t.optString("sort"), k -> new JSONArray())
                        .put(json("tagId", t.optString("tagId"), "tagName", t.optString("tagName")));
            }
            JSONObject out = json("sortList", new JSONArray(sorts.keySet()).toString());
            for (Map.Entry<String, JSONArray> e : sorts.entrySet()) out.put(e.getKey(), e.getValue().toString());
            return out;
        });
        method("tagFetch", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject t : Store.table("group_tags")) {
                list.put(json("tagId", t.optString("tagId"), "tagName", t.optString("tagName")));
            }
            return json("errorcode", "0", "groupList", list);
        });
        // 热门：成员多的在前；分类：带该标签的群；搜索：群名或介绍含 param
        method("hotGroup", r -> {
            List<JSONObject> all = new ArrayList<>(Store.table("groups"));
            all.sort((a, b) -> members(b).size() - members(a).size());
            return groupList(all, r);
        });
        method("categoryGroup", r -> {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : Store.table("groups")) {
                if (Arrays.asList(g.optString("tagIds").split(",")).contains(r.p("tagId", ""))) found.add(g);
            }
            return groupList(found, r);
        });
        method("searchGroup", r -> {
            String q = r.p("param", "");
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : Store.table("groups")) {
                if (!q.isEmpty() && (g.optString("groupName").contains(q) || g.optString("info").contains(q))) found.add(g);
            }
            return groupList(found, r);
        });
    }

    /** Lists friend among uname's friends (table "friends"), once; the caller holds Store's lock. */
    static void befriend(String uname, String friend) throws Exception {
        if (Store.where("friends", "uname", uname).stream().noneMatch(row -> row.optString("friend").equals(friend))) {
            Store.insert("friends", json("uname", uname, "friend", friend));
        }
    }

    private static JSONObject contract(JSONObject u) throws Exception {
        return json("uid", u.optString("uid"), "uname", u.optString("uname"), "nick", u.optString("nickname"),
                "upic", u.optString("userpic"), "area", u.optString("area"), "sex", u.optString("gender"),
                "hy", u.optString("hy"), "remark", "");
    }

    /** 入群申请及审核结果推给 toUid 的用户，JoinGroupApplication 的字段在 payload 里；申请的 text 前加申请人昵称 */
    private static void pushApplication(JSONObject g, JSONObject a, String msgtype, String toUid, String text) throws Exception {
        JSONObject to = Store.find("users", "uid", toUid);
        JSONObject u = Store.find("users", "uid", a.optString("userid"));
        if (to == null) return;
        String nick = u == null ? a.optString("userid") : u.optString("nickname").isEmpty() ? u.optString("uname") : u.optString("nickname");
        String msg = msgtype.equals("joinGroupApplication") ? nick + text : text;
        ChatPush.push(to.optString("uname"), msgtype, msg, json("nickname", nick, "groupName", g.optString("groupName"),
                "groupId", g.optString("groupId"), "userid", a.optString("userid"),
                "applicationId", a.optString("applicationId"), "msg", msg).toString());
    }

    private static List<String> members(JSONObject g) {
        List<String> out = new ArrayList<>();
        for (String m : g.optString("members").split(",")) if (!m.isEmpty()) out.add(m);
        return out;
    }

    private static JSONArray tags(JSONObject g) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : g.optString("tagIds").split(",")) {
            JSONObject t = Store.find("group_tags", "tagId", id);
            if (t != null) out.put(json("tagId", id, "tagName", t.optString("tagName")));
        }
        return out;
    }

    /** SortGroups fields; groupUsershipType "1" owner, "2" member, "3" not a member. */
    private static JSONObject sortGroup(JSONObject g, Req r) throws Exception {
        String uid = r.p("uid", "");
        String ship = uid.equals(g.optString("owner")) ? "1" : members(g).contains(uid) ? "2" : "3";
        return json("errorcode", "0", "groupId", g.optString("groupId"), "groupName", g.optString("groupName"),
                "info", g.optString("info"), "level", g.optString("level"),
                "currentMemberNum", String.valueOf(members(g).size()), "maxMemberNum", g.optString("maxMemberNum"),
                "backgroundImg", g.optString("backgroundImg"), "groupFlag", g.optString("groupId"),
                "groupUsershipType", ship);
    }

    private static JSONObject groupList(List<JSONObject> groups, Req r) throws Exception {
        int first = r.i("firstResult", 0);
        int max = r.i("maxSize", 20);
        JSONArray list = new JSONArray();
        for (int i = Math.max(first, 0); i < Math.min(first + max, groups.size()); i++) list.put(sortGroup(groups.get(i), r));
        return json("errorcode", "0", "groupList", list);
    }
}
