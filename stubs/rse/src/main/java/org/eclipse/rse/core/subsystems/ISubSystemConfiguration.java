// Stand-in for an RSE subsystem configuration (org.eclipse.rse.core.subsystems.ISubSystemConfiguration).
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.IHost;

public interface ISubSystemConfiguration {

	String getId();

	String getName();

	IConnectorService getConnectorService(IHost host);
}
