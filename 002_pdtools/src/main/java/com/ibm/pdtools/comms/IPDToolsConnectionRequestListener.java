package com.ibm.pdtools.comms;

/**
 * Receives connect and disconnect requests identified by connection name rather than by
 * HostDetails.
 */
public interface IPDToolsConnectionRequestListener {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/** Request to connect the connection specified by {@code connectionName}. */
	public void connect(String connectionName);
	
	/** Request to disconnect the connection specified by {@code connectionName}. */
	public void disconnect(String connectionName);
}
