/*
 * FTPFile that sets its type to file when constructed; toString is FTPFile's unchanged.
 */
package com.ibm.pdtools.wsim.model.net;

import org.apache.commons.net.ftp.FTPFile;

public class ZosMemberFtpFile extends FTPFile {

	private static final long serialVersionUID = 1L;

	public ZosMemberFtpFile() {
		super();
		this.setType(FILE_TYPE);
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
