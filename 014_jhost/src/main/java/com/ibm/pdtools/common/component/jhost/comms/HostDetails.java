/*
 * Holds the settings for one host connection (ID, hostname, port, description, encoding, host
 * type, bidi format) along with the properties the server reports. Every constructor ends in the
 * six-argument HostType constructor, which turns a null description into "" and fills an empty
 * encoding from the host type. The IPDHost constructor also keeps the host, so that
 * getPortNumber(AuthDetails) can resolve an unknown port through its delegating host. The SSL,
 * AT-TLS and protocol queries read the map that setServerProperties installs.
 */
package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.util.BidiCharsetUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

/*
 * Record of the details of connecting to a particular host.
 */
public class HostDetails {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor A. 2017, 2020. All rights reserved. " + //$NON-NLS-1$
			"© Copyright Example Vendor B. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * Keys into the server properties map; in this class, isSecured, isUsingATTLS and getProtocol
	 * read SSL, ATTLS and PROTOCOL.
	 */
	public static final String KEY_SSL = "SSL"; //$NON-NLS-1$
	public static final String KEY_ATTLS = "ATTLS"; //$NON-NLS-1$
	public static final String KEY_SERVERVERSION = "SERVERVERSION"; //$NON-NLS-1$
	public static final String KEY_SYSNAME = "SYSNAME"; //$NON-NLS-1$
	public static final String KEY_NODENAME = "NODENAME"; //$NON-NLS-1$
	public static final String KEY_RELESE = "RELEASE"; //$NON-NLS-1$
	public static final String KEY_VERSION = "VERSION"; //$NON-NLS-1$
	public static final String KEY_MACHINE = "MACHINE"; //$NON-NLS-1$
	/**
	 * Flag values are compared exactly and case-sensitively, so a lowercase "y" counts as not set.
	 */
	public static final String YES_MESSAGE = "Y"; //$NON-NLS-1$
	public static final String KEY_SERVER_JOB_NAME = "SERVERNAME"; //$NON-NLS-1$
	public static final String KEY_AUTH = "AUTH";
	public static final String KEY_ERROR = "ERROR";
	public static final String KEY_PROTOCOL = "PROTOCOL";
	public static final String KEY_PASSTK = "PASSTK";

	public static final String DEFAULT_PROTOCOL = "TLSv1.1"; //$NON-NLS-1$

	/**
	 * The single quotes around each message are part of the constant.
	 */
	public static final String SERVER_ERROR_MSG_INVALID_PWD = "'INVALID PASSWORD'";//$NON-NLS-1$
	public static final String SERVER_ERROR_MSG_EXPIRED_PWD = "'EXPIRED PASSWORD'";//$NON-NLS-1$
	public static final String SERVER_ERROR_MSG_INVALID_NEW_PWD = "'NEW PASSWORD INVALID'";//$NON-NLS-1$
	public static final String SERVER_ERROR_MSG_UNKNOWN_USER = "'UNKNOWN USER'";
	public static final String SERVER_ERROR_SAF_FAILURE = "'SAF FAILURE'";//$NON-NLS-1$
	
	private String hostID = null;
	private String hostname = null;
	/**
	 * Every constructor overwrites this. A value of 0 is treated by getPortNumber(AuthDetails) as
	 * not yet known.
	 */
	private int portNumber = -1;
	private String description = null;
	private String hostDefaultEncoding = null;
	private HostType hostType = HostType.getDefaultHostType();
	private String bidiFormat = null;
	/**
	 * Every constructor creates this map empty, and setServerProperties replaces it with a copy,
	 * so later edits to the caller's map are not seen here.
	 */
	private Map<String, String> serverProps = null;
	/**
	 * Set only by the IPDHost constructor or by setHost; while it is null, the port cannot be
	 * resolved.
	 */
	private IPDHost pdHost = null;
	
	/**
	 * Starts as ZOS with its default encoding. A name matching a HostType ignoring case replaces
	 * the type and, if no encoding was given, also replaces the encoding. An unmatched name
	 * silently leaves ZOS.
	 */
	@Deprecated
	public HostDetails(String hostID, String hostname, int portNumber, String description,String defaultEncoding, String hostType) {
		this(hostID, hostname, portNumber, description, defaultEncoding, HostType.getDefaultHostType());
		if (HostType.validHostType(hostType)) {
			this.hostType = HostType.parseHostType(hostType);
			if (defaultEncoding == null || defaultEncoding.isEmpty())
				this.hostDefaultEncoding = this.hostType.getDefaultEncoding();
		}
	}

	public HostDetails(String hostID, String hostname, int portNumber, String description, String defaultEncoding, HostType hostType) {
		this.hostID = hostID;
		this.hostname = hostname;
		this.portNumber = portNumber;
		this.description = null != description ? description : ""; //$NON-NLS-1$
		this.hostDefaultEncoding = defaultEncoding;
		Objects.requireNonNull(hostType, "Please specify a non-null hostType."); //$NON-NLS-1$
		// An encoding of null or "" falls back to the type's default; for example, "" with ZOS
		// gives "cp037".
		if((this.hostDefaultEncoding == null || this.hostDefaultEncoding.isEmpty())) {
			hostDefaultEncoding = hostType.getDefaultEncoding();
		}
		this.hostType = hostType;
		this.serverProps = new HashMap<String, String>();		
	}

