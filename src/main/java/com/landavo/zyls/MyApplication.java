/*
 * Sets up the app at start: it stores itself as the shared instance, then starts xUtils, JPush and
 * the chat helper, whose constructor makes it the HXSDKHelper instance.
 */
package com.landavo.zyls;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.landavo.zyls.chat.DemoHXSDKHelper;

import org.xutils.x;

/**
 * 应用入口：初始化网络与图片库、推送和聊天
 */
public class MyApplication extends Application {

	private static MyApplication instance;

	/** 当前用户的聊天昵称 */
	public static String currentUserNick = "";

	private String userName;
	private String password;

	/**
	 * Returns null until onCreate has run.
	 */
	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		x.Ext.init(this);
		JPushInterface.init(this);
		new DemoHXSDKHelper();
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
