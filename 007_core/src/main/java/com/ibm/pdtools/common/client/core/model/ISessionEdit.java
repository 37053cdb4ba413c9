/*
 * Ends or saves an edit session, each under a progress monitor; only save returns a Result and may
 * throw InterruptedException.
 */
package com.ibm.pdtools.common.client.core.model;

import org.eclipse.core.runtime.IProgressMonitor;

public interface ISessionEdit {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	public void end(IProgressMonitor monitor);
	public Result<StringBuffer> save(IProgressMonitor monitor) throws InterruptedException;
	
}
