// Stand-in for an RSE host (org.eclipse.rse.core.model.IHost).
package org.eclipse.rse.core.model;

import org.eclipse.rse.core.subsystems.IConnectorService;

public interface IHost {

	String getAliasName();

	IConnectorService[] getConnectorServices();
}
