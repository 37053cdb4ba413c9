package com.ibm.pdtools.wsim.conn;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionsPlugin;

import org.eclipse.ui.IStartup;

/**
 * This class registers WSIM category connection provider with CICS Explorer connection service.
 *
 */
public class WSIMCategoryRegistration implements IStartup {

	public final static String COPY_RIGHT = " Licensed Materials - Property of IBM " + //$NON-NLS-1$
	"5655-I39: IBM Workload Simulator for z/OS and OS/390 " + //$NON-NLS-1$
	"Copyright IBM Corp. 2012 All Rights Reserved. " + //$NON-NLS-1$
	"US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule " + //$NON-NLS-1$
	"Contract with IBM Corp."; //$NON-NLS-1$

	/**
	 * Runs once at workbench start, so the category ID is bound to WSIMCommonConnectionProvider
	 * before any WSIM connection is opened. The string must stay equal to
	 * WSIMCommonConnectionProvider.CATEGORY, since both places hold the same literal.
	 */
	@Override
	public void earlyStartup() {
		// Step 1 - register WSIM ID with the CICS Explorer connection service
		ConnectionsPlugin.getDefault().getConnectionService()
				.setConnectable("com.ibm.pdtools.wsim.category", //$NON-NLS-1$
						new AbstractConnectable() {

							// Step 2 - supply a subclass of AbstractConnection
							@Override
							public Class<? extends IConnection> getConnectionType() {
								// Returns our connection type WSIMCommonConnectionProvider
								return WSIMCommonConnectionProvider.class;
							}
						});

	}

}
