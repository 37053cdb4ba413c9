/*
 * Comparison contract: an identity test, an int-returning compare against another object, and a
 * flag for fixed relations.
 */
package com.ibm.pdtools.common.client.core.model;

public interface ISorterEBCDIC {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$
	
	public boolean sameInstance(Object other);
	public int compare(Object other);
	public boolean hasFixedRelations();
}
