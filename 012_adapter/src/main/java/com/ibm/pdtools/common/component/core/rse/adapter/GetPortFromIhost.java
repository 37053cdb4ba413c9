package com.ibm.pdtools.common.component.core.rse.adapter;

import com.ibm.etools.zos.system.zOSSystem;
import com.ibm.pdtools.common.component.core.integration.PDMVSConnection;

import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;

import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.shells.ui.RemoteCommandHelpers;
import org.eclipse.rse.subsystems.shells.core.subsystems.IRemoteCmdSubSystem;
import org.eclipse.rse.subsystems.shells.core.subsystems.servicesubsystem.ShellServiceSubSystem;

/*
 * This abstract class is shared/reused by multiple AF* classes below.
 */
public abstract class GetPortFromIhost {

	/**
	 * Only a prefix test is made against each entry, so any name starting with these characters,
	 * such as PD_SERVER_PORTX=1, also matches.
	 */
	public static final String PORT_VALUE_ENVVAR_NAME = "PD_SERVER_PORT"; //$NON-NLS-1$

	/*
	 * Looks through the first shell service subsystem of the host for an environment variable entry that starts with
	 * PD_SERVER_PORT and has the form "NAME=VALUE" (word characters only on both sides), and returns the value portion.
	 * This is the port used to talk to the server on the target mainframe.
	 *
	 * Example:
	 * 1) "PD_SERVER_PORT=1234" returns "1234"
	 * 2) "PD_SERVER_PORT=-1" or "PD_SERVER_PORT=" does not match, so null is returned
	 * 3) "foo=PD_SERVER_PORT=1234" does not start with the name, so null is returned
	 */
	private static String checkIhostHasPDToolsPortDefined(IHost ihost) {
		Objects.requireNonNull(ihost, "A non-null host must be specified."); //$NON-NLS-1$

		// Command subsystems that are not shell service subsystems are skipped; if the host has
		// none, null is returned.
		for (IRemoteCmdSubSystem subSystem : RemoteCommandHelpers.getCmdSubSystems(ihost)) {
			if (!(subSystem instanceof ShellServiceSubSystem)) {
				continue;
			}
			// now we have the shell service subsystem
			List<?> environmentList = ((ShellServiceSubSystem) subSystem).getHostEnvironmentVariables();
			for (int i = 0; i < environmentList.size(); i++) {
				String envVar = (String) environmentList.get(i);
				if (envVar.startsWith(PORT_VALUE_ENVVAR_NAME) && envVar.matches("\\w+\\=\\w+")) { //$NON-NLS-1$
					// The pattern allows exactly one '=' with word characters on both sides, so
					// the split always yields two parts.
					return envVar.split("\\=")[1].trim(); //$NON-NLS-1$
				}
			}

			// only the first shell subsystem is checked
			break;
		}
		return null;
	}

	/**
	 * The port is null when no entry matches. The host must be a zOSSystem or the casts throw; the
	 * adapter factories catch that and return null.
	 */
	public static PDMVSConnection createConnectionFromHost(IHost host) {
		return new PDMVSConnection(host.getHostName(), checkIhostHasPDToolsPortDefined(host),
				host.getAliasName() != null ? MessageFormat.format(" RDz connection: {0}", host.getAliasName()) //$NON-NLS-1$
						: " RDz connection", //$NON-NLS-1$
				((zOSSystem) host).getUserInformation().getUserId(), ((zOSSystem) host).getUserInformation().getPassword());
	}
}
