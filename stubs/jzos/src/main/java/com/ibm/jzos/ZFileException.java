/*
 * Stand-in for JZOS com.ibm.jzos.ZFileException: an I/O error on a data set.
 */
package com.ibm.jzos;

import java.io.IOException;

public class ZFileException extends IOException {

	private static final long serialVersionUID = 1L;

	public ZFileException(String message, String fileName) {
		super(message + ": " + fileName);
	}
}
