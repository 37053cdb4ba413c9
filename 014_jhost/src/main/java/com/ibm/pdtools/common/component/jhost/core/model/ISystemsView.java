package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * Handles double clicks passed on from another view. The caller argument identifies the view that
 * forwarded the event.
 */
public interface ISystemsView {

	static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2017, 2018. All rights reserved. © Copyright Contoso Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * handle a double click on the given selections.
	 */
	public void doubleClick(ISystemsView caller, Object selections, boolean optional);
	
}
