/*
 * Holds one leave type as plain strings, filled through setters. Code, description and balance
 * also have getters for display.
 */
package com.zalrerix.model;

/**
 * 
 * @Description : It's a POJO class
 * 
 */
public class LeaveTypesModel {

	/**
	 * One leave type of the employee with its remaining balance, as the server sends it
	 * (ACTION_GET_LEAVE_CODE_WITH_BALANCE).
	 */
	private String leaveCode = "";
	private String leaveDesc = "";
	private String empCode = "";
	/**
	 * The balance stays text as received, so a caller wanting a number must parse it.
	 */
	private String balance = "";

	public String getLeaveCode() {
		return leaveCode;
	}

	public void setLeaveCode(String leaveCode) {
		this.leaveCode = leaveCode;
	}

	public String getLeaveDesc() {
		return leaveDesc;
	}

	public void setLeaveDesc(String leaveDesc) {
		this.leaveDesc = leaveDesc;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

}
