/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.comm.CredentialsConfiguration;

import java.util.Collection;

public interface ICredentialsManager {

	Collection<CredentialsConfiguration> getAllCredentials();

	/** Adds or replaces the credentials and saves the store. */
	void update(CredentialsConfiguration credentials);

	/** Adds or replaces the credentials; the store is saved when save is true. */
	void update(CredentialsConfiguration credentials, boolean save);

	/** Forgets the password of these credentials. */
	void invalidate(String credentialsId);
}
