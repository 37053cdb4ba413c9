/*
 * Runs at workbench startup through IStartup. It registers, with the connection service of the
 * connections plug-in, a connectable for the id "com.ibm.pdtools.bjfd.category" whose connection
 * type is CommonConnectionProvider. The same string is declared as
 * CommonConnectionProvider.CATEGORY, so the two must stay in step.
 */
package com.ibm.pdtools.bjfd.controller.hostconn;

import com.ibm.cics.core.comm.AbstractConnectable;
import com.ibm.cics.core.comm.IConnection;
import com.ibm.cics.core.connections.ConnectionsPlugin;

import org.eclipse.ui.IStartup;

	public class CategoryRegistration implements IStartup {
		
		public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1$
	
		@Override
		public void earlyStartup() {
			ConnectionsPlugin.getDefault().getConnectionService()
					.setConnectable("com.ibm.pdtools.bjfd.category", new AbstractConnectable() { //$NON-NLS-1$
				@Override
				public Class<? extends IConnection> getConnectionType() {
					return CommonConnectionProvider.class;
				}
			});
	
		}
	
	}
