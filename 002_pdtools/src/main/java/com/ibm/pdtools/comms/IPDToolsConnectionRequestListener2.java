package com.ibm.pdtools.comms;

import java.util.List;

/**
 * Same requests as IPDToolsConnectionRequestListener, except that connect also receives a list of
 * string parameters.
 */
public interface IPDToolsConnectionRequestListener2 {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/** Request to connect the connection specified by {@code connectionName}. */
	public void connect(String connectionName, List<String> parameters);
	
	/** Request to disconnect the connection specified by {@code connectionName}. */
	public void disconnect(String connectionName);
}
