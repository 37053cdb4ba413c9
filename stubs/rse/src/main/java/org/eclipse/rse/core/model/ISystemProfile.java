// Stand-in for an RSE system profile (org.eclipse.rse.core.model.ISystemProfile): a named group of hosts.
package org.eclipse.rse.core.model;

public interface ISystemProfile {

	String getName();
}
