/*
 * Checks how RseDelegatingHost.getPDPort picks the PD server port of an RSE host. The port
 * property on the PDTOOLS connector is used when it reads as a number; otherwise the shell's
 * PD_SERVER_PORT variable is used, and failing both, the result is 0.
 */
package com.ibm.pdtools.common.component.rse.core.host;

import static org.junit.Assert.assertEquals;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.Host;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.SystemRegistry;
import org.eclipse.rse.core.subsystems.AbstractConnectorService;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.core.subsystems.SubSystemConfiguration;
import org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem.ShellServiceSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem.ShellServiceSubSystemConfiguration;
import org.junit.Test;

/**
 * The PD server port of an RSE host: the connector property wins, else the shell's PD_SERVER_PORT.
 */
public class RseDelegatingHostTest {

	static {
		// Registers a shell configuration and a second one whose connector service carries the
		// PDTOOLS connector ID, which is the connector the port property is set on.
		SystemRegistry registry = (SystemRegistry) RSECorePlugin.getTheSystemRegistry();
		registry.addSubSystemConfiguration(new ShellServiceSubSystemConfiguration());
		registry.addSubSystemConfiguration(new SubSystemConfiguration() {
			@Override
			public ISubSystem createSubSystemInternal(IHost host) {
				return new SubSystem(host, getConnectorService(host)) {
				};
			}

			@Override
			public IConnectorService getConnectorService(IHost host) {
				return new AbstractConnectorService(RseDelegatingHost.RSE_PDTOOLS_CONNECTOR_SERVICE, null, host, 0) {
				};
			}
		});
	}

	private static Host host(String alias, String port, String env) {
		Host host = new Host(alias);
		if (env != null) {
			host.createPropertySet(ShellServiceSubSystem.ENVIRONMENT_VARIABLES).addProperty("PD_SERVER_PORT", env);
		}
		((SystemRegistry) RSECorePlugin.getTheSystemRegistry()).addHost(host);
		if (port != null) {
			// Expects the PDTOOLS connector to be the host's second connector service.
			host.getConnectorServices()[1].createPropertySet(RseDelegatingHost.PDTOOLS_PROPERTY_SET)
					.addProperty(RseDelegatingHost.PORT_VALUE_ENVVAR_NAME, port);
		}
		return host;
	}

	@Test
	public void portFromConnectorPropertyThenShellVariable() {
		// " 4680 " is trimmed and beats 5000. B has no property and uses 5000. C's x1 is not a
		// number, so it falls back to 5000. D's 50a fails to parse and E has neither value, so
		// both give 0.
		assertEquals(4680, new RseDelegatingHost(host("A", " 4680 ", "5000")).getPDPort(null));
		assertEquals(5000, new RseDelegatingHost(host("B", null, "5000")).getPDPort(null));
		assertEquals(5000, new RseDelegatingHost(host("C", "x1", "5000")).getPDPort(null));
		assertEquals(0, new RseDelegatingHost(host("D", null, "50a")).getPDPort(null));
		assertEquals(0, new RseDelegatingHost(host("E", null, null)).getPDPort(null));
	}
}
