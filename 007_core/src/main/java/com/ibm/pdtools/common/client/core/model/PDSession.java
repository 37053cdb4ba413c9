/*
 * Holds the endpoint and the owning host of a session, which subclasses fill in through the
 * protected setters after the protected constructor. Two sessions are equal when their endpoints
 * are equal, whatever their hosts.
 */
package com.ibm.pdtools.common.client.core.model;

import org.eclipse.core.runtime.PlatformObject;

/**
 * An {@link PlatformObject Eclipse Platform Object} representing a session
 * authenticated for a host.
 */
public abstract class PDSession extends PlatformObject {
	
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE =
			"(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	private IPDConnectEndpoint endpoint;
	
	private PDHost pdHost;
	
	protected PDSession() { }
	
	public IPDConnectEndpoint getEndpoint() {
		return endpoint;
	}
	
	protected void setEndPoint(IPDConnectEndpoint connectEndPoint) {
		endpoint = connectEndPoint;
	}
	
	public PDHost getSystem() {
		return pdHost;
	}
	
	protected void setPdHost(PDHost pdHost) {
		this.pdHost = pdHost;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj instanceof PDSession) {
			PDSession otherSession = (PDSession)obj;
			return otherSession.endpoint.equals(endpoint);
		}
		return false;
	}
	
	/**
	 * Hashing only the endpoint keeps this consistent with equals, so the endpoint must be set
	 * before either method is called.
	 */
	@Override
	public int hashCode() {
		return endpoint.hashCode();
	}

}
