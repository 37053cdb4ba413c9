/*
 * FTPFile that sets its type to directory when constructed; toString is FTPFile's unchanged.
 */
package com.ibm.pdtools.wsim.model.net;

import org.apache.commons.net.ftp.FTPFile;

public class ZosDirectoryFtpFile extends FTPFile {

	private static final long serialVersionUID = 1L;

	public ZosDirectoryFtpFile() {
		super();
		this.setType(DIRECTORY_TYPE);
	}

	@Override
	public String toString() {
		return super.toString();
	}

}
