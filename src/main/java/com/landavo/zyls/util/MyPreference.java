/*
 * Wraps one private shared-preferences file that holds the login state, user id, login name and
 * browsing history. getInstance builds a new wrapper on each call, but every wrapper opens the
 * same named file, so values written through one are read by the others. Each setter commits
 * synchronously. The getters fall back to false or an empty string when a key was never written.
 */
package com.landavo.zyls.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的用户状态
 */
public class MyPreference {

	private SharedPreferences sp;

	private MyPreference(Context context) {
		sp = context.getSharedPreferences("zyls", Context.MODE_PRIVATE);
	}

	public static MyPreference getInstance(Context context) {
		return new MyPreference(context);
	}

	/** 是否已进入过应用 */
	public boolean IsFirstEnter() {
		// Defaults to false, so a new install reads as not yet entered until SetIsFirstEnter(true)
		// is called.
		return sp.getBoolean("first_enter", false);
	}

	public void SetIsFirstEnter(boolean entered) {
		sp.edit().putBoolean("first_enter", entered).commit();
	}

	/** 是否已登录 */
	public boolean IsFlag() {
		return sp.getBoolean("flag", false);
	}

	public void SetIsFlag(boolean flag) {
		sp.edit().putBoolean("flag", flag).commit();
	}

	public String getLoginName() {
		return sp.getString("login_name", "");
	}

	public void SetLoginName(String name) {
		sp.edit().putString("login_name", name).commit();
	}

	public void SetPassword(String password) {
		sp.edit().putString("password", password).commit();
	}

	public String getUid() {
		return sp.getString("uid", "");
	}

	public void SetUid(String uid) {
		sp.edit().putString("uid", uid).commit();
	}

	/** 浏览记录的楼盘id，逗号分隔，最新的在前 */
	public String getLLid() {
		return sp.getString("llid", "");
	}

	public void SetLLid(String llid) {
		sp.edit().putString("llid", llid).commit();
	}
}
