// Stand-in for RSE's core registry (org.eclipse.rse.core.IRSECoreRegistry): the system types.
package org.eclipse.rse.core;

public interface IRSECoreRegistry {

	IRSESystemType getSystemTypeById(String id);
}
