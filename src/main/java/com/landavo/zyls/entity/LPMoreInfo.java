/*
 * Holds twenty text values that describe one listing. They are filled either all at once through
 * the long constructor or one by one through the paired setters. Every field is a plain String, so
 * dates, areas and prices come in and go out as unparsed text, and no method here checks or
 * converts them. The fields are declared after the constructors; Java allows this, and the order
 * has no effect on behaviour.
 */
package com.landavo.zyls.entity;

public class LPMoreInfo {
	private  String zxyh;//在线用户
	private String tel;
	
	public String getZxyh() {
		return zxyh;
	}
	public void setZxyh(String zxyh) {
		this.zxyh = zxyh;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	public String getSubject() {
		return subject;
	}
	public void setSubject(String subject) {
		this.subject = subject;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getJfrq() {
		return jfrq;
	}
	public void setJfrq(String jfrq) {
		this.jfrq = jfrq;
	}
	public String getJzmj() {
		return jzmj;
	}
	public void setJzmj(String jzmj) {
		this.jzmj = jzmj;
	}
	public String getLul() {
		return lul;
	}
	public void setLul(String lul) {
		this.lul = lul;
	}
	public String getZdmj() {
		return zdmj;
	}
	public void setZdmj(String zdmj) {
		this.zdmj = zdmj;
	}
	public String getYjl() {
		return yjl;
	}
	public void setYjl(String yjl) {
		this.yjl = yjl;
	}
	public String getKfs() {
		return kfs;
	}
	public void setKfs(String kfs) {
		this.kfs = kfs;
	}
	public String getCksm() {
		return cksm;
	}
	public void setCksm(String cksm) {
		this.cksm = cksm;
	}
	public String getAddr() {
		return addr;
	}
	public void setAddr(String addr) {
		this.addr = addr;
	}
	public String getJtxl() {
		return jtxl;
	}
	public void setJtxl(String jtxl) {
		this.jtxl = jtxl;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getWylx() {
		return wylx;
	}
	public void setWylx(String wylx) {
		this.wylx = wylx;
	}
	public String getQuyu() {
		return quyu;
	}
	public void setQuyu(String quyu) {
		this.quyu = quyu;
	}
	public String getTese() {
		return tese;
	}
	public void setTese(String tese) {
		this.tese = tese;
	}
	public String getLcss() {
		return lcss;
	}
	public void setLcss(String lcss) {
		this.lcss = lcss;
	}
	public String getZxcds() {
		return zxcds;
	}
	public void setZxcds(String zxcds) {
		this.zxcds = zxcds;
	}
	
	/**
	 * Assigns each parameter to the field of the same name, by position. All twenty parameters are
	 * Strings, so swapping two arguments at a call site still compiles and silently stores the
	 * values in the wrong fields. Callers must keep this exact order: zxyh, tel, aid, subject,
	 * then the rest as listed. A null argument is stored as null.
	 */
	public LPMoreInfo(String zxyh, String tel, String aid, String subject,
			String thumb, String jfrq, String jzmj, String lul, String zdmj,
			String yjl, String kfs, String cksm, String addr, String jtxl,
			String content, String wylx, String quyu, String tese, String lcss,
			String zxcds) {
		this.zxyh=zxyh;
		this.tel=tel;
		this.aid=aid;
		this.subject=subject;
		this.thumb=thumb;
		this.jfrq=jfrq;
		this.jzmj=jzmj;
		this.lul=lul;
		this.zdmj=zdmj;
		this.yjl=yjl;
		this.kfs=kfs;
		this.cksm=cksm;
		this.addr=addr;
		this.jtxl=jtxl;
		this.content=content;
		this.wylx=wylx;
		this.quyu=quyu;
		this.tese=tese;
		this.lcss=lcss;
		this.zxcds=zxcds;
	}

	/**
	 * Leaves every field null, so each getter returns null until its setter has run.
	 */
	public LPMoreInfo() {
		super();
	}

	private String aid;//楼盘AID
	private String subject;//标题
	private String thumb;//图片
	private String jfrq;//交房日期
	private String jzmj;//建筑面积
	private String lul;//楼型
	private String zdmj;//占地面积
	private String yjl;//预计量
	private String kfs;//开发商
	private String cksm;//参考售价
	private String addr;//地址
	private String jtxl;//交通线路
	private String content;//内容
	private String wylx;//物业类型
	private String quyu;//区域
	private String tese;//特色
	private String lcss;//楼层设施
	private String zxcds;//装修程度
}
