/*
 * Plain data holder with two groups of String fields and three lists of its own type, each filled
 * by its own constructor. Its getters and setters do no checks. The six-String constructor fills
 * the first group and the seven-String one the d-prefixed group. The list constructor makes an
 * HXInfo that only groups three lists of other HXInfo objects.
 */
package com.landavo.zyls.entity;

import java.util.ArrayList;

/**
 * 楼盘-户型的实体bean
 *
 */
public class HXInfo {

	private String thumb, hx, url, jzmj, junjia, total; // 户型信息
	private String dThumb, dAid, dDj, dMj, dHx, dZj, dDaiKuan; // 贷款计算
	/**
	 * Set only by the list constructor or the setters; an object built that way carries no String
	 * data of its own.
	 */
	private ArrayList<HXInfo> oneList, towList, threeList;

	/**
	 * Six Strings pick this constructor and seven pick the next, so the argument count alone
	 * decides which group is filled. The other group stays null.
	 */
	public HXInfo(String thumb, String hx, String url, String jzmj,
			String junjia, String total) {
		this.thumb = thumb;
		this.hx = hx;
		this.url = url;
		this.jzmj = jzmj;
		this.junjia = junjia;
		this.total = total;
	}

	public HXInfo(String dThumb, String dAid, String dDj, String dMj,
			String dHx, String dZj, String dDaiKuan) {
		this.dThumb = dThumb;
		this.dAid = dAid;
		this.dDj = dDj;
		this.dMj = dMj;
		this.dHx = dHx;
		this.dZj = dZj;
		this.dDaiKuan = dDaiKuan;
	}

	/**
	 * Leaves every field null.
	 */
	public HXInfo() {
		super();
	}

	/**
	 * Stores the three lists by reference without copying, so changes to them show through the
	 * getters.
	 */
	public HXInfo(ArrayList<HXInfo> oneList, ArrayList<HXInfo> towList,
			ArrayList<HXInfo> threeList) {
		this.oneList = oneList;
		this.towList = towList;
		this.threeList = threeList;
	}

	public String getThumb() {
		return thumb;
	}

	public void setThumb(String thumb) {
		this.thumb = thumb;
	}

	public String getHx() {
		return hx;
	}

	public void setHx(String hx) {
		this.hx = hx;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getJzmj() {
		return jzmj;
	}

	public void setJzmj(String jzmj) {
		this.jzmj = jzmj;
	}

	public String getJunjia() {
		return junjia;
	}

	public void setJunjia(String junjia) {
		this.junjia = junjia;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getdThumb() {
		return dThumb;
	}

	public void setdThumb(String dThumb) {
		this.dThumb = dThumb;
	}

	public String getdAid() {
		return dAid;
	}

	public void setdAid(String dAid) {
		this.dAid = dAid;
	}

	public String getdDj() {
		return dDj;
	}

	public void setdDj(String dDj) {
		this.dDj = dDj;
	}

	public String getdMj() {
		return dMj;
	}

	public void setdMj(String dMj) {
		this.dMj = dMj;
	}

	public String getdHx() {
		return dHx;
	}

	public void setdHx(String dHx) {
		this.dHx = dHx;
	}

	public String getdZj() {
		return dZj;
	}

	public void setdZj(String dZj) {
		this.dZj = dZj;
	}

	public String getdDaiKuan() {
		return dDaiKuan;
	}

	public void setdDaiKuan(String dDaiKuan) {
		this.dDaiKuan = dDaiKuan;
	}

	public ArrayList<HXInfo> getOneList() {
		return oneList;
	}

	public void setOneList(ArrayList<HXInfo> oneList) {
		this.oneList = oneList;
	}

	/**
	 * The spelling towList is used in the field, the constructor and both accessors, so callers
	 * must use these exact names.
	 */
	public ArrayList<HXInfo> getTowList() {
		return towList;
	}

	public void setTowList(ArrayList<HXInfo> towList) {
		this.towList = towList;
	}

	public ArrayList<HXInfo> getThreeList() {
		return threeList;
	}

	public void setThreeList(ArrayList<HXInfo> threeList) {
		this.threeList = threeList;
	}

}
