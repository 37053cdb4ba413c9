// Stand-in for RSE's subsystem base (org.eclipse.rse.core.subsystems.SubSystem): host, connector service,
// configuration and the state flags the RSE view reads; no children unless a subclass gives some.
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.model.IHost;

public abstract class SubSystem extends PlatformObject implements ISubSystem {

	protected boolean _connectionError;
	protected boolean _hidden;

	private IHost host;
	private IConnectorService connectorService;
	private String name;
	private String configurationId;
	private ISubSystemConfiguration configuration;
	private Object filterPoolReferenceManager;
	private Object interactionProvider;

	protected SubSystem(IHost host, IConnectorService connectorService) {
		this.host = host;
		this.connectorService = connectorService;
	}

	@Override
	public IHost getHost() {
		return host;
	}

	public void setHost(IHost host) {
		this.host = host;
	}

	@Override
	public String getHostName() {
		return host.getHostName();
	}

	@Override
	public String getHostAliasName() {
		return host.getAliasName();
	}

	@Override
	public String getName() {
		if (name == null && configuration != null) {
			return configuration.getName();
		}
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public IConnectorService getConnectorService() {
		return connectorService;
	}

	@Override
	public String getConfigurationId() {
		return configurationId;
	}

	public void setConfigurationId(String configurationId) {
		this.configurationId = configurationId;
	}

	@Override
	public ISubSystemConfiguration getSubSystemConfiguration() {
		return configuration;
	}

	public void setSubSystemConfiguration(ISubSystemConfiguration configuration) {
		this.configuration = configuration;
	}

	public void setConnectionError(boolean error) {
		_connectionError = error;
	}

	public void setHidden(boolean hidden) {
		_hidden = hidden;
	}

	public Object getFilterPoolReferenceManager() {
		return filterPoolReferenceManager;
	}

	public void setFilterPoolReferenceManager(Object manager) {
		this.filterPoolReferenceManager = manager;
	}

	public Object getInteractionProvider() {
		return interactionProvider;
	}

	public void setInteractionProvider(Object provider) {
		this.interactionProvider = provider;
	}

	@Override
	public boolean hasChildren() {
		return false;
	}

	@Override
	public Object[] getChildren() {
		return new Object[0];
	}

	@Override
	public String toString() {
		return getName();
	}
}
