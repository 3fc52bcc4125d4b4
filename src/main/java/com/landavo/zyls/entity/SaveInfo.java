/*
 * Bundles three groups of activity data in one class, each with its own field prefix: msf, yh
 * (together with wyyhInfo and wyyhList) and fjk. Three String constructors each fill exactly one
 * group, and they are told apart only by argument count: twelve Strings fill msf, eleven fill yh
 * and eight fill fjk. A fourth constructor builds a container that holds the msf and yh lists plus
 * a single fjk instance. The usual result is one outer SaveInfo whose lists and fjkInfo hold inner
 * SaveInfo objects, each filled for one group. Fields outside the group a constructor fills stay
 * null.
 */
package com.landavo.zyls.entity;

import java.util.ArrayList;

public class SaveInfo {
	/**
	 * Self-typed field with no constructor parameter: only setMsfInfo assigns it, so it stays null
	 * unless a caller sets it explicitly.
	 */
	private SaveInfo msfInfo;
	
	/**
	 * yhTel belongs to the yh group even though its accessors sit apart from the others; the
	 * eleven-String constructor also sets it.
	 */
	public String getYhTel() {
		return yhTel;
	}

	public void setYhTel(String yhTel) {
		this.yhTel = yhTel;
	}

	public SaveInfo getMsfInfo() {
		return msfInfo;
	}

