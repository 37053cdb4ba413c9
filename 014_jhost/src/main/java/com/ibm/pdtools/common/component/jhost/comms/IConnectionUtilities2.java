/*
 * Adds a login call that also takes a progress reporter, next to the inherited deprecated
 * single-argument login and the password-clearing call.
 */
package com.ibm.pdtools.common.component.jhost.comms;

import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

public interface IConnectionUtilities2 extends IConnectionUtilities {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor A. 2017, 2018. All rights reserved. " + //$NON-NLS-1$
			"© Copyright Example Vendor B. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	public abstract AuthDetails getLoginCall(TheHost theHost, IHowIsGoing progress) throws InterruptedException;
}
