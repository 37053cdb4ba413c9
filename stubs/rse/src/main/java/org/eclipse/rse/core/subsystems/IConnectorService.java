// Stand-in for an RSE connector service (org.eclipse.rse.core.subsystems.IConnectorService): the
// connection of a host's subsystems, with its property sets.
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;

public interface IConnectorService {

	String getName();

	boolean isConnected();

	void connect(IProgressMonitor monitor) throws Exception;

	void disconnect(IProgressMonitor monitor) throws Exception;

	IPropertySet getPropertySet(String name);

	IPropertySet createPropertySet(String name);

	String getUserId();

	IHost getHost();
}
