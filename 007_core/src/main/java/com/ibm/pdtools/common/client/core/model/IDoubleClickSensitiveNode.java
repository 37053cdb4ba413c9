/*
 * Declares nothing beyond its constant, so implementing it only tags a type.
 */
package com.ibm.pdtools.common.client.core.model;

public interface IDoubleClickSensitiveNode {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

}
