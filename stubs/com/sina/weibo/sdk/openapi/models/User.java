// Stand-in for the Sina Weibo Android SDK (2.x API), not rebuilt: only the members this app calls; no Weibo client here.
package com.sina.weibo.sdk.openapi.models;

import org.json.JSONObject;

public class User {
	public String id;
	public String screen_name;

	public static User parse(String json) {
		try {
			JSONObject o = new JSONObject(json);
			User u = new User();
			u.id = o.optString("id");
			u.screen_name = o.optString("screen_name");
			return u;
		} catch (Exception e) {
			return null;
		}
	}

	@Override
	public String toString() {
		return "User{id=" + id + ", screen_name=" + screen_name + "}";
	}
}
