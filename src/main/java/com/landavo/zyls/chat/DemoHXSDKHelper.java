/*
 * Chat helper that keeps contacts in memory and drops them on logout, before the base class logs
 * out of the chat SDK.
 */
package com.landavo.zyls.chat;

import com.easemob.EMCallBack;

import java.util.Map;

public class DemoHXSDKHelper extends HXSDKHelper {

	/** 内存中的联系人 */
	private Map<String, User> contactList;

	public void setContactList(Map<String, User> contactList) {
		this.contactList = contactList;
	}

	@Override
	public void logout(boolean unbindDeviceToken, EMCallBack callback) {
		contactList = null;
		super.logout(unbindDeviceToken, callback);
	}
}
