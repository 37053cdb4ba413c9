// Stand-in for the Remote System Explorer core plug-in (org.eclipse.rse.core.RSECorePlugin): gives
// the one system registry of the workbench and the registry of system types.
package org.eclipse.rse.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemRegistry;

public class RSECorePlugin {

	private static final RSECorePlugin plugin = new RSECorePlugin();
	private final SystemRegistry registry = new SystemRegistry();
	private final Map<String, IRSESystemType> systemTypes = new ConcurrentHashMap<>();

	public static RSECorePlugin getDefault() {
		return plugin;
	}

	public ISystemRegistry getSystemRegistry() {
		return registry;
	}

	public static ISystemRegistry getTheSystemRegistry() {
		return plugin.registry;
	}

	/** System types are known by the ids the callers name; each id gives one type. */
	public static IRSECoreRegistry getTheCoreRegistry() {
		return id -> id == null ? null : plugin.systemTypes.computeIfAbsent(id, i -> () -> i);
	}
}
