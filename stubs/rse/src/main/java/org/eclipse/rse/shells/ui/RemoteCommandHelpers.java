// Stand-in for RSE's shell helpers (org.eclipse.rse.shells.ui.RemoteCommandHelpers).
package org.eclipse.rse.shells.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;

public class RemoteCommandHelpers {

	public static IRemoteCmdSubSystem[] getCmdSubSystems(IHost host) {
		List<IRemoteCmdSubSystem> result = new ArrayList<>();
		for (ISubSystem subSystem : RSECorePlugin.getTheSystemRegistry().getSubSystems(host)) {
			if (subSystem instanceof IRemoteCmdSubSystem) {
				result.add((IRemoteCmdSubSystem) subSystem);
			}
		}
		return result.toArray(new IRemoteCmdSubSystem[0]);
	}
}
