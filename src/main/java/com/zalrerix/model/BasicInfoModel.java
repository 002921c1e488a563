/*
 * Carries an employee's basic payslip details as plain strings. Each field is read and written
 * through a matching getter and setter, with no checks or conversion.
 */
package com.zalrerix.model;

/**
 * 
 * @Description : It's a POJO class
 * 
 */
public class BasicInfoModel {

	/**
	 * Holds one Table1 record built by XMLHandler. Every field starts as an empty string, so a tag
	 * missing from the response reads back as "" rather than null.
	 */
	private String employeeName = "";
	private String department = "";
	private String designation = "";
	private String bankAccountNo = "";
	private String paidDays = "";

	public String getEmployeeName() {
		return employeeName;
	}

	/**
	 * The setters store whatever they are given, null included. The empty-string default therefore
	 * holds only until a setter is called with null.
	 */
	public void setEmployeeName(String employeeName) {
		this.employeeName = employeeName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getDesignation() {
		return designation;
	}

	public void setDesignation(String designation) {
		this.designation = designation;
	}

	public String getBankAccountNo() {
		return bankAccountNo;
	}

	public void setBankAccountNo(String bankAccountNo) {
		this.bankAccountNo = bankAccountNo;
	}

	public String getPaidDays() {
		return paidDays;
	}

	public void setPaidDays(String paidDays) {
		this.paidDays = paidDays;
	}

}
