package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * Anything tied to a single host. getSystem can return null, as it does in EmptyZRL.
 */
public interface IHostProvider
{
	static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2017, 2018. All rights reserved. © Copyright Contoso Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * get the system that this object is linked with. 
	 * @return the host system that this object is from
	 */
	IPDHost getSystem();
	
}
