package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * Adds copyName to the host link. The ZRL classes shown return the same string as getName.
 */
public interface IHostProviderName extends IHostProvider
{
	static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2017, 2018. All rights reserved. © Copyright Contoso Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * copy the name of the zrl into a plain String.
	 * @return a copy of the name.
	 */
	public String copyName();
}
