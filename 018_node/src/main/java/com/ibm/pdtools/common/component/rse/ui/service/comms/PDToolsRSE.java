package com.ibm.pdtools.common.component.rse.ui.service.comms;

import com.ibm.etools.zos.system.zOSSystem;
import com.ibm.pdtools.common.component.core.base.auth.AuthenticationFrameworkUtilitiesImp;
import com.ibm.pdtools.common.component.jhost.comms.ITheCredential;
import com.ibm.pdtools.common.component.jhost.comms.TheCredential;
import com.ibm.pdtools.common.component.jhost.comms.TheHost;
import com.ibm.pdtools.common.component.rse.ui.subsystem.node.PDSubSystem;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.ui.IStartup;

/**
 * The PD subsystems' link to the Remote Systems view: refreshes its nodes, and hands the logon of an
 * RSE host to the PD connections of the same host name (registered at start-up).
 */
public class PDToolsRSE implements ITheCredential, IStartup {

	@Override
	public void earlyStartup() {
		AuthenticationFrameworkUtilitiesImp.setPDToolsRSE(this);
	}

	public static void refreshNode(PDSubSystem subSystem) {
		refresh(subSystem);
	}

	/**
	 * Called when a node's children have been loaded; the view shows them.
	 */
	public static void refreshParentNode(Object node) {
		refresh(node);
	}

	private static void refresh(Object node) {
		RSECorePlugin.getTheSystemRegistry().fireEvent(new SystemResourceChangeEvent(node, SystemResourceChangeEvent.EVENT_REFRESH, null));
	}

	/**
	 * The user and password of the z/OS system with this host name, or null when none is known.
	 */
	@Override
	public TheCredential getCredential(TheHost host) {
		for (IHost rseHost : RSECorePlugin.getTheSystemRegistry().getHosts()) {
			if (rseHost instanceof zOSSystem && host.getHostName().equalsIgnoreCase(rseHost.getHostName())) {
				zOSSystem.UserInformation user = ((zOSSystem) rseHost).getUserInformation();
				if (user.getUserId() != null && user.getPassword() != null) {
					return new TheCredential(user.getUserId(), user.getPassword());
				}
			}
		}
		return null;
	}

	@Override
	public void refreshAll() {
		refresh(RSECorePlugin.getTheSystemRegistry());
	}
}
