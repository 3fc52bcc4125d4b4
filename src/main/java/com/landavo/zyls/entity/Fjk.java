/*
 * Data holder for a card record: end and notify times, total value, trade number and card status.
 * Each is kept as a string with a getter and setter, and is never checked or converted.
 */
package com.landavo.zyls.entity;

/**
 * 返金卡
 */
public class Fjk {

	private String end_time;
	private String notify_time;
	private String total_value;
	private String trade_no;
	private String cardstatus;

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getNotify_time() {
		return notify_time;
	}

	public void setNotify_time(String notify_time) {
		this.notify_time = notify_time;
	}

	public String getTotal_value() {
		return total_value;
	}

	public void setTotal_value(String total_value) {
		this.total_value = total_value;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public String getCardstatus() {
		return cardstatus;
	}

	public void setCardstatus(String cardstatus) {
		this.cardstatus = cardstatus;
	}
}
