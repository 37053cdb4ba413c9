/*
 * Builds the PD subsystem for an RSE host through the subsystem configuration hooks, giving it the
 * connector service that getConnectorService creates.
 */
package com.ibm.pdtools.common.component.rse.ui.subsystem.factory;

import com.ibm.pdtools.common.component.rse.ui.service.comms.PDConnectorService;
import com.ibm.pdtools.common.component.rse.ui.subsystem.node.PDSubSystem;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;

/**
 * Gives every RSE host its PD subsystem, connected through a PDConnectorService.
 */
public class PDSubSystemConfiguration extends SubSystemConfiguration {

	@Override
	public ISubSystem createSubSystemInternal(IHost host) {
		return new PDSubSystem(host, getConnectorService(host));
	}

	@Override
	public IConnectorService getConnectorService(IHost host) {
		// Each call builds a new PDConnectorService, so the service handed to a new subsystem is
		// its own and not shared with later callers of this method.
		return new PDConnectorService(host);
	}
}
