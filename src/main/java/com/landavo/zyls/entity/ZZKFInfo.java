/*
 * Describes an activity record and the building entries attached to it, using one class at three
 * levels. The eleven-argument constructor builds an activity with its fields, its list of entries
 * and a count text. The four-String constructor builds one such entry, and the list-and-url
 * constructor wraps many activities together with a url. The nesting therefore runs from wrapper,
 * to activities in zzkfList, to entries in each activity's lpList, all of type ZZKFInfo. Fields
 * outside the group a constructor sets stay null.
 */
package com.landavo.zyls.entity;

import java.util.ArrayList;

public class ZZKFInfo {
	private String zzkfAid;  //Aid
	private String zzkfSubject;//标题
	private String zzkfThumb;//图片地址
	private String zzkfEndDate;//截止日期
	private String zzkfStartDate;//开始日期
	private String zzkfHdnum;//活动编号
	private String zzkfTel;//联系电话
	private String zzkfTitle;//头条内容
	private String zzkfBmurl;//操作url
	/**
	 * Held by reference: the caller's list and this field are the same object.
	 */
	private ArrayList<ZZKFInfo> lpList;//如果是楼盘，没有楼盘列表
	private ArrayList<ZZKFInfo> zzkfList;//直组开放所有的list
	private String url;
	private String lpAid;//楼盘Aid
	private String lpSubject;//楼盘名字
	private String lpDJ;//楼盘单价 
	private String lpDiqu;//楼盘地点
	/**
	 * Kept as text and set separately from lpList; nothing here derives it from the list's size,
	 * so a list of three entries can carry whatever lpCount was passed in.
	 */
	private String lpCount;//多少楼盘
	
	public ArrayList<ZZKFInfo> getZzkfList() {
		return zzkfList;
	}

	public void setZzkfList(ArrayList<ZZKFInfo> zzkfList) {
		this.zzkfList = zzkfList;
	}

	public String getZzkfAid() {
		return zzkfAid;
	}

	public void setZzkfAid(String zzkfAid) {
		this.zzkfAid = zzkfAid;
	}

	public String getZzkfSubject() {
		return zzkfSubject;
	}

	public void setZzkfSubject(String zzkfSubject) {
		this.zzkfSubject = zzkfSubject;
	}

	public String getZzkfThumb() {
		return zzkfThumb;
	}

	public void setZzkfThumb(String zzkfThumb) {
		this.zzkfThumb = zzkfThumb;
	}

	public String getZzkfEndDate() {
		return zzkfEndDate;
	}

	public void setZzkfEndDate(String zzkfEndDate) {
		this.zzkfEndDate = zzkfEndDate;
	}

	public String getZzkfStartDate() {
		return zzkfStartDate;
	}

	public void setZzkfStartDate(String zzkfStartDate) {
		this.zzkfStartDate = zzkfStartDate;
	}

	public String getZzkfHdnum() {
		return zzkfHdnum;
	}

	public void setZzkfHdnum(String zzkfHdnum) {
		this.zzkfHdnum = zzkfHdnum;
	}

	public String getZzkfTel() {
		return zzkfTel;
	}

	public void setZzkfTel(String zzkfTel) {
		this.zzkfTel = zzkfTel;
	}

	public String getZzkfTitle() {
		return zzkfTitle;
	}

	public void setZzkfTitle(String zzkfTitle) {
		this.zzkfTitle = zzkfTitle;
	}

	public String getZzkfBmurl() {
		return zzkfBmurl;
	}

	public void setZzkfBmurl(String zzkfBmurl) {
		this.zzkfBmurl = zzkfBmurl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public ArrayList<ZZKFInfo> getLpList() {
		return lpList;
	}

	public void setLpList(ArrayList<ZZKFInfo> lpList) {
		this.lpList = lpList;
	}

	public String getLpAid() {
		return lpAid;
	}

	public void setLpAid(String lpAid) {
		this.lpAid = lpAid;
	}

	public String getLpSubject() {
		return lpSubject;
	}

	public void setLpSubject(String lpSubject) {
		this.lpSubject = lpSubject;
	}

	public String getLpDJ() {
		return lpDJ;
	}
	
	public void setLpDJ(String lpDJ) {
		this.lpDJ = lpDJ;
	}

	public String getLpDiqu() {
		return lpDiqu;
	}

	public void setLpDiqu(String lpDiqu) {
		this.lpDiqu = lpDiqu;
	}
	

	public String getLpCount() {
		return lpCount;
	}
	
	public void setLpCount(String lpCount) {
		this.lpCount = lpCount;
	}

	/**
	 * Leaves url, zzkfList and the four lp entry fields null. lpList is stored as given, whether
	 * null or empty, since no check is made.
	 */
	public ZZKFInfo(String zzkfAid, String zzkfSubject, String zzkfThumb,
			String zzkfEndDate, String zzkfStartDate, String zzkfHdnum,
			String zzkfTel, String zzkfTitle, String zzkfBmurl,
			ArrayList<ZZKFInfo> lpList,String lpCount) {
		this.zzkfAid=zzkfAid;
		this.zzkfSubject=zzkfSubject;
		this.zzkfThumb=zzkfThumb;
		this.zzkfEndDate=zzkfEndDate;
		this.zzkfStartDate=zzkfStartDate;
		this.zzkfHdnum=zzkfHdnum;
		this.zzkfTel=zzkfTel;
		this.zzkfTitle=zzkfTitle;
		this.zzkfBmurl=zzkfBmurl;
		this.lpList=lpList;
		this.lpCount=lpCount;
	}
	
	/**
	 * Sets only the wrapper pair, so every activity and entry field of the wrapper itself is null.
	 */
	public ZZKFInfo(ArrayList<ZZKFInfo> zzkfList,String url) {
		this.zzkfList=zzkfList;
		this.url=url;
	}

	/**
	 * Four-String overload for a single building entry. Its lpList stays null, so getLpList on
	 * such an entry returns null.
	 */
	public ZZKFInfo(String lpAid,String lpSubject,String lpDJ,String lpDiqu) {
		this.lpAid=lpAid;
		this.lpSubject=lpSubject;
		this.lpDJ=lpDJ;
		this.lpDiqu=lpDiqu;
	}
}
