package com.ibm.pdtools.common.component.jhost.comms;

/**
 * clearPasswordCall takes the host as a string, not as a TheHost.
 */
public interface IConnectionUtilities {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor A. 2017, 2018. All rights reserved. " + //$NON-NLS-1$
			"© Copyright Example Vendor B. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	
	@Deprecated
	public abstract AuthDetails getLoginCall(TheHost theHost) throws InterruptedException;
	
	/**
	 * Clear the password for the given host.
	 * 
	 * @param host the host
	 */
	public boolean clearPasswordCall(String host);
}
