package com.ibm.pdtools.common.component.jhost.core.model;

import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.PDContext;
import com.ibm.pdtools.common.component.jhost.socket.io.CommonConnectionJhost;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

/**
 * Creates connections to a host for one component, subsystem and configuration.
 */
public interface IPDConnectEndpoint {

	static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Software Inc. 2017, 2018. All rights reserved. © Copyright Contoso Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

    String getComponentName();
	
	String getSubsystemID();
	
	String getConfigurationID();
	
	/**
	 * Tells whether this endpoint serves the given host.
	 */
	boolean endPointPDHost(final IPDHost pdhost);
	
	/**
	 * <b>Deprecated: Clients should use {@link #getNewConnection(IPDHost, PDContext, IHowIsGoing)} instead.</b>
	 * 
	 * <br>Returns a new connection for the pdhost host. The connection might be from a pool if the
	 * <br>Endpoint provider supports connection pooling.
	 * 
	 * @param pdhost The host for which the connection should be returned.
	 * @param howIsGoing logon progress and waiting response
	 * 
	 * @return A connection object.
	 * 
	 * @throws InterruptedException
	 */
	@Deprecated CommonConnectionJhost getNewConnection(final IPDHost pdhost, IHowIsGoing howIsGoing) throws InterruptedException, CommunicationException;
	
	/**
	 * Replaces the deprecated overload by also taking a PDContext for authentication. Like that
	 * overload, it may hand back a pooled connection.
	 */
	CommonConnectionJhost getNewConnection(final IPDHost pdhost, PDContext authConext, IHowIsGoing howIsGoing) throws InterruptedException, CommunicationException;
}
