// Stand-in for RSE's shell subsystem configuration: gives every host a "Shells" subsystem.
package org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

public class ShellServiceSubSystemConfiguration extends SubSystemConfiguration {

	@Override
	public ISubSystem createSubSystemInternal(IHost host) {
		return new ShellServiceSubSystem(host, getConnectorService(host));
	}

	@Override
	public IConnectorService getConnectorService(IHost host) {
		return new AbstractConnectorService("Shell Connector Service", null, host, 0) { //$NON-NLS-1$
		};
	}
}
