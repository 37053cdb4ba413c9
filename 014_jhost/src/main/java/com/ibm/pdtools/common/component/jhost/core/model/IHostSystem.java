package com.ibm.pdtools.common.component.jhost.core.model;

import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;
import com.ibm.pdtools.common.component.jhost.version.PDFeature;

/**
 * The host-side part of one component, looked up through IPDHost.getHostSystem by component name.
 */
public interface IHostSystem
{
	static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2017, 2018. All rights reserved. © Copyright Contoso Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$
	
	boolean supports(IPDHost PDHost, PDFeature psfFile);
	
	/**
	 * @param endpointType the endpoint to check.
	 * @return true if we know how to connect to a particular endpoint type using this component.
	 */
	boolean providesConnectEndpointType(String endpointType);

	/**
	 * This will update the entity with any changes which have occurred in the provided source.
	 */
	void updateFrom(IHostSystem source);

	/**
	 * This variant can report cancellation as InterruptedException.
	 */
	Result<StringBuffer> executeOnHost(IPDHost pdhost, String command, IHowIsGoing howIsGoing) throws InterruptedException;

	/**
	 * This variant cannot throw the checked InterruptedException, so callers get only the Result.
	 */
	Result<StringBuffer> executeOnThisHost(final IPDHost host, final String command, final IHowIsGoing howIsGoing);

	/**
	 * Kept separate from removeHost so a check or prompt can run before anything is removed.
	 */
	boolean confirmRemoveHost(IPDHost pdhost);

	boolean removeHost(IPDHost pdHost);
}
