// Stand-in for RSE's shell subsystem (org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem.ShellServiceSubSystem):
// the host's environment variables, as NAME=VALUE, from the host's property set "EnvironmentVariables".
package org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;

public class ShellServiceSubSystem extends SubSystem implements IRemoteCmdSubSystem {

	public static final String ENVIRONMENT_VARIABLES = "EnvironmentVariables"; //$NON-NLS-1$

	public ShellServiceSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
	}

	public List<String> getHostEnvironmentVariables() {
		List<String> variables = new ArrayList<>();
		IPropertySet set = getHost().getPropertySet(ENVIRONMENT_VARIABLES);
		if (set != null) {
			for (String key : set.getPropertyKeys()) {
				variables.add(key + "=" + set.getPropertyValue(key)); //$NON-NLS-1$
			}
		}
		return variables;
	}

	@Override
	public boolean hasChildren() {
		return !getHostEnvironmentVariables().isEmpty();
	}

	@Override
	public Object[] getChildren() {
		return getHostEnvironmentVariables().toArray();
	}
}
