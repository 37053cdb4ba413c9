// Stand-in for an RSE subsystem (org.eclipse.rse.core.subsystems.ISubSystem): one kind of service of a host.
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.IHost;

public interface ISubSystem {

	IHost getHost();

	String getName();

	String getHostName();

	String getHostAliasName();

	IConnectorService getConnectorService();

	ISubSystemConfiguration getSubSystemConfiguration();

	String getConfigurationId();

	boolean hasChildren();

	Object[] getChildren();
}
