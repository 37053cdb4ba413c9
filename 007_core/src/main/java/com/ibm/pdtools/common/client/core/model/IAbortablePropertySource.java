/*
 * Lets an object that is loading properties be told to stop before it finishes.
 */
package com.ibm.pdtools.common.client.core.model;

public interface IAbortablePropertySource {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	public void abortLoadingProperties();

}
