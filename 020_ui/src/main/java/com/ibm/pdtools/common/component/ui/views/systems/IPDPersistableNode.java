package com.ibm.pdtools.common.component.ui.views.systems;

/**
 * A tagging interface which indicates to external clients that this PD Node
 * can be persisted.  
 *
 */
public interface IPDPersistableNode {
	/**
	 * This constant is inherited by implementers and plays no part in persistence.
	 */
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Obtain the name that this object can be persisted under.
	 * 
	 * @return the persistence name
	 */
	public String getPersistanceName();

}
