/*
 * Resolves a host's port from login details; HostDetails.getPortNumber(AuthDetails) asks for it
 * when the stored port is 0.
 */
package com.ibm.pdtools.common.component.jhost.comms;

public interface IDelegatingHost {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor A. 2017, 2018. All rights reserved. " + //$NON-NLS-1$
			"© Copyright Example Vendor B. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	public int getPDPort(AuthDetails authDetails);
}