	public void setMsfInfo(SaveInfo msfInfo) {
		this.msfInfo = msfInfo;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it affect this instance.
	 */
	public ArrayList<SaveInfo> getMsfList() {
		return msfList;
	}

	public void setMsfList(ArrayList<SaveInfo> msfList) {
		this.msfList = msfList;
	}

	public String getMsfAid() {
		return msfAid;
	}

	public void setMsfAid(String msfAid) {
		this.msfAid = msfAid;
	}

	public String getMsfSubject() {
		return msfSubject;
	}

	public void setMsfSubject(String msfSubject) {
		this.msfSubject = msfSubject;
	}

	public String getMsfThumb() {
		return msfThumb;
	}

	public void setMsfThumb(String msfThumb) {
		this.msfThumb = msfThumb;
	}

	public String getMsfHdnum() {
		return msfHdnum;
	}

	public void setMsfHdnum(String msfHdnum) {
		this.msfHdnum = msfHdnum;
	}

	public String getMsfTel() {
		return msfTel;
	}

	public void setMsfTel(String msfTel) {
		this.msfTel = msfTel;
	}

	public String getMsfEndTime() {
		return msfEndTime;
	}

	public void setMsfEndTime(String msfEndTime) {
		this.msfEndTime = msfEndTime;
	}

	public String getMsfZj() {
		return msfZj;
	}

	public void setMsfZj(String msfZj) {
		this.msfZj = msfZj;
	}

	public String getMsfDj() {
		return msfDj;
	}

	public void setMsfDj(String msfDj) {
		this.msfDj = msfDj;
	}

	public String getMsfTitle() {
		return msfTitle;
	}

	public void setMsfTitle(String msfTitle) {
		this.msfTitle = msfTitle;
	}

	public String getMsfIntro() {
		return msfIntro;
	}

	public void setMsfIntro(String msfIntro) {
		this.msfIntro = msfIntro;
	}

	public String getMsfAddr() {
		return msfAddr;
	}

	public void setMsfAddr(String msfAddr) {
		this.msfAddr = msfAddr;
	}

	public String getMsfBaoming() {
		return msfBaoming;
	}

	public void setMsfBaoming(String msfBaoming) {
		this.msfBaoming = msfBaoming;
	}

	public SaveInfo getWyyhInfo() {
		return wyyhInfo;
	}

	public void setWyyhInfo(SaveInfo wyyhInfo) {
		this.wyyhInfo = wyyhInfo;
	}

	public ArrayList<SaveInfo> getWyyhList() {
		return wyyhList;
	}

	public void setWyyhList(ArrayList<SaveInfo> wyyhList) {
		this.wyyhList = wyyhList;
	}

	public String getYhAid() {
		return yhAid;
	}

	public void setYhAid(String yhAid) {
		this.yhAid = yhAid;
	}

	public String getYhSubjiect() {
		return yhSubjiect;
	}

	public void setYhSubjiect(String yhSubjiect) {
		this.yhSubjiect = yhSubjiect;
	}

	public String getYhXinxi() {
		return yhXinxi;
	}

	public void setYhXinxi(String yhXinxi) {
		this.yhXinxi = yhXinxi;
	}

	public String getYhThumb() {
		return yhThumb;
	}

	public void setYhThumb(String yhThumb) {
		this.yhThumb = yhThumb;
	}

	public String getYhKsnum() {
		return yhKsnum;
	}

	public void setYhKsnum(String yhKsnum) {
		this.yhKsnum = yhKsnum;
	}

	public String getYhTgj() {
		return yhTgj;
	}

	public void setYhTgj(String yhTgj) {
		this.yhTgj = yhTgj;
	}

	public String getYhHdnum() {
		return yhHdnum;
	}

	public void setYhHdnum(String yhHdnum) {
		this.yhHdnum = yhHdnum;
	}

	public String getYhAddr() {
		return yhAddr;
	}

	public void setYhAddr(String yhAddr) {
		this.yhAddr = yhAddr;
	}

	public String getYhEndTime() {
		return yhEndTime;
	}

	public void setYhEndTime(String yhEndTime) {
		this.yhEndTime = yhEndTime;
	}

	public String getYhBaoming() {
		return yhBaoming;
	}

	public void setYhBaoming(String yhBaoming) {
		this.yhBaoming = yhBaoming;
	}

	public SaveInfo getFjkInfo() {
		return fjkInfo;
	}

	public void setFjkInfo(SaveInfo fjkInfo) {
		this.fjkInfo = fjkInfo;
	}

	public String getFjkAid() {
		return fjkAid;
	}

	public void setFjkAid(String fjkAid) {
		this.fjkAid = fjkAid;
	}

	public String getFjkSubject() {
		return fjkSubject;
	}

	public void setFjkSubject(String fjkSubject) {
		this.fjkSubject = fjkSubject;
	}

	public String getFjkThumb() {
		return fjkThumb;
	}

	public void setFjkThumb(String fjkThumb) {
		this.fjkThumb = fjkThumb;
	}

	public String getFjkIntro() {
		return fjkIntro;
	}

	public void setFjkIntro(String fjkIntro) {
		this.fjkIntro = fjkIntro;
	}

	public String getFjkTgj() {
		return fjkTgj;
	}

	public void setFjkTgj(String fjkTgj) {
		this.fjkTgj = fjkTgj;
	}

	public String getFjkHdnum() {
		return fjkHdnum;
	}

	public void setFjkHdnum(String fjkHdnum) {
		this.fjkHdnum = fjkHdnum;
	}

	public String getFjkTel() {
		return fjkTel;
	}

	public void setFjkTel(String fjkTel) {
		this.fjkTel = fjkTel;
	}

	public String getFjkBaoming() {
		return fjkBaoming;
	}

	public void setFjkBaoming(String fjkBaoming) {
		this.fjkBaoming = fjkBaoming;
	}

	/**
	 * Chosen for a call with twelve Strings, it writes only msf fields and leaves the yh, fjk,
	 * list and nested fields null. Arguments are stored by position: for example, the sixth
	 * argument becomes msfEndTime and the last becomes msfBaoming.
	 */
	public SaveInfo(String msfAid, String msfSubject, String msfThumb,
			String msfHdnum, String msfTel, String msfEndTime, String msfZj,
			String msfDj, String msfTitle, String msfIntro, String msfAddr,
			String msfBaoming) {
		this.msfAid=msfAid;
		this.msfSubject=msfSubject;
		this.msfThumb=msfThumb;
		this.msfHdnum=msfHdnum;
		this.msfTel=msfTel;
		this.msfEndTime=msfEndTime;
		this.msfZj=msfZj;
		this.msfDj=msfDj;
		this.msfTitle=msfTitle;
		this.msfIntro=msfIntro;
		this.msfAddr=msfAddr;
		this.msfBaoming=msfBaoming;
	}
	
	/**
	 * Eleven-String overload for the yh group: the eighth argument lands in yhTel and the last in
	 * yhBaoming. Because every parameter is a String, an argument in the wrong slot still compiles
	 * and is stored under the wrong field.
	 */
	public SaveInfo(String yhAid, String yhSubjiect, String yhXinxi,
			String yhThumb, String yhKsnum, String yhTgj, String yhHdnum,
			String yhTel, String yhAddr, String yhEndTime, String yhBaoming) {
		this.yhAid=yhAid;
		this.yhSubjiect=yhSubjiect;
		this.yhXinxi=yhXinxi;
		this.yhThumb=yhThumb;
		this.yhKsnum=yhKsnum;
		this.yhTgj=yhTgj;
		this.yhHdnum=yhHdnum;
		this.yhTel=yhTel;
		this.yhAddr=yhAddr;
		this.yhEndTime=yhEndTime;
		this.yhBaoming=yhBaoming;
	}
	
	/**
	 * Eight-String overload for the fjk group. Adding or removing a parameter in any of these
	 * three constructors can give two of them the same arity, which stops the class compiling. It
	 * can also move existing callers onto a different group.
	 */
	public SaveInfo(String fjkAid, String fjkSubject, String fjkThumb,
			String fjkIntro, String fjkTgj, String fjkHdnum, String fjkTel,
			String fjkBaoming) {
		this.fjkAid=fjkAid;
		this.fjkSubject=fjkSubject;
		this.fjkThumb=fjkThumb;
		this.fjkIntro=fjkIntro;
		this.fjkTgj=fjkTgj;
		this.fjkHdnum=fjkHdnum;
		this.fjkTel=fjkTel;
		this.fjkBaoming=fjkBaoming;
	}
	
	/**
	 * Container constructor: it keeps both lists by reference, and fjkInfo is a single nested
	 * instance rather than a list. msfInfo and wyyhInfo are not set here and stay null.
	 */
	public SaveInfo(ArrayList<SaveInfo> msfList, ArrayList<SaveInfo> wyyhList,SaveInfo fjkInfo) {
		this.msfList=msfList;
		this.wyyhList=wyyhList;
		this.fjkInfo=fjkInfo;
	}
	
	//免费送房
	private ArrayList<SaveInfo> msfList;
	private String msfAid;//免费送房的AID
	private String msfSubject;//免费送房的标题
	private String msfThumb;//免费送房的图片
	private String msfHdnum;
	private String msfTel;//联系电话
	private String msfEndTime;//截止时间
	private String msfZj;
	private String msfDj;
	private String msfTitle;
	private String msfIntro;//轮播简介
	private String msfAddr;//轮播地址
	private String msfBaoming;//轮播报名数
	
	
	//微云优惠
	private SaveInfo wyyhInfo;
	/**
	 * Only the container constructor or setWyyhList assigns this list. The wyyhInfo field beside
	 * it has no constructor parameter and is set only through its setter.
	 */
	private ArrayList<SaveInfo> wyyhList;
	private String yhAid;//aid
	private String yhSubjiect;//标题
	private String yhXinxi;
	private String yhThumb;//图片
	private String yhKsnum;//开始日期
	private String yhTgj;//团购价
	private String yhHdnum;//活动编号
	private String yhTel;//联系电话
	private String yhAddr;//地址
	private String yhEndTime;//活动结束时间
	private String yhBaoming;//报名人数
	
	//侃房啦
	private SaveInfo fjkInfo;
	private String fjkAid;//aid
	private String fjkSubject;//标题
	private String fjkThumb;//图片
	private String fjkIntro;//简介
	private String fjkTgj;//团购价
	private String fjkHdnum;//编号
	private String fjkTel;
	private String fjkBaoming;
}
