/*
 * Stand-in for the host connections framework (com.ibm.cics.core.comm): only the
 * members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.comm;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * The settings of one connection profile: name, host, port, the ID of its credentials and the
 * extended attributes a connection type's customizer adds. The user ID and password are read from
 * the associated credentials.
 */
public class ConnectionConfiguration {

	private final String id;
	private String name;
	private String host;
	private int port;
	private String credentialsID;
	private final Map<String, String> extendedAttributes = new LinkedHashMap<>();
	private final Function<String, CredentialsConfiguration> credentials;

	/**
	 * @param credentials looks up credentials by ID
	 */
	public ConnectionConfiguration(String id, Function<String, CredentialsConfiguration> credentials) {
		this.id = id;
		this.credentials = credentials;
	}

	public ConnectionConfiguration copy() {
		ConnectionConfiguration copy = new ConnectionConfiguration(id, credentials);
		copy.name = name;
		copy.host = host;
		copy.port = port;
		copy.credentialsID = credentialsID;
		copy.extendedAttributes.putAll(extendedAttributes);
		return copy;
	}

	/** Takes over every setting of other (same profile). */
	public void setAll(ConnectionConfiguration other) {
		name = other.name;
		host = other.host;
		port = other.port;
		credentialsID = other.credentialsID;
		extendedAttributes.clear();
		extendedAttributes.putAll(other.extendedAttributes);
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public String getCredentialsID() {
		return credentialsID;
	}

	public void setCredentialsID(String credentialsID) {
		this.credentialsID = credentialsID;
	}

	private CredentialsConfiguration getCredentials() {
		return credentialsID == null ? null : credentials.apply(credentialsID);
	}

	public String getUserID() {
		CredentialsConfiguration c = getCredentials();
		return c == null ? null : c.getUserID();
	}

	public String getPassword() {
		CredentialsConfiguration c = getCredentials();
		return c == null ? null : c.getPassword();
	}

	public String getExtendedAttribute(String key) {
		return extendedAttributes.get(key);
	}

	/** A null value removes the attribute. */
	public void setExtendedAttribute(String key, String value) {
		if (value == null) {
			extendedAttributes.remove(key);
		} else {
			extendedAttributes.put(key, value);
		}
	}

	public Map<String, String> getExtendedAttributes() {
		return extendedAttributes;
	}
}
