/*
 * Keeps the logged-in user's session in a private SharedPreferences file: save stores a login
 * answer, the getters read it back with defaults, and out clears all of it.
 */
package com.solrelor.advertisement.model;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * The logged-in user, kept in the "userinfo" preferences of the application; logged in while a
 * token is stored.
 */
public class UserInfo {
	private final SharedPreferences prefs;

	private UserInfo(Context context) {
		// Using the application context means the preferences don't hold on to the Activity that
		// asked for them.
		prefs = context.getApplicationContext().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
	}

	public static UserInfo getInstance(Context context) {
		// Each call builds a new wrapper, but every wrapper reads the same preferences file, so
		// they all share one state.
		return new UserInfo(context);
	}

	public boolean isLogin() { return getToken().length() > 0; }

	/**
	 * Stores the Data of a login answer.
	 */
	public void save(JSONObject data) {
		// optString and optInt store empty text and 0 for missing keys, so an answer without a
		// Token leaves the user logged out; commit writes the values synchronously.
		prefs.edit().putString("Token", data.optString("Token"))
				.putString("NickName", data.optString("NickName"))
				.putString("Level", data.optString("Level"))
				.putInt("CollectCount", data.optInt("CollectCount"))
				.putInt("ReleaseCount", data.optInt("ReleaseCount"))
				.putString("HeadImageUrl", data.optString("HeadImageUrl")).commit();
	}

	public void out() {
		prefs.edit().clear().commit();
	}

	public String getToken() { return prefs.getString("Token", ""); }
	public String getNickName() { return prefs.getString("NickName", ""); }
	public void setNickName(String nickName) { prefs.edit().putString("NickName", nickName).commit(); }
	public String getLevel() { return prefs.getString("Level", ""); }
	public int getCollectCount() { return prefs.getInt("CollectCount", 0); }
	public int getReleaseCount() { return prefs.getInt("ReleaseCount", 0); }
	public String getHeadImage() { return prefs.getString("HeadImageUrl", ""); }
	public void setHeadImage(String url) { prefs.edit().putString("HeadImageUrl", url).commit(); }
}
