/*
 * Stand-in for the host connections framework (com.ibm.cics.core.comm): only the
 * members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.comm;

/**
 * Base of the connection types: keeps the configuration and answers the host details from it.
 */
public abstract class AbstractConnection implements IConnection {

	private ConnectionConfiguration configuration;

	@Override
	public void setConfiguration(ConnectionConfiguration configuration) {
		this.configuration = configuration;
	}

	@Override
	public ConnectionConfiguration getConfiguration() {
		return configuration;
	}

	@Override
	public String getName() {
		return configuration == null ? null : configuration.getName();
	}

	@Override
	public String getHost() {
		return configuration == null ? null : configuration.getHost();
	}

	@Override
	public int getPort() {
		return configuration == null ? 0 : configuration.getPort();
	}

	@Override
	public String getUserID() {
		return configuration == null ? null : configuration.getUserID();
	}

	/** The stand-in holds no transport security setting; a type that secures its socket overrides this. */
	@Override
	public boolean isSecure() {
		return false;
	}
}
