// Stand-in for RSE's subsystem configuration base (org.eclipse.rse.core.subsystems.SubSystemConfiguration):
// contributed to org.eclipse.rse.core.subsystemConfigurations, it makes the subsystem of each new host.
package org.eclipse.rse.core.subsystems;

import org.eclipse.rse.core.model.IHost;

public abstract class SubSystemConfiguration implements ISubSystemConfiguration {

	private String id;
	private String name;

	public abstract ISubSystem createSubSystemInternal(IHost host);

	@Override
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	@Override
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
