/*
 * Stand-in for the host connections framework (com.ibm.cics.core.comm): only the
 * members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.comm;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * SSL set-up for a connection. The stand-in has no per-connection key stores: every connection uses
 * the JVM's default SSL context (javax.net.ssl.* system properties).
 */
public class ExplorerSecurityHelper {

	public static SSLSocketFactory getSSLSocketFactory(String connectionName, String hostname) throws IOException {
		try {
			return SSLContext.getDefault().getSocketFactory();
		} catch (NoSuchAlgorithmException e) {
			throw new IOException(e);
		}
	}
}
