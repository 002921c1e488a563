/*
 * Holds one earnings row of a salary slip as text: employee code, pay code, pay head, entitlement,
 * earning, arrears and year-to-date amount. XMLHandler creates one when a Table2 element starts,
 * fills it from that element's child tags, and adds it to its list when the element ends.
 */
package com.zalrerix.model;

/**
 * 
 * @Description : It's a POJO class
 * 
 */
public class EarningInfoModel {

	/**
	 * Every field starts as "" so a tag that is missing from the XML reads back empty rather than
	 * null.
	 */
	private String empCode = "";
	private String paycode = "";
	private String payhead = "";
	private String entitlements = "";
	private String earning = "";
	private String arrears = "";
	private String ytdAmount = "";

	public String getEmpCode() {
		return empCode;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getPaycode() {
		return paycode;
	}

	public void setPaycode(String paycode) {
		this.paycode = paycode;
	}

	public String getPayhead() {
		return payhead;
	}

	public void setPayhead(String payhead) {
		this.payhead = payhead;
	}

	public String getEntitlements() {
		return entitlements;
	}

	public void setEntitlements(String entitlements) {
		this.entitlements = entitlements;
	}

	public String getEarning() {
		return earning;
	}

	public void setEarning(String earning) {
		this.earning = earning;
	}

	public String getArrears() {
		return arrears;
	}

	public void setArrears(String arrears) {
		this.arrears = arrears;
	}

	public String getYtdAmount() {
		return ytdAmount;
	}

	public void setYtdAmount(String ytdAmount) {
		this.ytdAmount = ytdAmount;
	}

}
