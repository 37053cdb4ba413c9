// Stand-in for RSE's system registry: the hosts defined in this workbench, kept in memory. Adding a host
// gives it one subsystem from each subsystem configuration contributed to the extension point
// org.eclipse.rse.core.subsystemConfigurations.
package org.eclipse.rse.core.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.ILog;
import org.eclipse.core.runtime.Platform;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfigurator;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

public class SystemRegistry implements ISystemRegistry, ISystemProfileManager {

	public static final String EXTENSION_POINT = "org.eclipse.rse.core.subsystemConfigurations"; //$NON-NLS-1$

	private final List<IHost> hosts = new CopyOnWriteArrayList<>();
	private final Map<IHost, List<ISubSystem>> subSystems = new ConcurrentHashMap<>();
	private final List<ISystemResourceChangeListener> listeners = new CopyOnWriteArrayList<>();
	private final ISystemProfile defaultProfile = () -> "Private"; //$NON-NLS-1$
	private List<SubSystemConfiguration> configurations;

	@Override
	public IHost[] getHosts() {
		return hosts.toArray(new IHost[0]);
	}

	public void addHost(IHost host) {
		List<ISubSystem> list = new ArrayList<>();
		for (SubSystemConfiguration configuration : getConfigurations()) {
			ISubSystem subSystem = configuration.createSubSystemInternal(host);
			if (subSystem instanceof SubSystem) {
				((SubSystem) subSystem).setSubSystemConfiguration(configuration);
				((SubSystem) subSystem).setConfigurationId(configuration.getId());
			}
			list.add(subSystem);
		}
		subSystems.put(host, list);
		hosts.add(host);
		fireEvent(new SystemResourceChangeEvent(null, SystemResourceChangeEvent.EVENT_REFRESH, null));
	}

	public void removeHost(IHost host) {
		hosts.remove(host);
		subSystems.remove(host);
		fireEvent(new SystemResourceChangeEvent(null, SystemResourceChangeEvent.EVENT_REFRESH, null));
	}

	@Override
	public IHost getHost(ISystemProfile profile, String aliasName) {
		for (IHost host : hosts) {
			if (host.getAliasName().equals(aliasName)) {
				return host;
			}
		}
		return null;
	}

	/**
	 * Here profileName, description, defaultUserIdLocation and configurators are ignored and the
	 * host joins no profile; RSE creates the host in the named profile.
	 */
	@Override
	public IHost createHost(String profileName, IRSESystemType systemType, String aliasName, String hostName,
			String description, String defaultUserId, int defaultUserIdLocation, ISubSystemConfigurator[] configurators) {
		Host host = new Host(aliasName);
		host.setHostName(hostName);
		host.setDefaultUserId(defaultUserId);
		host.setSystemType(systemType);
		addHost(host);
		return host;
	}

	@Override
	public ISystemProfileManager getSystemProfileManager() {
		return this;
	}

	@Override
	public ISystemProfile getDefaultPrivateSystemProfile() {
		return defaultProfile;
	}

	/**
	 * The profile is neither kept nor made active here, whatever makeActive says; RSE records a
	 * new profile in its profile manager.
	 */
	@Override
	public ISystemProfile createSystemProfile(String profileName, boolean makeActive) {
		return profileName == null ? defaultProfile : () -> profileName;
	}

	@Override
	public ISubSystem[] getSubSystems(IHost host) {
		List<ISubSystem> list = subSystems.get(host);
		return list == null ? new ISubSystem[0] : list.toArray(new ISubSystem[0]);
	}

	@Override
	public void addSystemResourceChangeListener(ISystemResourceChangeListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeSystemResourceChangeListener(ISystemResourceChangeListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void fireEvent(SystemResourceChangeEvent event) {
		for (ISystemResourceChangeListener listener : listeners) {
			listener.systemResourceChanged(event);
		}
	}

	private synchronized List<SubSystemConfiguration> getConfigurations() {
		if (configurations == null) {
			configurations = new ArrayList<>();
			if (Platform.isRunning()) {
				for (IConfigurationElement element : Platform.getExtensionRegistry().getConfigurationElementsFor(EXTENSION_POINT)) {
					try {
						SubSystemConfiguration configuration = (SubSystemConfiguration) element.createExecutableExtension("class"); //$NON-NLS-1$
						configuration.setId(element.getAttribute("id")); //$NON-NLS-1$
						configuration.setName(element.getAttribute("name")); //$NON-NLS-1$
						configurations.add(configuration);
					} catch (CoreException | ClassCastException e) {
						ILog.of(SystemRegistry.class).error("Subsystem configuration " + element.getAttribute("id"), e); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}
		return configurations;
	}

	/** Outside a running platform (tests), configurations are given here instead of by extension. */
	public synchronized void addSubSystemConfiguration(SubSystemConfiguration configuration) {
		getConfigurations().add(configuration);
	}
}
