// Stand-in for RSE's connector service base (org.eclipse.rse.core.subsystems.AbstractConnectorService):
// name, host, connected state and property sets in memory. The user is the host's default user.
package org.eclipse.rse.core.subsystems;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.PropertySet;

public abstract class AbstractConnectorService implements IConnectorService {

	private final String name;
	private final String description;
	private final IHost host;
	private final int port;
	private volatile boolean connected;
	private final Map<String, IPropertySet> propertySets = new ConcurrentHashMap<>();

	public AbstractConnectorService(String name, String description, IHost host, int port) {
		this.name = name;
		this.description = description;
		this.host = host;
		this.port = port;
	}

	@Override
	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public int getPort() {
		return port;
	}

	@Override
	public IHost getHost() {
		return host;
	}

	@Override
	public String getUserId() {
		return host.getDefaultUserId();
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	/**
	 * Connecting and disconnecting only flip this flag in the stub; RSE's AbstractConnectorService
	 * calls internalConnect and internalDisconnect, which subclasses implement.
	 */
	@Override
	public void connect(IProgressMonitor monitor) throws Exception {
		connected = true;
	}

	@Override
	public void disconnect(IProgressMonitor monitor) throws Exception {
		connected = false;
	}

	@Override
	public IPropertySet getPropertySet(String setName) {
		return propertySets.get(setName);
	}

	@Override
	public IPropertySet createPropertySet(String setName) {
		return propertySets.computeIfAbsent(setName, PropertySet::new);
	}

	@Override
	public String toString() {
		return name;
	}
}
