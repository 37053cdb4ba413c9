/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.comm.IConnectionDescriptor;

import java.util.function.Function;

/** A connection profile: its configuration, its connection type and its credentials. */
public class ConnectionProfile {

	private final ConnectionConfiguration configuration;
	private final IConnectionDescriptor descriptor;
	private final IConnectionProvider provider;
	private final Function<String, CredentialsConfiguration> credentials;

	public ConnectionProfile(ConnectionConfiguration configuration, IConnectionDescriptor descriptor,
			IConnectionProvider provider, Function<String, CredentialsConfiguration> credentials) {
		this.configuration = configuration;
		this.descriptor = descriptor;
		this.provider = provider;
		this.credentials = credentials;
	}

	public String getId() {
		return configuration.getID();
	}

	public String getName() {
		return configuration.getName();
	}

	public String getAttribute(String name) {
		return getConnectionParameters().getAttribute(name);
	}

	public ConnectionConfiguration getConnectionConfiguration() {
		return configuration;
	}

	public ConnectionParameters getConnectionParameters() {
		return new ConnectionParameters(configuration);
	}

	public CredentialsConfiguration getCredentials() {
		String id = configuration.getCredentialsID();
		return id == null ? null : credentials.apply(id);
	}

	public IConnectionProvider getConnectionProvider() {
		return provider;
	}

	public IConnectionDescriptor getConnectionDescriptor() {
		return descriptor;
	}

	@Override
	public String toString() {
		return getName() + " (" + configuration.getHost() + ":" + configuration.getPort() + ")"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
