/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

public interface IWritableConnectionProvider extends IConnectionProvider {

	/**
	 * Creates a profile of the connection type connectionTypeId; attributes "host" and "port" set the
	 * host and port, the others become extended attributes.
	 */
	ConnectionParameters createConnectionParameters(String name, String connectionTypeId,
			ConnectionParameters.AttributeValue[] attributes);

	void removeConfiguration(String profileId);
}
