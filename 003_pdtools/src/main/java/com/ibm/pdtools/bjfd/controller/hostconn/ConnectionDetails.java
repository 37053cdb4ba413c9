/*
 * Process-wide holder for host, port, user ID and password. The values live in public static
 * fields, so the instance from getInstance and any direct field access share one copy. Each setter
 * overwrites the last value, and the four value fields start as empty strings. clone always
 * throws, so no second instance can be made by copying.
 */
package com.ibm.pdtools.bjfd.controller.hostconn;

	public class ConnectionDetails {
		
		public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
		
		public static String EMPTYSTRING = new String();
		
		public static String userid = EMPTYSTRING;
		public static String password = EMPTYSTRING;
		public static String hostname = EMPTYSTRING;
		/**
		 * The port is kept as a string; CommonConnectionProvider.connect fills it from an int.
		 */
		public static String portnumber = EMPTYSTRING;
		
		private static ConnectionDetails cicsCredentials = null;
		
		private ConnectionDetails() {
		}
		
		public static ConnectionDetails getInstance() {
			if (cicsCredentials == null) {
				cicsCredentials = new ConnectionDetails();
			}
			return cicsCredentials;
		}
		
		public Object clone() throws CloneNotSupportedException {
			throw new CloneNotSupportedException();
		}
	
		public void setHostname(String host) {
			hostname = host;
		}
		
		public void setPortnumber(String port) {
			portnumber = port;
		}
		
		public void setUserId(String id) {
			userid = id;
		}
		
		public void setPassword(String pasword) {
			password = pasword;
		}
		
		public String getUserId() {
			return userid;
		}
		
		public String getPassword() {
			return password;
		}
		
		public String getHostname() {
			return hostname;
		}
		
		public String getPortnumber() {
			return portnumber;
		}
	}
