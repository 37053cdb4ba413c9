// Stand-in for RSE's system registry (org.eclipse.rse.core.model.ISystemRegistry).
package org.eclipse.rse.core.model;

public interface ISystemRegistry {

	IHost[] getHosts();
}
