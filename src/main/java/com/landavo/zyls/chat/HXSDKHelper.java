/*
 * Keeps the most recently built helper in a static field. getInstance returns null until one is
 * built. logout hands off to the chat SDK's logout.
 */
package com.landavo.zyls.chat;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;

/**
 * 聊天帮助类，由 MyApplication 创建
 */
public class HXSDKHelper {

	private static HXSDKHelper me;

	public HXSDKHelper() {
		me = this;
	}

	public static HXSDKHelper getInstance() {
		return me;
	}

	/** 退出聊天 */
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		EMChatManager.getInstance().logout(callback);
	}
}
