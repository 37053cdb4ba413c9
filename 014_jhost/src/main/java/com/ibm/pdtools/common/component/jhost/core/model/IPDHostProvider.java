package com.ibm.pdtools.common.component.jhost.core.model;

/**
 * Makes the host object for a host ID, host name and port.
 */
public interface IPDHostProvider {

	public IPDHost create(String hostID, String hostName, int port);
}
