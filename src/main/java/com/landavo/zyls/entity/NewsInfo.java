/*
 * Data holder shared by news list items, list pages and article details. Each of its three
 * constructors fills only its own subset of fields and leaves the rest null. A getter therefore
 * returns null for data its constructor did not take.
 */
package com.landavo.zyls.entity;

import java.util.ArrayList;

/**
 * 资讯：列表项、列表页和文章详情共用
 */
public class NewsInfo {

	private String subject;
	private String imgUrl;// 图片地址
	private String adress;
	private String phone;
	private String laiyaun;// 来源
	private String intro;
	private String createDate;
	private String hdTime;// 活动时间
	private String url;
	private String content;
	private ArrayList<NewsInfo> newsList;

	/**
	 * Leaves every field null; only subject and url have setters to fill afterwards.
	 */
	public NewsInfo() {
	}

	/** 列表项，参数顺序与解析时一致；fromid 和关键词不显示 */
	public NewsInfo(String fromid, String subject, String thumb, String address, String phone, String source,
			String keyword, String intro, String createdate, String hdtime, String url) {
		this.subject = subject;
		this.imgUrl = thumb;
		this.adress = address;
		this.phone = phone;
		this.laiyaun = source;
		this.intro = intro;
		this.createDate = createdate;
		this.hdTime = hdtime;
		this.url = url;
	}

	/** 列表页；顶部的五个栏目名不显示 */
	public NewsInfo(String lshd, String zxtj, String zxyh, String hdyg, String search, ArrayList<NewsInfo> list) {
		// getNewsList is non-null only for objects built here, and only if list was non-null.
		this.newsList = list;
	}

	/** 文章详情 */
	public NewsInfo(String aid, String subject, String source, String createdate, String content) {
		// aid is not stored; url, image, address, phone, intro and activity time stay null for an
		// article.
		this.subject = subject;
		this.laiyaun = source;
		this.createDate = createdate;
		this.content = content;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getCreateDate() {
		return createDate;
	}

	public String getLaiyaun() {
		return laiyaun;
	}

	public String getIntro() {
		return intro;
	}

	public String getAdress() {
		return adress;
	}

	public String getPhone() {
		return phone;
	}

	public String getHdTime() {
		return hdTime;
	}

	public String getContent() {
		return content;
	}

	public ArrayList<NewsInfo> getNewsList() {
		return newsList;
	}
}
