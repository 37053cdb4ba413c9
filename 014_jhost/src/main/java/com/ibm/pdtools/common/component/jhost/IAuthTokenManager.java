package com.ibm.pdtools.common.component.jhost;

import com.ibm.pdtools.common.component.jhost.comms.HostDetails;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

/**
 * Cache of the pass tokens (PASSTK) the common server issues, per host and user, and the gate
 * that keeps one handshake per host and user at a time.
 */
public interface IAuthTokenManager {

	public void setConnectionIdUsingTokens(String host, Integer port);

	public boolean hasAuthToken(HostDetails hostDetails, String userName, IHowIsGoing monitor) throws InterruptedException;

	public String getAuthToken(HostDetails hostDetails, String userName, IHowIsGoing monitor) throws InterruptedException;

	public void setAuthToken(HostDetails hostDetails, String userName, String token);

	public void removeAuthToken(HostDetails hostDetails, String userName);

	public void startHandshake(HostDetails hostDetails, String userName, IHowIsGoing monitor) throws InterruptedException;

	public void endHandshake(HostDetails hostDetails, String userName);
}
