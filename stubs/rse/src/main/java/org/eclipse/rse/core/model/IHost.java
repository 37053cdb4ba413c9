// Stand-in for an RSE host (org.eclipse.rse.core.model.IHost): a named connection to a remote system.
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.subsystems.IConnectorService;

public interface IHost {

	String getAliasName();

	String getName();

	String getHostName();

	String getDefaultUserId();

	IConnectorService[] getConnectorServices();

	IPropertySet getPropertySet(String name);

	IPropertySet createPropertySet(String name);
}
