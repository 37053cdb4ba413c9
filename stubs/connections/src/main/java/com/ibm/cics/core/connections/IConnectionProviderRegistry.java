/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

public interface IConnectionProviderRegistry {

	/** The provider of the profiles kept in this workspace. */
	IWritableConnectionProvider getLocalConnectionProvider();
}
