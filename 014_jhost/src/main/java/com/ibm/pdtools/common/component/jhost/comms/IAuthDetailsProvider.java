package com.ibm.pdtools.common.component.jhost.comms;

/**
 * Supplies login details for a host; the progress-reporting form is in IAuthDetailsProvider2.
 */
public interface IAuthDetailsProvider {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor A. 2017, 2018. All rights reserved. " + //$NON-NLS-1$
			"© Copyright Example Vendor B. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	/**
	 * returns user details against the provided host.
	 * @param host the host
	 * @return the user details
	 */
	@Deprecated
	public abstract AuthDetails getAuthInfo(TheHost host) throws InterruptedException;
}
