package com.ibm.pdtools.common.component.jhost.socket.io;

import com.ibm.pdtools.common.component.jhost.comms.CommunicationException;
import com.ibm.pdtools.common.component.jhost.comms.PDContext;
import com.ibm.pdtools.common.component.jhost.core.model.IPDConnectEndpoint;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.jhost.util.IHowIsGoing;

import java.util.Objects;

/**
 * Each instance forwards to the single shared ConnPoolManagerJhost, so every subclass sees the
 * same pool and the same pending attempts.
 */
public abstract class IConnPoolManagerJhost {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright HCL Technologies Ltd. 2017, 2018. All rights reserved. © Copyright IBM Corp. 2013, 2017. All rights reserved.";

	private ConnPoolManagerJhost connPoolManagerJhost;

	public IConnPoolManagerJhost() {
		// This binds the singleton once. No subclass gets a private pool.
		this.connPoolManagerJhost = ConnPoolManagerJhost.instance();
	}

	/**
	 * Tests to see if the pool contains connections that are in use
	 *
	 * @param pdHost
	 * @return true if there are active connections
	 */
	public boolean hasConnectionInUse(IPDHost pdHost) {
		return connPoolManagerJhost.hasConnectionInUse(pdHost);
	}

	/**
	 * Tests to see if the pool contains connections that are in use
	 *
	 * @param endpoint
	 * @return true if there are active connections
	 */
	public boolean hasConnectionInUse(IPDConnectEndpoint endpoint) {
		return connPoolManagerJhost.hasConnectionInUse(endpoint);
	}

	/**
	 * Cancels outstanding connect attempts for and closes all connections open under
	 * the supplied Endpoint.
	 *
	 * @param endpoint
	 *            a connection endpoint
	 */
	public void closeAllConnectionsForEndpoint(IPDConnectEndpoint endpoint) {
		connPoolManagerJhost.closeAllConnectionsForEndpoint(endpoint);
	}

	/**
	 * Cancels outstanding connect attempts for and closes all connections open under
	 * the supplied PD Host.
	 *
	 * @param pdHost
	 *            a PD Host
	 */
	public void closeAllConnections(IPDHost pdHost) {
		connPoolManagerJhost.closeAllConnections(pdHost);
	}

	/**
	 * Accessor for passing a connection request to the manager.
	 *
	 * @param pdHost
	 *            a PD Host
	 * @param endpoint
	 *            connection endpoint
	 * @param howIsGoing
	 *            an optional status/cancellation object. May be null.
	 *
	 * @return a connection
	 *
	 * @throws InterruptedException
	 *             if the request is interrupted
	 * @throws CommunicationException
	 */
	public CommonConnectionJhost getConnection(IPDHost pdHost, IPDConnectEndpoint endpoint, IHowIsGoing howIsGoing) throws InterruptedException, CommunicationException {

		Objects.requireNonNull(endpoint, "Please specify a non-null endpoint.");
		// This passes no PDContext and otherwise behaves like the four-argument form.
		return getConnection(pdHost, endpoint, null, howIsGoing);
	}

	public CommonConnectionJhost getConnection(IPDHost pdHost, IPDConnectEndpoint endpoint, PDContext pdContext, IHowIsGoing howIsGoing) throws InterruptedException, CommunicationException {

		// A null endpoint is rejected here before it reaches the shared manager. pdHost, pdContext
		// and howIsGoing may be null.
		Objects.requireNonNull(endpoint, "Please specify a non-null endpoint.");
		return connPoolManagerJhost.getConnection(pdHost, endpoint, pdContext, howIsGoing);
	}
}
