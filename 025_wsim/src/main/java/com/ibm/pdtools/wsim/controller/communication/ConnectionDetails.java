/*
 * Holds host connection settings (user id, password, host, port, connection name, socket and host
 * encoding) in static fields reached through a lazily created single instance. Because the fields
 * are static, every setter updates shared state whichever reference calls it; only the connected
 * flag belongs to the instance. getEncoding supplies the code page that
 * CommunicationProvider.processStopService uses to encode its request and decode the reply.
 */
package com.ibm.pdtools.wsim.controller.communication;

public class ConnectionDetails {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Vendor: Example Workload Product Copyright Example Vendor Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor Corp.";
	public static String EMPTYSTRING = new String();
	public static final String CP037 = "cp037";
	public static String userid = EMPTYSTRING;
	public static String password = EMPTYSTRING;
	public static String hostname = EMPTYSTRING;
	public static String portnumber = EMPTYSTRING;
	public static String connectionname = EMPTYSTRING;
	/**
	 * Separate from CommunicationProvider's socket field; setting one does not update the other.
	 */
	public static SocketIO socketIO = null;
	private static ConnectionDetails wsimCredentials = null;
	/**
	 * Stays CP037 until setDefaultEncoding replaces it.
	 */
	public static String hostEncoding = CP037;
	
	/**
	 * The only per-instance state; it starts false until setConnected is called.
	 */
	private boolean connected = false;
	private ConnectionDetails(){
		
	}
	
	/**
	 * Created on the first call; later calls return the same object.
	 */
	public static ConnectionDetails getInstance(){
		if ( wsimCredentials == null ) {
			wsimCredentials = new ConnectionDetails();
		}
		
		return wsimCredentials;
	}
	
	public Object clone() throws CloneNotSupportedException {
		throw new CloneNotSupportedException();
	}
	
	public void setSocketIO(SocketIO soketIO) {
		socketIO = soketIO;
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
	
	public void setCurrConnName(String hostConnName) {
		connectionname = hostConnName;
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
	
	public SocketIO getSocketIO() {
		return socketIO;
	}
	
	public void setConnected(boolean connected) {
		this.connected = connected;
	}
	
	public boolean isConnected() {
		return this.connected;
	}
	
	public String getEncoding() {
		return hostEncoding;
	}
	
	public String getCurrConnName() {
		return connectionname;
	}
	
	public void setDefaultEncoding(String hostDefEncoding) {
		hostEncoding = hostDefEncoding;
	}

}
