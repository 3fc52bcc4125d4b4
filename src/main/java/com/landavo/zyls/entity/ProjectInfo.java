/*
 * Serves as one holder type for three unrelated shapes of data. The first is a project entry:
 * source id, name, link, image, area, price, features and status. The second is a result page that
 * wraps a list of such entries with a count and a search text. The third is a version record with
 * code, name and download link. Each constructor fills only its own group and leaves the rest
 * null, or 0 for count, so a reader must know which constructor built an instance before trusting
 * a getter.
 */
package com.landavo.zyls.entity;

import java.util.ArrayList;

public class ProjectInfo {

	private String fromid;
	private String url;//地址
	private String imgUrl;//图片地址
	private String proName;//项目名字
	private String proArea;//项目面积
	private String proPrice;//项目价格
	private String proTese;//项目特色
	private String proState;//项目状态
	
	/**
	 * The parameter order puts proName second, ahead of url and imgUrl, which differs from the
	 * order the fields are declared in. With eight Strings in a row, a misplaced argument still
	 * compiles.
	 */
	public ProjectInfo(String fromid, String proName, String url, String imgUrl, String proArea,
			String proPrice, String proTese, String proState) {
		this.fromid=fromid;
		this.proName=proName;
		this.url=url;
		this.imgUrl=imgUrl;
		this.proArea=proArea;
		this.proPrice=proPrice;
		this.proTese=proTese;
		this.proState=proState;
	}
	
	public ProjectInfo() {
		super();
	}

	/**
	 * Same as the eight-argument form without proTese and proState, which stay null.
	 */
	public ProjectInfo(String fromid, String proName, String url, String imgUrl, String proArea, String proPrice) {
		this.fromid=fromid;
		this.proName=proName;
		this.url=url;
		this.imgUrl=imgUrl;
		this.proArea=proArea;
		this.proPrice=proPrice;
	}

	public ProjectInfo(String url, String imgUrl) {
		super();
		this.url = url;
		this.imgUrl = imgUrl;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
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

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getProName() {
		return proName;
	}

	public void setProName(String proName) {
		this.proName = proName;
	}

	public String getProArea() {
		return proArea;
	}

	public void setProArea(String proArea) {
		this.proArea = proArea;
	}

	public String getProPrice() {
		return proPrice;
	}

	public void setProPrice(String proPrice) {
		this.proPrice = proPrice;
	}

	public String getProTese() {
		return proTese;
	}

	public void setProTese(String proTese) {
		this.proTese = proTese;
	}

	public String getProState() {
		return proState;
	}

	public void setProState(String proState) {
		this.proState = proState;
	}
	
	/**
	 * Keeps the given list by reference, so later changes the caller makes to it show through
	 * getInfos. count is stored as passed and is not taken from infos.size().
	 */
	public ProjectInfo(int count, ArrayList<ProjectInfo> infos,String search) {
		this.count = count;
		this.infos = infos;
		this.search=search;
	}
	
	/**
	 * Java picks this constructor for any call with exactly three Strings. Such a call fills the
	 * version fields and never the project fields.
	 */
	public  ProjectInfo (String versionCode,String versionName,String downloadUrl){
		this.versionCode=versionCode;
		this.versionName=versionName;
		this.downloadUrl=downloadUrl;
	}

	public String getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public int getCount() {
		return count;
	}


	public void setCount(int count) {
		this.count = count;
	}


	public ArrayList<ProjectInfo> getInfos() {
		return infos;
	}


	public void setInfos(ArrayList<ProjectInfo> infos) {
		this.infos = infos;
	}


	public String getSearch() {
		return search;
	}


	public void setSearch(String search) {
		this.search = search;
	}


	private String versionCode;
	private String versionName;
	private String downloadUrl;
	private int count;
	private ArrayList<ProjectInfo> infos;
	private String search;
}
