/*
 * FTPFile subclass whose constructor marks each instance as a regular file. The entry parser
 * creates one for each line of a member listing and names it from the line's first eight
 * characters. toString only delegates to FTPFile.
 */
package com.ibm.pdtools.bjfd.controller.ftp;

import org.apache.commons.net.ftp.FTPFile;

	public class ZosMemberFtpFile extends FTPFile {
	
		private static final long serialVersionUID = 1L;
		
		public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2013 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
		public ZosMemberFtpFile() {
			super();
			this.setType(FTPFile.FILE_TYPE);
		}
	
		@Override
		public String toString() {
			return super.toString();
		}
	
	}
