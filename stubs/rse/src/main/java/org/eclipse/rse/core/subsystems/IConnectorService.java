// Stand-in for an RSE connector service (org.eclipse.rse.core.subsystems.IConnectorService).
package org.eclipse.rse.core.subsystems;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;

public interface IConnectorService {

	boolean isConnected();

	void connect(IProgressMonitor monitor) throws Exception;

	IPropertySet getPropertySet(String name);

	String getUserId();

	IHost getHost();
}
