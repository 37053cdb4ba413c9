package com.ibm.pdtools.common.component.jhost;

import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;

/**
 * Asks the user interface for credentials: a login for a host ID, a new password, an MFA passcode.
 */
public interface IAuthDetailsFetcher {

	public AuthDetails fetchAuthDetails(String hostId);

	public void clearPassword(String hostId);

	public boolean mfaEnabled(String userName, String hostName);

	public void invokeLoginDialog(AuthDetails authDetails);

	public void setMFAFailureHostDetails(String hostDetails);
}
