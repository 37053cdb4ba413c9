package com.ibm.pdtools.comms;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * Class used to communicate details about a specific connection, including the
 * HostType.
 */
public class HostDetails {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Key used for SSL Flag in Server Properties Map
	 */
	public static final String KEY_SSL = "SSL"; //$NON-NLS-1$
	/**
	 * Key used for Server Version Info in Server Properties Map
	 */
	public static final String KEY_SERVERVERSION = "SERVERVERSION"; //$NON-NLS-1$

	/**
	 * Key used for SYSNAME in Server Properties Map
	 */
	public static final String KEY_SYSNAME = "SYSNAME"; //$NON-NLS-1$

	/**
	 * Key used for NODENAME in Server Properties Map
	 */
	public static final String KEY_NODENAME = "NODENAME"; //$NON-NLS-1$

	/**
	 * Key used for RELEASE in Server Properties Map
	 */
	public static final String KEY_RELESE = "RELEASE"; //$NON-NLS-1$

	/**
	 * Key used for VERSION in Server Properties Map
	 */
	public static final String KEY_VERSION = "VERSION"; //$NON-NLS-1$

	/**
	 * Key used for MACHINE in Server Properties Map
	 */
	public static final String KEY_MACHINE = "MACHINE"; //$NON-NLS-1$

	/**
	 * Value of KEY_SSL meaning a secured connection. The comparison is exact, so "y" or "YES"
	 * count as unsecured.
	 */
	public static final String YES_MESSAGE = "Y"; //$NON-NLS-1$

	/**
	 * Key used for Server Job Name (used for server ID) in Server Properties
	 * Map
	 */
	public static final String KEY_SERVER_JOB_NAME = "SERVERNAME"; //$NON-NLS-1$

	/**
	 * Key used for Auth details (used to ensure authentication succeeded) in
	 * Server Properties Map
	 */
	public static final String KEY_AUTH = "AUTH"; //$NON-NLS-1$

	/**
	 * Key used for Server Error in Server Properties Map
	 */
	public static final String KEY_ERROR = "ERROR"; //$NON-NLS-1$

	/**
	 * Value indicating that the server responded with a message about invalid
	 * password
	 */
	public static final String SERVER_ERROR_MSG_INVALID_PASSWORD = "'INVALID PASSWORD'"; //$NON-NLS-1$

	/**
	 * Value indicating that the server responded with a message about expired
	 * password
	 */
	public static final String SERVER_ERROR_MSG_EXPIRED_PASSWORD = "'EXPIRED PASSWORD'"; //$NON-NLS-1$

	/**
	 * Value indicating that the server responded with a message about New
	 * password invalid
	 */
	public static final String SERVER_ERROR_MSG_INVALID_NEW_PASSWORD = "'NEW PASSWORD INVALID'"; //$NON-NLS-1$

	/**
	 * Value indicating that the server responded with a message that the user
	 * is unknown
	 */
	public static final String SERVER_ERROR_MSG_UNKNOWN_USER = "'UNKNOWN USER'"; //$NON-NLS-1$

	private String hostID = null;
	private String hostname = null;
	private int portNumber = -1;
	private String description = null;
	private String hostDefaultEncoding = null;
	/**
	 * Every constructor overwrites this default.
	 */
	private HostType hostType = HostType.getDefaultHostType();
	private Map<String, String> serverProps = null;

	public HostDetails(String hostID, String hostname, int portNumber, String description, String defaultEncoding,
			HostType hostType) {
		this.hostID = hostID;
		this.hostname = hostname;
		this.portNumber = portNumber;
		// A null description becomes ""; setDescription does not do this.
		this.description = (description != null) ? description : ""; //$NON-NLS-1$
		this.hostDefaultEncoding = defaultEncoding;

		// A null or empty encoding falls back to the host type's default, so hostType must be
		// non-null when no encoding is given.
		if (this.hostDefaultEncoding == null || this.hostDefaultEncoding.length() == 0)
			this.hostDefaultEncoding = hostType.getDefaultEncoding();

		this.hostType = hostType;
		serverProps = new HashMap<String, String>();
	}

	public HostDetails(String hostID, String hostname, int portNumber, String description, String defaultEncoding,
			String hostType) {
		// Built with the default type first; for a valid type string the encoding fallback
		// is then taken from that type instead.
		this(hostID, hostname, portNumber, description, defaultEncoding, HostType.getDefaultHostType());
		// An unrecognised type string keeps the default type rather than failing.
		if (HostType.validHostType(hostType)) {
			this.hostType = HostType.parseHostType(hostType);
			if (defaultEncoding == null || defaultEncoding.length() == 0)
				this.hostDefaultEncoding = this.hostType.getDefaultEncoding();
		}
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getHostDefaultEncoding() {
		return hostDefaultEncoding;
	}

	public void setHostDefaultEncoding(String hostDefaultEncoding) {
		this.hostDefaultEncoding = hostDefaultEncoding;
	}

	public HostType getHostType() {
		return hostType;
	}

	public void setHostType(HostType hostType) {
		this.hostType = hostType;
	}

	public void setHostType(String hostType) {
		// Unlike the String constructor, this parses without first checking validHostType.
		this.hostType = HostType.parseHostType(hostType);
	}

	public String getHostID() {
		return hostID;
	}

	public void setHostID(String hostID) {
		this.hostID = hostID;
	}

	public String getHostname() {
		return hostname;
	}

	public void setHostname(String hostname) {
		this.hostname = hostname;
	}

	public int getPortNumber() {
		return portNumber;
	}

	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}

	/**
	 * @return true if this host uses a secure connection otherwise it returns
	 *         false
	 */
	public boolean isSecured() {
		// Only the exact value "Y" counts; a missing key means unsecured.
		final String value = serverProps.get(KEY_SSL);
		if (YES_MESSAGE.equals(value)) {
			return true;
		}
		return false;
	}

	/**
	 * @return a String showing the hostname:port representing the connection
	 */
	public String getConnectionName() {
		// E.g. hostname "zos1" and port 5000 give "zos1:5000"; toString gives the same text.
		return hostname + ":" + portNumber; //$NON-NLS-1$
	}

	@Override
	public String toString() {
		return hostname + ":" + portNumber; //$NON-NLS-1$
	}

	/**
	 * Allow access to server properties and host specific information, such as
	 * SSL connection status
	 *
	 * @return server properties map
	 */
	public Map<String, String> getServerProperties() {
		// The read-only view tracks the current map, but setServerProperties replaces that map, so
		// views taken earlier keep showing the old properties.
		return Collections.unmodifiableMap(serverProps);
	}

	/**
	 * Set server properties map
	 *
	 * @param props
	 *            the server properties map
	 */
	public void setServerProperties(Map<String, String> props) {
		// The map is copied so later changes to the caller's map do not reach this object. A null
		// map throws NullPointerException.
		serverProps = new HashMap<String, String>(props);
	}

}
