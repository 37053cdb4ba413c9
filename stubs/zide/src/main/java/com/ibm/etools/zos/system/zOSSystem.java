// Stand-in for the z/OS IDE's z/OS system (com.ibm.etools.zos.system.zOSSystem): an RSE host
// with its alias and connector services.
package com.ibm.etools.zos.system;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;

public class zOSSystem implements IHost {

	private final String aliasName;
	private final List<IConnectorService> connectorServices = new CopyOnWriteArrayList<>();

	public zOSSystem(String aliasName) {
		this.aliasName = aliasName;
	}

	@Override
	public String getAliasName() {
		return aliasName;
	}

	@Override
	public IConnectorService[] getConnectorServices() {
		return connectorServices.toArray(new IConnectorService[0]);
	}

	public void addConnectorService(IConnectorService connectorService) {
		connectorServices.add(connectorService);
	}
}
