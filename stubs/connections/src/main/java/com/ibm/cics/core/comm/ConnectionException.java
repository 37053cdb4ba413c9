/*
 * Stand-in for the host connections framework (com.ibm.cics.core.comm): only the
 * members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.comm;

public class ConnectionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ConnectionException(String message) {
		super(message);
	}

	public ConnectionException(String message, Throwable cause) {
		super(message, cause);
	}
}
