package com.ibm.pdtools.common.component.jhost.comms;

/**
 *	This interface allows a means to obtain username/password and when the default is not good enough to provide a
 *  method of updating.
 */
public interface ITheCredential {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor A. 2017, 2018. All rights reserved. " + //$NON-NLS-1$
			"© Copyright Example Vendor B. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	/**
	 * This method will return the current credentials used to login to the host.
	 * @param host - the host.
	 */
	public TheCredential getCredential(TheHost host);
	
	/**
	 * Client tooling must call this method whenever the credentials of a host have been updated.
	 */
	public void refreshAll();
}