	public HostDetails(String hostID, String hostname, int portNumber, String description, String defaultEncoding, HostType hostType, String bidiFormat) {
		this(hostID, hostname, portNumber, description, defaultEncoding, hostType);
		this.bidiFormat = bidiFormat;
	}
	
	/**
	 * The null checks sit inside the this(...) arguments because that call must come first. The
	 * hostType check gives a clear message before the delegated constructor is reached.
	 */
	public HostDetails(IPDHost pdHost) {
		this(Objects.requireNonNull(pdHost, "Please provide a non-null pdhost.").getHostID(), //$NON-NLS-1$
			pdHost.getHostName(),
			pdHost.getPort(), 
			pdHost.getDescription(),
			pdHost.getCodePage(),
			Objects.requireNonNull(pdHost.getHostType(), "Please specify a non-null hostType."), //$NON-NLS-1$
			pdHost.getBidiFormat());
		
		this.pdHost = pdHost;
	}
	
	public String getDescription() {
		return description;
	}
	
	@Deprecated
	public void setDescription(String description) {
		this.description = description;
	}
	
	public String getBidiFormat() {
		return bidiFormat;
	}
	
	@Deprecated
	public void setBidiFormat (String bidiFormat) {
		this.bidiFormat = bidiFormat;
	}
	
	public String getHostDefaultEncoding() {
		return hostDefaultEncoding;
	}
	@Deprecated
	public void setHostDefaultEncoding(String hostDefaultEncoding) {
		this.hostDefaultEncoding = hostDefaultEncoding;
	}

	public HostType getHostType() {
		return hostType;
	}
	
	@Deprecated
	public void setHostType(HostType hostType) {
		this.hostType = hostType;
	}
	
	@Deprecated
	public void setHostType(String hostType) {
		this.hostType = HostType.parseHostType(hostType);
	}
	
	public String getHostID() {
		return hostID;
	}

	@Deprecated
	public void setHostID(String hostID) {
		this.hostID = hostID;
	}

	public String getHostname() {
		return hostname;
	}
	
	@Deprecated
	public void setHostname(String hostname) {
		this.hostname = hostname;
	}
	
	/**
	 * Get the port number, asking the delegating host for it when it is still unknown (0).
	 */
	public int getPortNumber(AuthDetails authDetails) {
		// The lookup happens only when the port is 0, details are given and a host is linked;
		// otherwise the stored value is returned unchanged.
		if (portNumber == 0 && authDetails != null && pdHost != null) {
			IDelegatingHost delegatingHost = pdHost.getDelegatingHost();
			if (delegatingHost != null) {
				// The answer is stored in the field. A reply of 0 leaves it at 0, so the next call
				// asks again.
				portNumber = delegatingHost.getPDPort(authDetails);
				if (portNumber != 0) {
					// Only a real port is written back to the linked host.
					pdHost.setPort(portNumber);
				}
			}
		}
		return portNumber;
	}

	public int getPortNumber() {
		return portNumber;
	}

	@Deprecated
	public void setPortNumber(int portNumber) {
		this.portNumber = portNumber;
	}


	/**
	 * @return whether the server properties report SSL
	 */
	public boolean isSecured() {
		// A missing key gives null, which counts as false.
		String value = serverProps.get(KEY_SSL);
		if(YES_MESSAGE.equals(value)) {
			return true;
		}
		return false;
	}
	
	/**
	 * @return whether the server properties report AT-TLS
	 */
	public boolean isUsingATTLS() {
		String value = serverProps.get(KEY_ATTLS);
		if(YES_MESSAGE.equals(value)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Get the connection name for the host:port combination
	 * @return the connection name
	 */
	public String getConnectionName() {
		// For example, hostname "hostA" with port 8080 gives "hostA:8080"; a port not yet resolved
		// shows as ":0".
		return hostname+':'+portNumber;
	}
	
	/**
	 * Same as getConnectionName()
	 */
	@Override
	public String toString() {
		return hostname+':'+portNumber; 
	}

	/**
	 * @return the protocol
	 */
	public String getProtocol() {
		// Null when the server reported no protocol.
		return serverProps.get(KEY_PROTOCOL);
	}

	/**
	 * Returns server properties map.
	 */
	public Map<String, String> getServerProperties() {
		// A read-only view of the current map. Views taken before a later setServerProperties keep
		// showing the old contents.
		return Collections.unmodifiableMap(serverProps);
	}

	public void setServerProperties(Map<String, String> props) {
		// A null map throws NullPointerException from the HashMap copy constructor.
		this.serverProps = new HashMap<String, String>(props);
	}

	/**
	 * Get communication codepage for this host.
	 */
	public String getCommunicationCodePage() {	
		// Check if host default encoding is set
		if (hostDefaultEncoding != null) {
			// Locale.ROOT keeps lowercasing independent of the default locale.
			String encoding = hostDefaultEncoding.toLowerCase(Locale.ROOT);

			if (BidiCharsetUtils.isBidiCharsetName(encoding)) {
				return encoding;
			}
		}
		// Used when the encoding is null or not a bidi charset: "cp037" for ZOS and "utf-8" for
		// every other type.
		return getHostType().getCommunicationEncoding();
	}
	
	public IPDHost getHost() {
		return pdHost;
	}

	/**
	 * Changes only the linked host; the fields copied at construction stay as they were.
	 */
	public void setHost(IPDHost host) {
		pdHost = host;
	}
}
