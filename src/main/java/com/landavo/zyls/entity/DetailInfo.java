/*
 * Holds detail data as plain fields with getters and setters that do no checks. Each constructor
 * fills one group of fields and leaves the rest null, or 0 for tjfId. This lets one class carry
 * several record kinds: title-only, m*, dt*, hx* and tjf* records, plus a full record built by the
 * 23-argument constructor. The full record nests other DetailInfo objects in tjf, dt, hxArray and
 * lyArray, and keeps ProjectInfo lists in thumbs and cnxhArray. Constructors and setters keep the
 * passed references without copying.
 */
package com.landavo.zyls.entity;

import java.util.ArrayList;

/**
 * 楼盘详情实体类
 *
 */
public class DetailInfo {

    /**
     * Filled only by the four-String constructor or the setters.
     */
    private String dtId, dtTitle, dtDetail, dtUrl;
    /**
     * Filled only by the seven-String constructor or the setters.
     */
    private String hxId, hx, hxUrl, hxImg, hxPrice, hxProject, hxZT;
    /**
     * Stays 0 unless the int-first constructor or setTjfId sets it. It is the only primitive
     * field.
     */
    private int tjfId;
    private String tjfName, tjfImg, tjfEndTime, tjfUrl, tjfCount, tjfTel;
    /**
     * Filled only by the three-String constructor or the setters.
     */
    private String mName, mContent, mCreateTime;
    /**
     * Set only by the full constructor or the setters, which take these four values in separate,
     * non-adjacent argument positions.
     */
    private String lpMore, phoneAPI, hxMore, lyMore;
    // 楼盘信息
    private String title, tel, zxkp, addr, subName, price, ditu, intro;
    /**
     * aid, peitao and tese come only from the full constructor or the setters. peitao and tese are
     * its 10th and 11th arguments.
     */
    private String aid, peitao, tese;
    private String bmUrl, tgUrl;
    /**
     * Stay null unless the full constructor or a setter supplies them.
     */
    private ArrayList<ProjectInfo> thumbs, cnxhArray;
    /**
     * Nested records. On a full record these are separate objects, so the outer object's own tjf*
     * and dt* fields stay unset; read them through getTjf() and getDt().
     */
    private DetailInfo tjf, dt;
    /**
     * The elements are DetailInfo objects, so each entry is read through the same getters as the
     * outer record.
     */
    private ArrayList<DetailInfo> hxArray, lyArray;

    /**
     * Leaves every field at its default, so callers fill it through the setters.
     */
    public DetailInfo() {
        super();
    }

    /**
     * Sets title only; every other field keeps its default.
     */
    public DetailInfo(String title) {
        this.title = title;
    }

    /**
     * The overloads differ by argument count and first type. Three Strings pick this one, four
     * pick the dt* one and seven pick the hx* one. An int followed by six Strings picks the tjf*
     * one.
     */
    public DetailInfo(String mName, String mContent, String mCreateTime) {
        this.mName = mName;
        this.mContent = mContent;
        this.mCreateTime = mCreateTime;
    }

    public DetailInfo(String dtId, String dtTitle, String dtDetail, String dtUrl) {
        this.dtId = dtId;
        this.dtTitle = dtTitle;
        this.dtDetail = dtDetail;
        this.dtUrl = dtUrl;
    }

    /**
     * The argument order follows the hx* field order, ending with hxZT.
     */
    public DetailInfo(String hxId, String hx, String hxUrl, String hxImg,
                      String hxPrice, String hxProject, String hxZT) {
        this.hxId = hxId;
        this.hx = hx;
        this.hxUrl = hxUrl;
        this.hxImg = hxImg;
        this.hxPrice = hxPrice;
        this.hxProject = hxProject;
        this.hxZT = hxZT;
    }

