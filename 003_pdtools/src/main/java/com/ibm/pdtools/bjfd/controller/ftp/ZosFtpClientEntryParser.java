/*
 * Turns z/OS FTP listing lines into FTPFile objects. preParse must run first: it reads the header
 * line, records in isMemberList whether the listing shows members, and drops the header.
 * parseFTPEntry then builds a member or directory file from each remaining line and keeps the raw
 * line.
 */
package com.ibm.pdtools.bjfd.controller.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPFileEntryParser;

	public class ZosFtpClientEntryParser implements FTPFileEntryParser {
	
		public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2013 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
		
		private boolean isMemberList = false;
	
		@Override
		public FTPFile parseFTPEntry(String entry) {
	
			if (this.isMemberList) {
				ZosMemberFtpFile ret = new ZosMemberFtpFile();
				// The name is the first eight characters, or the whole line if it is shorter. For
				// example, "PROG1   ..." yields "PROG1".
				ret.setName(entry.substring(0, Math.min(8, entry.length())).trim());
				ret.setRawListing(entry);
				return ret;
			} else {
				ZosDirectoryFtpFile retd = new ZosDirectoryFtpFile();
				// The name is read from column 56 onward. A line shorter than 56 characters makes
				// substring throw StringIndexOutOfBoundsException.
				retd.setName(entry.substring(56).trim());
				retd.setRawListing(entry);
				return retd;
			}
		}
	
		@Override
		public List<String> preParse(List<String> entryList) {
			if (entryList.size() == 0)
				return entryList;
			String header = entryList.get(0);
	
			String[] splitHeader = header.split(" "); //$NON-NLS-1$
	
			// Any header whose first space-separated token is not "Volume" counts as a member
			// listing.
			if (splitHeader[0].equals("Volume")) //$NON-NLS-1$
				isMemberList = false;
			else
				isMemberList = true;
	
			// remove the header from the list
			entryList.remove(0);
			return entryList;
		}
	
		@Override
		public String readNextEntry(BufferedReader reader) throws IOException {
			return reader.readLine();
		}
	
	}
