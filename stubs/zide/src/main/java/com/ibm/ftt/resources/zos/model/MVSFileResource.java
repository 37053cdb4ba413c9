// Stand-in for the z/OS IDE's logical MVS resource (com.ibm.ftt.resources.zos.model.MVSFileResource): a
// data set or member as shown under a system's MVS Files subsystem.
package com.ibm.ftt.resources.zos.model;

import org.eclipse.core.runtime.PlatformObject;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;

import com.ibm.ftt.resources.zos.zosphysical.ZOSResource;

public class MVSFileResource extends PlatformObject {

	private final ISubSystem subSystem;
	private final ZOSResource zosResource;

	public MVSFileResource(ISubSystem subSystem, ZOSResource zosResource) {
		this.subSystem = subSystem;
		this.zosResource = zosResource;
		if (zosResource instanceof com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource) {
			((com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource) zosResource).setMvsResource(this);
		}
	}

	public ZOSResource getZOSResource() {
		return zosResource;
	}

	public String getName() {
		return zosResource.getName();
	}

	public ISubSystem getSubSystem() {
		return subSystem;
	}

	public IHost getISystem() {
		return subSystem.getHost();
	}

	@Override
	public String toString() {
		return getName();
	}
}
