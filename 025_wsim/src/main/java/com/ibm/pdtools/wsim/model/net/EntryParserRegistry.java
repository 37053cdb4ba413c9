/*
 * Holds a single FTP entry parser in a lazily created shared registry. Each registration replaces
 * the previous parser, and the getter returns null until one is registered.
 */
package com.ibm.pdtools.wsim.model.net;

import org.apache.commons.net.ftp.FTPFileEntryParser;

public class EntryParserRegistry {

	private static EntryParserRegistry _instance = null;
	private FTPFileEntryParser parser = null;

	public static EntryParserRegistry getSingleton() {
		if (_instance == null) {
			_instance = new EntryParserRegistry();
		}
		return _instance;
	}

	public void regFtpFileParser(FTPFileEntryParser regEntryParser) {
		this.parser = regEntryParser;
	}

	public FTPFileEntryParser getFtpFileEntryParser() {
		return parser;
	}

}
