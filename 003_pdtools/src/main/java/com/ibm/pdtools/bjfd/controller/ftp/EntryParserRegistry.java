/*
 * Holds one process-wide FTP entry parser that callers register and later fetch. The singleton is
 * created on the first getSingleton call, and each regFtpFileParser call replaces the previously
 * held parser, so getFtpFileEntryParser returns null until something registers one.
 */
package com.ibm.pdtools.bjfd.controller.ftp;

import org.apache.commons.net.ftp.FTPFileEntryParser;

	public class EntryParserRegistry {
	
		public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2013 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
		private static EntryParserRegistry _instance = null;
	
		public static EntryParserRegistry getSingleton() {
			if (_instance == null)
				_instance = new EntryParserRegistry();
			return _instance;
		}
	
		private FTPFileEntryParser parser = null;
	
		public void regFtpFileParser(FTPFileEntryParser regEntryParser) {
	
			parser = regEntryParser;
		}
	
		public FTPFileEntryParser getFtpFileEntryParser() {
			return parser;
		}
	
	}
