// Stand-in for the Remote System Explorer core plug-in (org.eclipse.rse.core.RSECorePlugin): gives
// the one system registry of the workbench.
package org.eclipse.rse.core;

import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemRegistry;

public class RSECorePlugin {

	private static final RSECorePlugin plugin = new RSECorePlugin();
	private final SystemRegistry registry = new SystemRegistry();

	public static RSECorePlugin getDefault() {
		return plugin;
	}

	public ISystemRegistry getSystemRegistry() {
		return registry;
	}
}
