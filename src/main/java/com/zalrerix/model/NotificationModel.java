/*
 * Holds one request awaiting the user's approval as plain strings plus a parsed Date. Each field
 * is written through a setter and read back exactly as stored.
 */
package com.zalrerix.model;

import java.util.Date;

/**
 * 
 * @Description : It's a POJO class
 * 
 */
public class NotificationModel {

	/**
	 * One request waiting for the user's approval (ACTION_GET_NOTIFICATION). date keeps the text
	 * for display, while actualDate holds it parsed, for sorting.
	 */
	private String id = "";
	private String reqId = "";
	private String name = "";
	private String date = "";
	/**
	 * actualDate has no default and stays null until set, unlike the string fields, which start as
	 * "". Sorting by it must allow for null.
	 */
	private Date actualDate;
	private String message = "";
	private String requestType = "";
	private String status = "";

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getReqId() {
		return reqId;
	}

	public void setReqId(String reqId) {
		this.reqId = reqId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	public void setActualDate(Date actualDate) {
		// The caller's Date object is kept, not copied, so later changes to it move this
		// notification's sort position.
		this.actualDate = actualDate;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getRequestType() {
		return requestType;
	}

	public void setRequestType(String requestType) {
		this.requestType = requestType;
	}

	public void setStatus(String status) {
		this.status = status;
	}

}
