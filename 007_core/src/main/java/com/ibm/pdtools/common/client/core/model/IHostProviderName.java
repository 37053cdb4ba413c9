package com.ibm.pdtools.common.client.core.model;

/**
 * A class which implements this interface is known to provide a host.
 * 
 */
public interface IHostProviderName extends IHostProvider{	
	/**
	 * Hides the same-named constant from IHostProvider; both hold identical text.
	 */
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$
	
	/**
	 * This method will return a copy of the name
	 */
    public String copyName();
}
