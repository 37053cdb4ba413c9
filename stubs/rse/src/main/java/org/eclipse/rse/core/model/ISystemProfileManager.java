// Stand-in for RSE's profile manager (org.eclipse.rse.core.model.ISystemProfileManager).
package org.eclipse.rse.core.model;

public interface ISystemProfileManager {

	ISystemProfile getDefaultPrivateSystemProfile();
}
