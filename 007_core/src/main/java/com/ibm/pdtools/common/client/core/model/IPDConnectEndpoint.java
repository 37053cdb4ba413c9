package com.ibm.pdtools.common.client.core.model;

/**
 * An object that implements this interface can be represented through CC
 * Comms accessors.
 */
public interface IPDConnectEndpoint  {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Together with getSubsystemID, this names the component and the subsystem or server that
	 * access targets.
	 */
	public String getComponentName();
	
	/**
	 * Subsystem ID or Server Name for access
	 * @return String - subsystem id or server name
	 */
	public String getSubsystemID();
}
