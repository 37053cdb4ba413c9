/*
 * Single callback for a double-click event, given the parent view and whether to select content.
 */
package com.ibm.pdtools.common.client.core.model;

import java.util.EventObject;

public interface ISystemsView {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	public void doubleClick(ISystemsView parentTreeViewPart, EventObject event, final boolean selectContent) ;
}
