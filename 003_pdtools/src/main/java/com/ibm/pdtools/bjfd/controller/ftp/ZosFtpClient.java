package com.ibm.pdtools.bjfd.controller.ftp;

import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;

import java.io.IOException;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPClientConfig;
import org.apache.commons.net.ftp.FTPReply;

	public class ZosFtpClient extends FTPClient {
	
		public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2013 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
		public ZosFtpClient() {
			// create a config that contains details on the specific FTP configuration such as specific
			// parsers to use and the current timezone of the server.
			FTPClientConfig ftpConf = new FTPClientConfig("MVS"); //$NON-NLS-1$
			ftpConf.setServerTimeZoneId("GMT"); //$NON-NLS-1$
			configure(ftpConf);		
		}

		/**
		 * Connects the client to the host, given as "name" or "name:port"; the
		 * FTP port 21 is used when no port is given.
		 */
		public static void connect(FTPClient client, String hostname) throws IOException {
			int colon = hostname.lastIndexOf(':');
			if (colon > 0 && hostname.indexOf(':') == colon) {
				client.connect(hostname.substring(0, colon), Integer.parseInt(hostname.substring(colon + 1).trim()));
			} else {
				client.connect(hostname);
			}
		}
		
		public void connect(String hostname, String hostUserID, String hostPassword
				) throws IOException {
			if (isConnected())
				disconnect();
	
			connect(this, hostname);
			if (!FTPReply.isPositiveCompletion(getReplyCode())) {
				super.disconnect();
				StringBuilder msg = new StringBuilder();
				msg.append(hostname).append(" ").append("not responding");//$NON-NLS-1$ //$NON-NLS-2$
				throw new IOException(msg.toString());
			}
	
			boolean isAuthenticated = login(hostUserID, hostPassword);
			if (!isAuthenticated) {
				processError(); // disconnects and throws the server's error message
			}
	
		}
	
		public void disconnect() throws IOException {
			if (isConnected()) {
				try {
					logout();
				} finally {
					super.disconnect();
				}
			}
		} // disconnect
	
		/**
		 * Process errors for the failed connection
		 * 
		 * @throws IOException
		 */
		protected void processError() throws IOException {
			String[] errors = getReplyStrings();
			disconnect();
			if (errors != null && errors.length != 0) {
				throw new IOException(errors[0]);
			}
			throw new IOException(BJFDUIMessages.UNKNOWN_ERROR);
		}
	
	}
