/*
 * Adapts a JES dataset editor input to a PDMVSConnection: the input is asked for its IHost, and
 * that host is passed to GetPortFromIhost.createConnectionFromHost, which reads the host name, the
 * PD_SERVER_PORT value, the alias and the user credentials. Any other object or target type yields
 * null.
 */
package com.ibm.pdtools.common.component.core.rse.adapter;

import com.ibm.etools.zos.subsystem.jes.model.JESDatasetEditorInput;
import com.ibm.pdtools.common.component.core.integration.PDMVSConnection;
import com.ibm.pdtools.common.component.core.logging.PDLogger;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.rse.core.model.IHost;

/**
 * Adapter factory to adapt an {@link JESDatasetEditorInput} to {@link PDMVSConnection}.
 *
 */
public class JESDatasetEditorInputAF implements IAdapterFactory {

	private static final PDLogger logger = PDLogger.get(JESDatasetEditorInputAF.class);

	@Override
	public Object getAdapter(Object adaptableObject, @SuppressWarnings("rawtypes") Class adapterType) {
		if (adaptableObject instanceof JESDatasetEditorInput && adapterType == PDMVSConnection.class) {
			try {

				Object ihost = ((JESDatasetEditorInput) adaptableObject).getAdapter(IHost.class);
				if (!(ihost instanceof IHost)) {
					return null;
				}
				// we found the IHost. Now build the connection from it
				return GetPortFromIhost.createConnectionFromHost(((IHost) ihost));
			} catch (Throwable t) {
				// Any failure, such as a host that is not a zOSSystem, is logged here and null is
				// returned instead of propagating.
				logger.error(t);
			}
		}
		return null;
	}

	@Override
	public Class<?>[] getAdapterList() {
		return new Class[] { JESDatasetEditorInput.class };
	}

}
