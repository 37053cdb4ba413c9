/*
 * Mutable holder for one response, filled field by field through setters that check nothing; each
 * call replaces the earlier value, and a field never set stays null.
 */
package com.ibm.pdtools.wsim.model.action;

/**
 * The parts of a response document read by ActionManager.getResponseStatus.
 */
public class ResponseXML {
	private String methodName;
	private String methodID;
	private String state;
	private String timestamp;
	/**
	 * Boxed, so it reads null until setErrorCode is called, where an int would read 0.
	 */
	private Integer errorCode;
	private String exception;
	private String message;
	private String result;

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public void setMethodID(String methodID) {
		this.methodID = methodID;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
	}

	public void setException(String exception) {
		this.exception = exception;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setResult(String result) {
		this.result = result;
	}
}
