// Stand-in for RSE's system registry: the hosts defined in this workbench, kept in memory.
package org.eclipse.rse.core.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SystemRegistry implements ISystemRegistry {

	private final List<IHost> hosts = new CopyOnWriteArrayList<>();

	@Override
	public IHost[] getHosts() {
		return hosts.toArray(new IHost[0]);
	}

	public void addHost(IHost host) {
		hosts.add(host);
	}

	public void removeHost(IHost host) {
		hosts.remove(host);
	}
}
