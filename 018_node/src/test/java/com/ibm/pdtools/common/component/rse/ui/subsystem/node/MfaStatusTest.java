/*
 * Parses three z/OS system definitions, adds each to the RSE registry, lets PDTCCui set the MFA
 * property on a new connector service for each, and checks the values in parse order.
 */
package com.ibm.pdtools.common.component.rse.ui.subsystem.node;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.ArrayList;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.SystemRegistry;
import org.junit.Test;

import com.ibm.etools.zos.system.ZOSSystems;
import com.ibm.etools.zos.system.zOSSystem;
import com.ibm.pdtools.common.component.rse.core.host.RseDelegatingHost;
import com.ibm.pdtools.common.component.rse.ui.service.comms.PDConnectorService;
import com.ibm.pdtools.common.component.ui.PDTCCui;

/**
 * The MFA flag of a host's PD connector comes from LISTUSER: YES only for a user with an active factor.
 */
public class MfaStatusTest {

	@Test
	public void listUserDecidesMfa() throws Exception {
		SystemRegistry registry = (SystemRegistry) RSECorePlugin.getTheSystemRegistry();
		String mfa = "";
		// MFA1 has one ACTIVE factor among two, so it gives YES; MFA2 lists no factor and MFA3
		// only an INACTIVE one, so both give NO.
		for (zOSSystem system : ZOSSystems.parse(new StringReader("system MFA1\n user IBMUSER\n mfa AZFSIDP1 INACTIVE\n mfa AZFTOTP1 ACTIVE\n"
				+ "system MFA2\n user NOMFA\nsystem MFA3\n user OLDMFA\n mfa AZFTOTP1 INACTIVE\n"), new ArrayList<>())) {
			registry.addHost(system);
			PDConnectorService service = new PDConnectorService(system);
			new PDTCCui().setMFAStatus(system.getAliasName(), service);
			// Each value is appended with a trailing space, which is why the expected string ends
			// in a space.
			mfa += service.getPropertySet(RseDelegatingHost.MFA_PROPERTY).getPropertyValue(RseDelegatingHost.MFA_ENABLED) + " ";
		}
		assertEquals("YES NO NO ", mfa);
	}
}
