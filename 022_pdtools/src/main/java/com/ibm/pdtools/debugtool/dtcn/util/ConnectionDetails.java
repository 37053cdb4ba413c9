/*
 * Holds the host, port, user, password, connection name, connection type and profile status for
 * the current login, plus a handle to the profile table viewer. Every value is a static field, so
 * each instance returned by getInstance, and any code reading the public fields directly, sees the
 * same values. Setters overwrite these values with no checks, and null is accepted. Text fields
 * start as EMPTYSTRING, the type as NONE_SSL and the status as YES until they are set.
 */
package com.ibm.pdtools.debugtool.dtcn.util;

import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;
import com.ibm.pdtools.debugtool.dtcn.views.DtcnTableViewer;

/**
 * A class used to store the connection details for the system logged in to
 */
public class ConnectionDetails {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " +
			"5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2019 All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp.";

	public static String EMPTYSTRING = new String();
	public static String userid = EMPTYSTRING;
	public static String password = EMPTYSTRING;
	public static String hostname = EMPTYSTRING;
	public static String portnumber = EMPTYSTRING;
	public static String connType = DTCNUIMessages.NONE_SSL;
	public static String profileStatus = DTCNUIMessages.YES;
	public static String name = EMPTYSTRING;

	private static ConnectionDetails cicsCredentials = null;
	private static DtcnTableViewer dtcnProfilesView = null;

	private ConnectionDetails() {

	}

	/**
	 * Creates the instance on the first call and reuses it afterwards; no locking is used.
	 */
	public static ConnectionDetails getInstance() {
		if (cicsCredentials == null) {
			cicsCredentials = new ConnectionDetails();
		}
		return cicsCredentials;
	}

	/**
	 * Does not support cloning
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Throws on every call, so clone cannot yield a second instance.
		throw new CloneNotSupportedException();
	}

	public void setHostname(String host) {
		hostname = host;

	}

	public void setName(String connectionName) {
		name = connectionName;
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

	/**
	 * Stores the table viewer that UIManager.isServerProfileExist reads; null is allowed and makes
	 * that check return false.
	 */
	public void setDtcnViewer(DtcnTableViewer dtcnView) {

		dtcnProfilesView = dtcnView;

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

	public String getName() {
		return name;

	}

	public String getPortnumber() {
		return portnumber;

	}

	public DtcnTableViewer getDtcnProfHandle() {

		return dtcnProfilesView;
	}

	public String getConnType() {
		return connType;

	}

	public void setConnType(String connType1) {

		connType = connType1;
	}

	public String getProfileStatus() {

		return profileStatus;
	}

	public void setProfileStatus(String status) {

		profileStatus = status;

	}

}
