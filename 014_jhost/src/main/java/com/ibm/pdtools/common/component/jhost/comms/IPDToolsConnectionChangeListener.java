/*
 * Notified when a connection is added, removed or changed. A removal passes only the host ID,
 * while an update passes the details both before and after the change.
 */
package com.ibm.pdtools.common.component.jhost.comms;

public interface IPDToolsConnectionChangeListener {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor A. 2017, 2018. All rights reserved. " + //$NON-NLS-1$
			"© Copyright Example Vendor B. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	
	public void newConnection(HostDetails hostDetails);
	public void deletedConnection(String hostID);
	public void updatedConnection(HostDetails oldHostDetails, HostDetails newHostDetails);
}
