/*
 * Holds one salary slip as text: the employee header (name, paid days, bank account, department
 * and designation) and an earning and arrears pair for each of basic, HRA and conveyance. It has
 * no logic; each getter returns exactly what its setter stored.
 */
package com.zalrerix.model;

/**
 * 
 * @Description : It's a POJO class
 * 
 */
public class SalarySlipModel {
	/**
	 * Unlike the other models, these fields have no initial value, so a getter returns null until
	 * its setter is called.
	 */
	private String name;
	private String paidDays;
	private String bankAcNo;
	private String department;
	private String designation;
	/**
	 * Each pay component is stored as a fixed pair of fields, such as basicEarning with basicArr,
	 * rather than as one EarningInfoModel row per pay head.
	 */
	private String basicEarning;
	private String basicArr;
	private String hraEarning;
	private String hraArr;
	private String conveyanceEarning;
	private String conveyanceArr;

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPaidDays() {
		return paidDays;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public void setPaidDays(String paidDays) {
		this.paidDays = paidDays;
	}

	public String getBankAcNo() {
		return bankAcNo;
	}

	public void setBankAcNo(String bankAcNo) {
		this.bankAcNo = bankAcNo;
	}

	public String getBasicEarning() {
		return basicEarning;
	}

	public void setBasicEarning(String basicEarning) {
		this.basicEarning = basicEarning;
	}

	public String getBasicArr() {
		return basicArr;
	}

	public void setBasicArr(String basicArr) {
		this.basicArr = basicArr;
	}

	public String getHraEarning() {
		return hraEarning;
	}

	public void setHraEarning(String hraEarning) {
		this.hraEarning = hraEarning;
	}

	public String getHraArr() {
		return hraArr;
	}

	public void setHraArr(String hraArr) {
		this.hraArr = hraArr;
	}

	public String getConveyanceEarning() {
		return conveyanceEarning;
	}

	public void setConveyanceEarning(String conveyanceEarning) {
		this.conveyanceEarning = conveyanceEarning;
	}

	public String getConveyanceArr() {
		return conveyanceArr;
	}

	public void setConveyanceArr(String conveyanceArr) {
		this.conveyanceArr = conveyanceArr;
	}
}
