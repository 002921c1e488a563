/*
 * Holds one of the user's requests as plain strings plus a parsed Date, filled through setters.
 * Getters exist for the fields used to show and sort the request.
 */
package com.zalrerix.model;

import java.util.Date;

/**
 * 
 * @Description : It's a POJO class
 * 
 */
public class MyRequestModel {

	/**
	 * One of the user's own requests (ACTION_GET_PENDING_REQUEST). date keeps the text as sent
	 * (dd/MM/yyyy) for display, while actualDate holds it parsed, for sorting.
	 */
	private String approverName = "";
	private String date = "";
	/**
	 * Unlike the string fields, actualDate has no default. It stays null until setActualDate is
	 * called, so a sort comparing it must allow for null.
	 */
	private Date actualDate;
	private String leaveId = "";
	private String empCode = "";
	private String id = "";
	private String message = "";
	private String status = "";
	private String type = "";

	public String getApproverName() {
		return approverName;
	}

	public void setApproverName(String approverName) {
		this.approverName = approverName;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Date getActualDate() {
		return actualDate;
	}

	/**
	 * The Date is stored without copying, so changing that object later also changes this
	 * request's sort key.
	 */
	public void setActualDate(Date actualDate) {
		this.actualDate = actualDate;
	}

	public String getLeaveId() {
		return leaveId;
	}

	public void setLeaveId(String leaveId) {
		this.leaveId = leaveId;
	}

	public void setEmpCode(String empCode) {
		this.empCode = empCode;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

}
