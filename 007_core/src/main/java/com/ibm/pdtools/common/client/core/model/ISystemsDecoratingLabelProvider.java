/*
 * Supplies tooltip text through its single method.
 */
package com.ibm.pdtools.common.client.core.model;

public interface ISystemsDecoratingLabelProvider {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	String getToolTipText();

}
