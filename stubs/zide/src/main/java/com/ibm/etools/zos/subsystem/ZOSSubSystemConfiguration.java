// Stand-in for the z/OS IDE's subsystem configurations: contributed twice to
// org.eclipse.rse.core.subsystemConfigurations, an id ending in ".jes" gives the JES subsystem, any other
// the MVS Files subsystem.
package com.ibm.etools.zos.subsystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

public class ZOSSubSystemConfiguration extends SubSystemConfiguration {

	@Override
	public ISubSystem createSubSystemInternal(IHost host) {
		return new ZOSSubSystem(host, getConnectorService(host), getId().endsWith(".jes")); //$NON-NLS-1$
	}

	@Override
	public IConnectorService getConnectorService(IHost host) {
		return new AbstractConnectorService(getName() + " Connector Service", null, host, 0) { //$NON-NLS-1$
		};
	}
}
