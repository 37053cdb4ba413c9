/*
 * Stand-in for the host connections framework (com.ibm.cics.core.comm): only the
 * members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.comm;

/** What the framework knows about a connection that is about to connect. */
public interface IConnectingInfo {

	CredentialsConfiguration getCredentialsConfiguration();
}
