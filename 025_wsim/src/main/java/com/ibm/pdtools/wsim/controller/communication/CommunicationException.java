package com.ibm.pdtools.wsim.controller.communication;

/**
 * Thrown when the server answers a request with a failure; the message is the text the server
 * returned.
 */
public class CommunicationException extends Exception {

	private static final long serialVersionUID = 1L;

	public CommunicationException(String errMsg) {
		super(errMsg);
	}

	public String getErrMsg() {
		return getMessage();
	}
}