    /**
     * The int first argument is what separates this constructor from the seven-String hx*
     * constructor.
     */
    public DetailInfo(int tjfId, String tjfName, String tjfImg, String tjfEndTime,
                      String tjfUrl, String tjfCount, String tjfTel) {

        this.tjfId = tjfId;
        this.tjfName = tjfName;
        this.tjfImg = tjfImg;
        this.tjfEndTime = tjfEndTime;
        this.tjfUrl = tjfUrl;
        this.tjfCount = tjfCount;
        this.tjfTel = tjfTel;
    }

    /**
     * Fills every field except the m*, dt*, seven hx* and tjf* groups, which stay at their
     * defaults on the outer object. hxMore and lyMore are set here even though they share prefixes
     * with those groups.
     */
    public DetailInfo(String aid, String title, String tel, String zxkp,
                      String addr, String subName, String price, String ditu,
                      String intro, String peitao, String tese, String lpMore,
                      String phoneAPI, ArrayList<ProjectInfo> thumbs, DetailInfo tjf,
                      DetailInfo dt, ArrayList<DetailInfo> hxArray, String hxMore,
                      ArrayList<DetailInfo> lyArray, String lyMore, ArrayList<ProjectInfo> cnxhArray,
                      String bmUrl, String tgUrl) {

        this.aid = aid;
        this.title = title;
        this.tel = tel;
        this.zxkp = zxkp;
        this.addr = addr;
        this.subName = subName;
        this.price = price;
        this.ditu = ditu;
        this.intro = intro;
        this.peitao = peitao;
        this.tese = tese;
        this.lpMore = lpMore;
        this.phoneAPI = phoneAPI;

        // The nested objects and lists are stored by reference, so later changes to them show
        // through this record.
        this.thumbs = thumbs;
        this.tjf = tjf;
        this.dt = dt;
        this.hxArray = hxArray;
        this.hxMore = hxMore;
        this.lyArray = lyArray;
        this.lyMore = lyMore;
        this.cnxhArray = cnxhArray;
        this.bmUrl = bmUrl;
        this.tgUrl = tgUrl;

    }

    public String getPeitao() {
        return peitao;
    }

