/*
 * Stand-in for the host connections framework (com.ibm.cics.core.comm): only the
 * members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.comm;

/**
 * Registered for a connection category; names the class the framework instantiates to connect a
 * profile of that category.
 */
public abstract class AbstractConnectable {

	public abstract Class<? extends IConnection> getConnectionType();
}
