package com.ibm.pdtools.common.component.core.model;

import com.ibm.pdtools.common.component.jhost.core.model.IPDConnectEndpoint;
import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;

/**
 * An active connection session to a z/OS host.
 *
 */
public abstract class PDSession {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Company 2017, 2018. All rights reserved. "
			+ "© Copyright Sample Systems Group 2013, 2017. All rights reserved.";

	/**
	 * Both fields stay null until a subclass calls the protected setters.
	 */
	private IPDConnectEndpoint endpoint;
	
	private IPDHost pdHost;
	

	/**
	 * Constructor for subclasses; the endpoint and host are set separately.
	 */
	protected PDSession() 
	{
	}

	/**
	 * @return the connection endpoint information for the active session to a z/OS host.
	 */
	public IPDConnectEndpoint getEndpoint() 
	{
		return endpoint;
	}
	/**
	 * The endpoint details for the session are added when a session is created.
	 * @param endpoint
	 */
	protected void setEndPoint(IPDConnectEndpoint endpoint)
	{
		this.endpoint = endpoint;
	}

	/**
	 * @return the host system for the session to a z/OS host.
	 */
	public IPDHost getSystem() 
	{
		return pdHost;
	}

	/**
	 * A host system is added when a session is created.
	 * @param pdHost
	 */
	protected void setPdHost(IPDHost pdHost) 
	{
		this.pdHost = pdHost;
	}

	/**
	 * @return true if the object is a session with an equal endpoint.
	 */
	@Override
	public boolean equals(Object obj) 
	{
		// Equality and hashCode depend only on the endpoint, and the host is ignored. The other
		// session needs an endpoint set before comparing, and this one before hashing.
		if (obj instanceof PDSession)
		{
			return (((PDSession)obj).endpoint).equals(this.endpoint);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * @return hash code value of the session
	 */
	@Override
	public int hashCode() 
	{
		return this.endpoint.hashCode();
	}
}
