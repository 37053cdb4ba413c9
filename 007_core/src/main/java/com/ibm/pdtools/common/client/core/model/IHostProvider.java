package com.ibm.pdtools.common.client.core.model;

/**
 * A class which implements this interface is known to provide a host.
 * 
 */
public interface IHostProvider {	
	/**
	 * Interface fields are implicitly public static final; every implementer inherits this
	 * constant.
	 */
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$
	/**
	 * Get a host which is taken as the provider for the given object.
	 * @return PDHost
	 */
	public PDHost getSystem();
}
