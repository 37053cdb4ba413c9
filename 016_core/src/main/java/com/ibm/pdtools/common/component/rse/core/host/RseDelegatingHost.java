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

public class RseDelegatingHost implements IDelegatingHost {
	
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Software Ltd. 2017, 2022. "
			+ "(C) Copyright Sample Systems Corp. 2015, 2017. All rights reserved.";

	
	private IHost rseHost = null;
	/**
	 * Constructor.
	 * @param rseHost
	 * @throws NullPointerException if rseHost is null.
	 */
	public RseDelegatingHost(IHost rseHost) {
		this.rseHost = Objects.requireNonNull(rseHost, "Please provide a non-null rdzHost.");
	}
		
	public static final String PDTOOLS_PROPERTY_SET = "PD Tools Properties"; //$NON-NLS-1$
	public static final String PORT_VALUE_ENVVAR_NAME = "PD_SERVER_PORT"; //$NON-NLS-1$
	public static final String RSE_PDTOOLS_CONNECTOR_SERVICE = "RSE ADFz Connector Service"; //$NON-NLS-1$
	public static final String MFA_PROPERTY = "MFA Property"; //$NON-NLS-1$
	public static final String MFA_ENABLED = "MFA Enabled"; //$NON-NLS-1$

	/**
	 * Get the PD port for this system.
	 * @param authDetails
	 * @return the port number
	 */
	public int getPDPort(AuthDetails authDetails) {
		// The port property on the named connector service wins. If it is missing, zero or not a
		// number, the PD_SERVER_PORT host environment variable is used instead. A result of 0
		// means no port was found.
		for (IConnectorService connectorService : rseHost.getConnectorServices()) {
			if (connectorService.getName().equals(RSE_PDTOOLS_CONNECTOR_SERVICE)) {
				IPropertySet pdRseProp = connectorService.getPropertySet(PDTOOLS_PROPERTY_SET);
				if (pdRseProp != null) {
					String portStr = pdRseProp.getPropertyValue(PORT_VALUE_ENVVAR_NAME);
					int port = portStr == null ? 0 : str2Int(portStr.trim());
					if (port != 0)
						return port;
				}

				// Only the first connector service with this name is consulted, even if it gives
				// no usable port.
				break;	// We have the RSE_PDTOOLS, so don't need to keep looking
			}
		}
		
		return getFMPort(rseHost);
	}


	private static int getFMPort(IHost rdzHost) {
		Objects.requireNonNull(rdzHost, "Please provide a non-null rdzHost.");
		String portVariable = null;
		ShellServiceSubSystem shellSubSystem = null;
		IRemoteCmdSubSystem[] systems = RemoteCommandHelpers.getCmdSubSystems(rdzHost);

		for (int i = 0; i < systems.length; i++) {
			if (systems[i] instanceof ShellServiceSubSystem) {
				shellSubSystem = (ShellServiceSubSystem) systems[i];
				break;
			}
		}

		if (shellSubSystem == null)
			return 0;

		// A null variable list or null entry ends the search as if no port variable existed.
		try {
			@SuppressWarnings("unchecked")
			List<String> variables = (List<String>) shellSubSystem.getHostEnvironmentVariables();

			for (int i = 0; i < variables.size(); i++) {
				String variable = variables.get(i);
				// Matching is by prefix and the first entry found wins.
				if (variable.startsWith(PORT_VALUE_ENVVAR_NAME)) {
					portVariable = variable;
					break;
				}
			}
		} catch (NullPointerException npe) {
			// treated as no port variable found
		}

		if (portVariable == null)
			return 0;

		// Takes the text after the first '=', so "PD_SERVER_PORT= 2800 " gives 2800. With no '=',
		// indexOf returns -1 and the whole entry is parsed, which yields 0.
		return str2Int(portVariable.substring(portVariable.indexOf("=") + 1).trim()); //$NON-NLS-1$
	}

	/**
	 * Convert the string to an integer.
	 * @param str
	 * @return the int value of str, or 0 if it cannot be converted from string.
	 */
	private static int str2Int(String str) {
		// Non-numeric or out-of-range text gives 0, which callers treat as no port.
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException nfe) {
			return 0;
		}
	}
		
}
