/*
 * Extends IZRL with two refresh operations that take a progress monitor and return a Result, plus
 * an existence flag; either refresh may throw InterruptedException.
 */
package com.ibm.pdtools.common.client.core.model;

import org.eclipse.core.runtime.IProgressMonitor;

public interface IRefreshable extends IZRL {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	public Result<?> refreshSelf(IProgressMonitor monitor) throws InterruptedException;
	public boolean getConfirmedExists();
	public Result<?> refreshExistence(IProgressMonitor monitor) throws InterruptedException;
}
