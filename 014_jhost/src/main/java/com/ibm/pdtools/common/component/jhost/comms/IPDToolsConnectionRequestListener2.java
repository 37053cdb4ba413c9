/*
 * Connection request callback whose connect also takes a list of components; disconnect takes only
 * the host ID.
 */
package com.ibm.pdtools.common.component.jhost.comms;

import java.util.List;

public interface IPDToolsConnectionRequestListener2 {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor A. 2017, 2018. All rights reserved. " + //$NON-NLS-1$
			"© Copyright Example Vendor B. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	
	public void connect(String hostID, List<String> components);
	public void disconnect(String hostID);
}
