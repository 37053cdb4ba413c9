package com.ibm.pdtools.common.client.core.model;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * A session tied to one host and endpoint; subclasses own the cache file and its lifecycle through
 * start and deleteCache.
 */
public abstract class AbstractSession extends PDSession implements ISessionEdit {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Host and endpoint are set once here through the PDSession setters; neither is checked for
	 * null at this level.
	 */
	protected AbstractSession(PDHost pdHost, IPDConnectEndpoint endpoint) {
		setPdHost(pdHost);
		setEndPoint(endpoint);
	}
	
	/**
	 * Gets the zrl for this session
	 * @return IZRL from this session
	 */
	public abstract IZRL getZrl();
	
	/**
	 * Starts the files cache.
	 * @param monitor Monitors progress and checks for cancel
	 * @param cacheFile Cache File 
	 * @return A {@link Result} with {@link StringBuffer}
	 */
	public abstract Result<StringBuffer> start(IProgressMonitor monitor, IFile cacheFile);
	
	/**
	 * Retrieves the cache file
	 * @return IFile of the cache
	 */
	public abstract IFile getCacheFile();
	
	/**
	 * Starts the files cache.
	 * @param monitor Monitors progress and checks for cancel
	 * @return A {@link Result} with {@link StringBuffer}
	 */
	public abstract Result<StringBuffer> start(IProgressMonitor monitor) throws InterruptedException;
	
	/**
	 * Delete the cached files
	 */
	public abstract void deleteCache();

}
