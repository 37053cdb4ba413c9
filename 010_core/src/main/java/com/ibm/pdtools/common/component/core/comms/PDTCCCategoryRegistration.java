/*
 * At workbench start-up, registers with the connections service a connectable for CATEGORY whose
 * connection type is PDCommonConnectionProvider, so connections in that category use that class.
 */
package com.ibm.pdtools.common.component.core.comms;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionsPlugin;

import org.eclipse.ui.IStartup;

public class PDTCCCategoryRegistration implements IStartup {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	@Override
	public void earlyStartup() {
		ConnectionsPlugin.getDefault().getConnectionService()
				.setConnectable(PDCommonConnectionProvider.CATEGORY, new AbstractConnectable() {
			public Class<? extends IConnection> getConnectionType() {
				return PDCommonConnectionProvider.class;
			}
		});
	}

}
