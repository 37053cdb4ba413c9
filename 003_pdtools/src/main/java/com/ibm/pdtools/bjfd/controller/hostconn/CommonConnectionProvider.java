/*
 * Connection type bound to the category at startup, whose state comes from a
 * ConnectionConfiguration supplied through setConfiguration. connect copies host, port, user ID
 * and password from that configuration into the shared ConnectionDetails singleton and resets the
 * status fields. Most other accessors return fixed values (null, 0 or false) rather than reading
 * the configuration.
 */
package com.ibm.pdtools.bjfd.controller.hostconn;

import com.ibm.cics.core.comm.AbstractConnection;
import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.ConnectionException;

	public class CommonConnectionProvider extends AbstractConnection implements ICommonConnection {
		
		public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
		
		public static final String CATEGORY = "com.ibm.pdtools.bjfd.category"; //$NON-NLS-1$
	
		public static final String ID = "com.ibm.pdtools.bjfd.connection"; //$NON-NLS-1$
		
		/**
		 * A distinct empty String object, used as the reset value for serverMsg.
		 */
		private static final String EMPTYSTRING = new String();
		
		private static String serverMsg = EMPTYSTRING;
		
		private boolean connected = false;
		
		private boolean failure = false;
		
		private ConnectionConfiguration configuration;
	
		@Override
		public String getUserID() {
			return null;
		}
	
		@Override
		public int getPort() {
			return 0;
		}
	
		@Override
		public String getHost() {
			return null;
		}
	
		@Override
		public boolean isSecure() {
			return false;
		}
	
		@Override
		public String getName() {
			return null;
		}
	
		@Override
		public boolean isConnected() {
			return false;
		}
	
		@Override
		public ConnectionConfiguration getConfiguration() {
			return configuration;
		}
	
		@Override
		public void setConfiguration(ConnectionConfiguration arg0) {
			configuration = arg0;
	
		}
	
		@Override
		public void disconnect() throws ConnectionException {
	
		}
	
		@Override
		public void connect() throws ConnectionException {
			
			// setConfiguration must have been called before connect, or these calls throw
			// NullPointerException.
			ConnectionDetails.getInstance().setHostname(getConfiguration().getHost());
			// The int port is stored as a decimal string; for example, 21 becomes "21".
			ConnectionDetails.getInstance().setPortnumber(Integer.toString(getConfiguration().getPort()));
			ConnectionDetails.getInstance().setUserId(getConfiguration().getUserID());
			ConnectionDetails.getInstance().setPassword(getConfiguration().getPassword());
			
			String auth = new StringBuilder(String.valueOf(ConnectionDetails.getInstance().getUserId())).append(":").append(ConnectionDetails.getInstance().getPassword()).toString(); //$NON-NLS-1$
			
			// serverMsg is static and shared by every instance, while failure belongs to this
			// instance only. Both are cleared for the new attempt.
			serverMsg = EMPTYSTRING;
			failure = false;
		}
		
	}
