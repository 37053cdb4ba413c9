// Stand-in for the z/OS IDE's system image (IZOSSystemImage) of a zOSSystem: its name is the system's
// alias; connecting it lets TSO commands run.
package com.ibm.ftt.resources.zos.zosphysical.impl;

import com.ibm.etools.zos.system.zOSSystem;
import com.ibm.ftt.resources.core.physical.IRemoteCommand;
import com.ibm.ftt.resources.zos.zosphysical.IZOSSystemImage;

public class ZOSSystemImage implements IZOSSystemImage {

	private final zOSSystem system;
	private volatile boolean connected;

	public ZOSSystemImage(zOSSystem system) {
		this.system = system;
	}

	@Override
	public String getName() {
		return system.getAliasName();
	}

	@Override
	public boolean isConnected() {
		return connected;
	}

	@Override
	public void connect() {
		connected = true;
	}

	@Override
	public IRemoteCommand getCommandObject() {
		return new ZOSRemoteCommand(this, system);
	}
}
