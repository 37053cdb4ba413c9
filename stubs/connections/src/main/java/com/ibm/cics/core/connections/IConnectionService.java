/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.AbstractConnectable;

public interface IConnectionService {

	IConnectionManager getConnectionManager();

	/** Registers the connection class used for the profiles of a category. */
	void setConnectable(String categoryId, AbstractConnectable connectable);

	/**
	 * Connects the profile with this ID (asking for a user ID and password when it has none); does
	 * nothing when it is connected. Failures are logged.
	 */
	void connect(String profileId);
}
