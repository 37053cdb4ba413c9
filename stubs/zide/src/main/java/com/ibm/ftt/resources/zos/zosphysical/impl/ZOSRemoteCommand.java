// Stand-in for a TSO command run on a z/OS system image (IRemoteCommand). It knows LISTUSER <id> MFA and
// answers it from the system's user and MFA factors, the way the security manager lists them; other commands fail.
package com.ibm.ftt.resources.zos.zosphysical.impl;

import java.util.Map;

import com.ibm.etools.zos.system.zOSSystem;
import com.ibm.ftt.resources.core.physical.IRemoteCommand;
import com.ibm.ftt.resources.core.physical.util.OperationFailedException;

public class ZOSRemoteCommand implements IRemoteCommand {

	private final ZOSSystemImage image;
	private final zOSSystem system;
	private String command;
	private String results;

	ZOSRemoteCommand(ZOSSystemImage image, zOSSystem system) {
		this.image = image;
		this.system = system;
	}

	@Override
	public void setCommandString(String command) {
		this.command = command;
	}

	@Override
	public void setShellId(String shellId) {
	}

	@Override
	public void run() throws OperationFailedException {
		if (!image.isConnected()) {
			throw new OperationFailedException(system.getAliasName() + " is not connected"); //$NON-NLS-1$
		}
		String[] w = command == null ? new String[0] : command.trim().toUpperCase().split("\\s+"); //$NON-NLS-1$
		if (w.length < 2 || !w[0].equals("LISTUSER")) { //$NON-NLS-1$
			throw new OperationFailedException("IKJ56500I COMMAND " + (w.length == 0 ? "" : w[0]) + " NOT FOUND"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		String user = system.getUserInformation().getUserId();
		if (user == null || !w[1].equals(user.toUpperCase())) {
			results = "ICH30001I UNABLE TO LOCATE USER ENTRY " + w[1] + "\n"; //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		StringBuilder out = new StringBuilder("USER=" + w[1] + "  NAME=UNKNOWN  OWNER=SYS1\n"); //$NON-NLS-1$ //$NON-NLS-2$
		if (w.length > 2 && w[2].equals("MFA")) { //$NON-NLS-1$
			Map<String, String> factors = system.getMfaFactors();
			if (factors.isEmpty()) {
				out.append("NO MFA INFORMATION\n"); //$NON-NLS-1$
			} else {
				out.append("MULTIFACTOR AUTHENTICATION INFORMATION:\n"); //$NON-NLS-1$
				for (Map.Entry<String, String> factor : factors.entrySet()) {
					out.append(" FACTOR = ").append(factor.getKey()).append('\n'); //$NON-NLS-1$
					out.append("   STATUS = ").append(factor.getValue()).append('\n'); //$NON-NLS-1$
				}
			}
		}
		results = out.toString();
	}

	@Override
	public String getResults() {
		return results;
	}
}
