/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.IConnectingInfo;
import com.ibm.cics.core.comm.IConnectionDescriptor;

import java.util.List;
import java.util.Map;

public interface IConnectionManager {

	Map<IConnectionDescriptor, List<ConnectionProfile>> getConnectionProfilesByDescriptor();

	List<ConnectionProfile> getConnectionProfiles();

	ConnectionProfile getConnectionProfile(String profileId);

	void addListener(ConnectionManagerListener listener);

	IConnectionDescriptor getConnectionDescriptor(ConnectionConfiguration configuration);

	/** @param signOn ask for the user ID and password when the profile has none */
	IConnectingInfo getConnectingInfo(ConnectionConfiguration configuration, IConnectionDescriptor descriptor, boolean signOn);
}
