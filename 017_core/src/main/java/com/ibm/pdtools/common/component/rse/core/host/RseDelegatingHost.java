package com.ibm.pdtools.common.component.rse.core.host;

import com.ibm.pdtools.common.component.jhost.comms.AuthDetails;
import com.ibm.pdtools.common.component.jhost.comms.IDelegatingHost;

import java.util.List;
import java.util.Objects;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.shells.ui.RemoteCommandHelpers;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem.ShellServiceSubSystem;

/**
 * RSE implementation of the IDelegatingHost interface, which determines the
 * PD server port of an RSE host.
 */
public class RseDelegatingHost implements IDelegatingHost {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2015. All rights reserved."; //$NON-NLS-1$

	/** 
	 * Environment variable name of the PD server port value in Shell.
	 */
	public static final String PORT_VALUE_ENVVAR_NAME = "PD_SERVER_PORT"; //$NON-NLS-1$
	
	/**
	 * RSE name of Connector Service of Host.
	 */
	public static final String RSE_PDTOOLS_CONNECTOR_SERVICE = "RSE PDTools Connector Service"; //$NON-NLS-1$
	
	/**
	 * RSE name of PropertySet of Connector Service which contains the port of the host.
	 */
	public static final String PDTOOLS_PROPERTY_SET = "PD Tools Properties"; //$NON-NLS-1$

	private IHost rseHost = null;

	/**
	 * Constructor.
	 * @param rdzHost	IHost type which encapsulates host information.
	 */
	public RseDelegatingHost(IHost rdzHost) {
		rseHost = Objects.requireNonNull(rdzHost, "Please provide a non-null rdzHost."); //$NON-NLS-1$
	}

	/**
	 * The port from the PD Tools connector service property wins; if it is absent or 0, the
	 * shell's PD_SERVER_PORT environment variable is used. 0 means no port was found.
	 */
	@Override
	public int getPDPort(AuthDetails authDetails) {
		int port = 0;

		IConnectorService services[] = rseHost.getConnectorServices();
		for (IConnectorService service : services) {
			if (service.getName().equals(RSE_PDTOOLS_CONNECTOR_SERVICE)) {
				IPropertySet pdRseProp = service.getPropertySet(PDTOOLS_PROPERTY_SET);
				if (pdRseProp != null) {
					String portStr = pdRseProp.getPropertyValue("PD_SERVER_PORT"); //$NON-NLS-1$
					port = str2Int(portStr == null ? null : portStr.trim());
					if (port != 0) {
						return port;
					}
				}
				// Only the first connector service with this name is examined.
				break;
			}
		}
		return getFMPort(rseHost);
	}

	private static int getFMPort(IHost rdzHost) {
		Objects.requireNonNull(rdzHost, "Please provide a non-null rdzHost.");
		String portVariable = null;
		ShellServiceSubSystem shellSubSystem = null;
		IRemoteCmdSubSystem[] remoteSubSystems = RemoteCommandHelpers.getCmdSubSystems(rdzHost);
		for (int i = 0; i < remoteSubSystems.length; i++) {
			if (remoteSubSystems[i] instanceof ShellServiceSubSystem) {
				shellSubSystem = (ShellServiceSubSystem) remoteSubSystems[i];
				break;
			}
		}
		if (shellSubSystem == null) {
			return 0;
		}
		// A NullPointerException while reading the variables is swallowed, which leaves
		// portVariable null so the method returns 0.
		try {
			@SuppressWarnings("unchecked")
			List<String> envVars = shellSubSystem.getHostEnvironmentVariables();
			for (int i = 0; i < envVars.size(); i++) {
				String envVariable = envVars.get(i);
				// The first entry whose text starts with the name is taken.
				if (envVariable.startsWith(PORT_VALUE_ENVVAR_NAME)) {
					portVariable = envVariable;
					break;
				}
			}
		} catch (NullPointerException e) {
			// Nothing to do
		}
		if (portVariable == null) {
			return 0;
		}
		// The value is the text after the first '='; "PD_SERVER_PORT= 2800 " yields 2800. Without
		// '=', indexOf gives -1, so the whole entry is parsed and the result is 0.
		String portValue = portVariable.substring(portVariable.indexOf("=") + 1).trim(); //$NON-NLS-1$
		return str2Int(portValue);
	}
	
	/**
	 * Returns 0 for null or non-numeric text, so 0 also stands for "no port".
	 */
	private static int str2Int(String str) {
		int result = 0;
		try {
			result = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			// Nothing to do.
		}
		return result;
	}	
}
