package com.ibm.pdtools.common.client.core.model;

import com.ibm.pdtools.comms.HostType;

/**
 * A class which implements this interface is known to contain a connection type.<br>
 * ie "z/OS UNIX"
 * 
 */
public interface IHostType {	
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Returns a comms HostType value, not a display string.
	 */
	public HostType getHostType();
	
}
