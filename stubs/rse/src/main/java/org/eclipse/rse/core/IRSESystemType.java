// Stand-in for an RSE system type (org.eclipse.rse.core.IRSESystemType).
package org.eclipse.rse.core;

public interface IRSESystemType {

	String getId();
}
