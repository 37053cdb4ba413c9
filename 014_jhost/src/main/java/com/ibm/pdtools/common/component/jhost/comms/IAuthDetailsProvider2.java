package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

/**
 * This extends IAuthDetailsProvider, so implementers must also provide the deprecated
 * getAuthInfo(TheHost).
 */
public interface IAuthDetailsProvider2 extends IAuthDetailsProvider {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor A. 2017, 2018. All rights reserved. " + //$NON-NLS-1$
			"© Copyright Example Vendor B. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	/**
	 * returns user details against the provided host.
	 * @param host the host
	 * @param progress an IHowIsGoing implementation
	 * @return the user details
	 */
	public abstract AuthDetails getAuthInfo(TheHost host, IHowIsGoing progress) throws InterruptedException;
}
