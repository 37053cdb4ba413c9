package com.ibm.pdtools.common.client.core.model;

import com.ibm.pdtools.common.client.core.version.PDFeature;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * This the base interface for all classes involved in the union of highly replaceable type of operations. 
 * 
 * Implementations are contributed through an extension and, when created, are added (registered) to the
 * {@link PDLocalHost} object.
 *  <p>
 *  Each implementation provides only knowledge of its own domain.
 *  <p>
 *  Implementations do not perform or manage any communication themselves;
 *  the active threads are created and managed by the {@link PDHost} gateway class 
 *  
 */
public interface IHostSystem {
	public final static String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Run a string line command in the supported host.
	 * 
	 * This is the String-ized command to be executed and contains parameters
	 * <p>
	 * 
	 * @param aHost - A host which this call is directed towards. 
	 * @param command - String-ized command to issue to given host.  
	 * @param monitor
	 * 
	 * @return result of run
	 * @throws InterruptedException
	 */
	public Result<StringBuffer> executeOnHost(PDHost aHost, String command, IProgressMonitor monitor) throws InterruptedException; 

	/***
	 * Executes a command on the local machine of this system instance,
	 * on behalf of the requesting host.
	 * 
	 * @param requestingHost
	 * @param commandLine
	 * @param monitor
	 * @return result of run
	 */
	public Result<StringBuffer> executeOnThisHost(PDHost requestingHost, String commandLine, IProgressMonitor monitor);

	/**
	 * The host is passed on every call, because nothing in this interface binds a system to one
	 * host.
	 */
	public boolean supports(PDHost host, PDFeature feature);
	/**
	 * True if this system provides connect endpoints of the type named by pdConnectTypeKey.
	 */
	public boolean providesConnectEndpointType(String pdConnectTypeKey);

	/**
	 * Sessions are created per zrl; AbstractSession fixes their host and endpoint at construction.
	 */
	public AbstractSession getSessionDistributed(IZRL zrl);

	/**
	 * Takes another system of this interface; what gets copied is left to each implementation.
	 */
	public void updateFrom(IHostSystem other);
	
	/**
	 * Determines whether removing the given host needs confirmation from the user.
	 */
	public boolean confirmRemoveHost(PDHost host);

	/**
	 * Removes the given host.
	 */
	public boolean removeHost(PDHost host);

}
