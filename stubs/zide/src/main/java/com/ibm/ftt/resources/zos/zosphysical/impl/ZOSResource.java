// Stand-in for the z/OS IDE's physical resource base (com.ibm.ftt.resources.zos.zosphysical.impl.ZOSResource):
// a named data set or member and the logical MVS resource that shows it.
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.ftt.resources.zos.model.MVSFileResource;

public abstract class ZOSResource implements com.ibm.ftt.resources.zos.zosphysical.ZOSResource {

	private final String name;
	MVSFileResource mvsResource;

	protected ZOSResource(String name) {
		this.name = name;
	}

	@Override
	public String getName() {
		return name;
	}

	public MVSFileResource getMvsResource() {
		return mvsResource;
	}

	public void setMvsResource(MVSFileResource mvsResource) {
		this.mvsResource = mvsResource;
	}
}
