/*
 * When the workbench starts, registers a connectable with the CICS connection service under the
 * DTCNCommonConnectionProvider category. The connectable reports DTCNCommonConnectionProvider as
 * its connection type, which ties that category to that connection class.
 */
package com.ibm.pdtools.debugtool.dtcn.hostconn;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionsPlugin;

import org.eclipse.ui.IStartup;

public class DTCNCategoryRegistration implements IStartup {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Example Vendor 5655-W70: Debug Tool for z/OS " //$NON-NLS-1$
			+ "Copyright Example Vendor 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - " //$NON-NLS-1$
			+ "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	@Override
	public void earlyStartup() {
		ConnectionsPlugin.getDefault().getConnectionService()
				.setConnectable(DTCNCommonConnectionProvider.CATEGORY,
						new AbstractConnectable() {

							// The anonymous subclass overrides only the connection type and keeps
							// everything else from AbstractConnectable.
							@Override
							public Class<? extends IConnection> getConnectionType() {
								return DTCNCommonConnectionProvider.class;
							}
						});

	}
}
