package com.ibm.pdtools.common.component.rse.ui.service.comms;

import com.ibm.pdtools.common.component.rse.core.host.RseDelegatingHost;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;

/**
 * The connector service of the PD subsystem of an RSE host. Its property sets hold the PD server port
 * (read by RseDelegatingHost) and whether the host's user logs on with MFA ("0" until asked).
 */
public class PDConnectorService extends AbstractConnectorService {

	public PDConnectorService(IHost host) {
		super(RseDelegatingHost.RSE_PDTOOLS_CONNECTOR_SERVICE, null, host, 0);
		createPropertySet(RseDelegatingHost.PDTOOLS_PROPERTY_SET);
		createPropertySet(RseDelegatingHost.MFA_PROPERTY).addProperty(RseDelegatingHost.MFA_ENABLED, "0"); //$NON-NLS-1$
	}
}
