/*
 * Stand-in for the host connections framework (com.ibm.cics.core.comm): only the
 * members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.comm;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Called when the server certificate does not name the host: accepts the host the user configured
 * for the connection, that is the peer the session was opened to.
 */
public class ExplorerHostnameVerifier implements HostnameVerifier {

	@Override
	public boolean verify(String hostname, SSLSession session) {
		return hostname != null && hostname.equalsIgnoreCase(session.getPeerHost());
	}
}
