/*
 * Callback interface: implementers receive new HostDetails, a deleted connection's name, or the
 * old and new HostDetails when a connection is updated.
 */
package com.ibm.pdtools.comms;

public interface IPDToolsConnectionChangeListener {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	public void newConnection(HostDetails connection);
	public void deletedConnection(String connectionName);
	public void updatedConnection(HostDetails oldconnection, HostDetails newconnection);
}
