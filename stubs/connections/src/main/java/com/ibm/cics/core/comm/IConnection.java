/*
 * Stand-in for the host connections framework (com.ibm.cics.core.comm): only the
 * members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.comm;

/**
 * A connection of a registered type; the framework creates one per profile, hands it the profile's
 * configuration and calls connect/disconnect.
 */
public interface IConnection {

	void setConfiguration(ConnectionConfiguration configuration);

	ConnectionConfiguration getConfiguration();

	String getName();

	String getHost();

	int getPort();

	String getUserID();

	boolean isSecure();

	void connect() throws ConnectionException;

	void disconnect() throws ConnectionException;

	boolean isConnected();
}
