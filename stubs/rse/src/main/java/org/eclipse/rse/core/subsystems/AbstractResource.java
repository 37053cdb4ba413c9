// Stand-in for RSE's remote resource base (org.eclipse.rse.core.subsystems.AbstractResource): an element
// shown under a subsystem.
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.PlatformObject;

public abstract class AbstractResource extends PlatformObject {

	private final ISubSystem subSystem;

	public AbstractResource(ISubSystem subSystem) {
		this.subSystem = subSystem;
	}

	public ISubSystem getSubSystem() {
		return subSystem;
	}

	public boolean isExpandable() {
		return false;
	}

	public String getHostName() {
		return subSystem.getHostName();
	}
}
