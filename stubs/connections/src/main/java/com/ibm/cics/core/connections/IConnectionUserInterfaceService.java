/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

import org.eclipse.jface.operation.IRunnableWithProgress;

public interface IConnectionUserInterfaceService {

	/** Opens the new-connection dialog for one of these connection types. */
	void createConnectionConfiguration(String[] connectionTypeIds);

	/** Opens the connection dialog on an existing profile. */
	void editConnectionParameters(String profileId);

	/** Asks for a new password; on OK runs changer and then stores the new password in the credentials. */
	void displayChangePasswordDialog(String credentialsId, IRunnableWithProgress changer);
}
