package com.ibm.pdtools.bjfd.controller.ftp;

/**
 * A request to the z/OS FTP server that the server refused.
 */
public class FTPControlException extends Exception {

	private static final long serialVersionUID = 1L;

	public FTPControlException(String message) {
		super(message);
	}
}
