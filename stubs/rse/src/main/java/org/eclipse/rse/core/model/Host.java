// Stand-in for RSE's host (org.eclipse.rse.core.model.IHost implementation): alias, host name, default
// user, property sets; its connector services are those of its subsystems in the registry.
package org.eclipse.rse.core.model;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;

public class Host extends PlatformObject implements IHost {

	private final String aliasName;
	private String hostName;
	private String defaultUserId;
	private IRSESystemType systemType;
	private final Map<String, IPropertySet> propertySets = new ConcurrentHashMap<>();

	public Host(String aliasName) {
		this.aliasName = aliasName;
		this.hostName = aliasName;
	}

	@Override
	public String getAliasName() {
		return aliasName;
	}

	@Override
	public String getName() {
		return aliasName;
	}

	@Override
	public String getHostName() {
		return hostName;
	}

	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	@Override
	public String getDefaultUserId() {
		return defaultUserId;
	}

	public void setDefaultUserId(String userId) {
		this.defaultUserId = userId;
	}

	public IRSESystemType getSystemType() {
		return systemType;
	}

	public void setSystemType(IRSESystemType systemType) {
		this.systemType = systemType;
	}

	@Override
	public IConnectorService[] getConnectorServices() {
		Set<IConnectorService> services = new LinkedHashSet<>();
		for (ISubSystem subSystem : RSECorePlugin.getTheSystemRegistry().getSubSystems(this)) {
			if (subSystem.getConnectorService() != null) {
				services.add(subSystem.getConnectorService());
			}
		}
		return services.toArray(new IConnectorService[0]);
	}

	@Override
	public IPropertySet getPropertySet(String name) {
		return propertySets.get(name);
	}

	@Override
	public IPropertySet createPropertySet(String name) {
		return propertySets.computeIfAbsent(name, PropertySet::new);
	}

	@Override
	public String toString() {
		return aliasName;
	}
}
