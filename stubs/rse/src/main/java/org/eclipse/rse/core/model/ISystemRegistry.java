// Stand-in for RSE's system registry (org.eclipse.rse.core.model.ISystemRegistry): hosts, profiles and
// the subsystems of each host.
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfigurator;

public interface ISystemRegistry {

	IHost[] getHosts();

	IHost getHost(ISystemProfile profile, String aliasName);

	IHost createHost(String profileName, IRSESystemType systemType, String aliasName, String hostName,
			String description, String defaultUserId, int defaultUserIdLocation, ISubSystemConfigurator[] configurators)
			throws Exception;

	ISystemProfileManager getSystemProfileManager();

	ISystemProfile createSystemProfile(String profileName, boolean makeActive) throws Exception;

	ISubSystem[] getSubSystems(IHost host);

	void addSystemResourceChangeListener(ISystemResourceChangeListener listener);

	void removeSystemResourceChangeListener(ISystemResourceChangeListener listener);

	void fireEvent(SystemResourceChangeEvent event);
}