    public void setPeitao(String peitao) {
        this.peitao = peitao;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getZxkp() {
        return zxkp;
    }

    public void setZxkp(String zxkp) {
        this.zxkp = zxkp;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getDitu() {
        return ditu;
    }

    public void setDitu(String ditu) {
        this.ditu = ditu;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    // 特价房
    public String getTjfTel() {
        return tjfTel;
    }

    public void setTjfTel(String tjfTel) {
        this.tjfTel = tjfTel;
    }

    public String getTese() {
        return tese;
    }

    public void setTese(String tese) {
        this.tese = tese;
    }

    public String getLpMore() {
        return lpMore;
    }

    public void setLpMore(String lpMore) {
        this.lpMore = lpMore;
    }

    public String getPhoneAPI() {
        return phoneAPI;
    }

    public void setPhoneAPI(String phoneAPI) {
        this.phoneAPI = phoneAPI;
    }

    public ArrayList<ProjectInfo> getThumbs() {
        return thumbs;
    }

    public void setThumbs(ArrayList<ProjectInfo> thumbs) {
        this.thumbs = thumbs;
    }

    public DetailInfo getTjf() {
        return tjf;
    }

    public void setTjf(DetailInfo tjf) {
        this.tjf = tjf;
    }

    /**
     * Returns 0 when the record was not built with the tjf* constructor and setTjfId was never
     * called.
     */
    public int getTjfId() {
        return tjfId;
    }

    public void setTjfId(int tjfId) {
        this.tjfId = tjfId;
    }

    public String getTjfName() {
        return tjfName;
    }

    public void setTjfName(String tjfName) {
        this.tjfName = tjfName;
    }

    public String getTjfImg() {
        return tjfImg;
    }

    public void setTjfImg(String tjfImg) {
        this.tjfImg = tjfImg;
    }

    public String getTjfEndTime() {
        return tjfEndTime;
    }

    public void setTjfEndTime(String tjfEndTime) {
        this.tjfEndTime = tjfEndTime;
    }

    public String getTjfUrl() {
        return tjfUrl;
    }

    public void setTjfUrl(String tjfUrl) {
        this.tjfUrl = tjfUrl;
    }

    public String getTjfCount() {
        return tjfCount;
    }

    public void setTjfCount(String tjfCount) {
        this.tjfCount = tjfCount;
    }

    /**
     * Returns the nested record, not this object's own dt* fields; read those with getDtId and the
     * other dt* getters.
     */
    public DetailInfo getDt() {
        return dt;
    }

    public void setDt(DetailInfo dt) {
        this.dt = dt;
    }

    public String getDtId() {
        return dtId;
    }

    public void setDtId(String dtId) {
        this.dtId = dtId;
    }

    public String getDtTitle() {
        return dtTitle;
    }

    public void setDtTitle(String dtTitle) {
        this.dtTitle = dtTitle;
    }

    public String getDtDetail() {
        return dtDetail;
    }

    public void setDtDetail(String dtDetail) {
        this.dtDetail = dtDetail;
    }

    public String getDtUrl() {
        return dtUrl;
    }

    public void setDtUrl(String dtUrl) {
        this.dtUrl = dtUrl;
    }

    /**
     * Null unless the full constructor or setHxArray supplied a list. The returned list is the
     * stored one, so changes to it change this record.
     */
    public ArrayList<DetailInfo> getHxArray() {
        return hxArray;
    }

    public void setHxArray(ArrayList<DetailInfo> hxArray) {
        this.hxArray = hxArray;
    }

    public String getHxId() {
        return hxId;
    }

    public void setHxId(String hxId) {
        this.hxId = hxId;
    }

    public String getHx() {
        return hx;
    }

    public void setHx(String hx) {
        this.hx = hx;
    }

    public String getHxUrl() {
        return hxUrl;
    }

    public void setHxUrl(String hxUrl) {
        this.hxUrl = hxUrl;
    }

    public String getHxImg() {
        return hxImg;
    }

    public void setHxImg(String hxImg) {
        this.hxImg = hxImg;
    }

    public String getHxPrice() {
        return hxPrice;
    }

    public void setHxPrice(String hxPrice) {
        this.hxPrice = hxPrice;
    }

    public String getHxProject() {
        return hxProject;
    }

    public void setHxProject(String hxProject) {
        this.hxProject = hxProject;
    }

    public String getHxZT() {
        return hxZT;
    }

    public void setHxZT(String hxZT) {
        this.hxZT = hxZT;
    }

    /**
     * hxMore is filled by the full constructor, not by the seven-field hx* constructor, so hx*
     * records return null here unless it was set.
     */
    public String getHxMore() {
        return hxMore;
    }

    public void setHxMore(String hxMore) {
        this.hxMore = hxMore;
    }

    public ArrayList<DetailInfo> getLyArray() {
        return lyArray;
    }

    public void setLyArray(ArrayList<DetailInfo> lyArray) {
        this.lyArray = lyArray;
    }

    public String getmName() {
        return mName;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }

    /**
     * The value is kept as the given String, with no parsing or format check.
     */
    public String getmCreateTime() {
        return mCreateTime;
    }

    public void setmCreateTime(String mCreateTime) {
        this.mCreateTime = mCreateTime;
    }

    public String getLyMore() {
        return lyMore;
    }

    public void setLyMore(String lyMore) {
        this.lyMore = lyMore;
    }

    public ArrayList<ProjectInfo> getCnxhArray() {
        return cnxhArray;
    }

    public void setCnxhArray(ArrayList<ProjectInfo> cnxhArray) {
        this.cnxhArray = cnxhArray;
    }

    public String getBmUrl() {
        return bmUrl;
    }

    public void setBmUrl(String bmUrl) {
        this.bmUrl = bmUrl;
    }

    public String getTgUrl() {
        return tgUrl;
    }

    public void setTgUrl(String tgUrl) {
        this.tgUrl = tgUrl;
    }
}
