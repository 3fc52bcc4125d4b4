/*
 * Plain holder for a chat contact's username and nickname, as UserDao stores them.
 */
package com.landavo.zyls.chat;

/**
 * 聊天联系人
 */
public class User {

	private String username;
	private String nick;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}
}
