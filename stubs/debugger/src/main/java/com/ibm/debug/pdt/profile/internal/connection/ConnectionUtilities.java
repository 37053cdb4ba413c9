/*
 * Stand-in for the debugger's connection lookup (com.ibm.debug.pdt.profile.internal.connection
 * .ConnectionUtilities): a debug profile names its host connection, an RSE host of the workbench.
 */
package com.ibm.debug.pdt.profile.internal.connection;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;

public class ConnectionUtilities {

	/**
	 * @param name
	 *            the host connection's name
	 * @param prompt
	 *            whether the user may be asked to define a missing connection; the stand-in asks nothing
	 * @return the RSE host of that name, or null when the workbench has none (yet)
	 */
	public static Object getConnection(String name, boolean prompt) {
		for (IHost host : RSECorePlugin.getTheSystemRegistry().getHosts()) {
			if (host.getName().equals(name)) {
				return host;
			}
		}
		return null;
	}
}
