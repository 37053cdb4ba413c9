package com.ibm.pdtools.debugtool.internal.migration;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

/**
 * Migrates the DTSP profiles kept in the workspace file DTSPProfiles.xml into IMS and batch debug profiles
 * on the host of the PD Tools common server connection.
 */
public class DTSPProfileMigrator extends AbstractDTProfileMigrator {
	// DTSP's own names for the session address and the load modules.
	private static final String SESSION_ADDRESS = "sessionAddress"; //$NON-NLS-1$
	private static final String PORT_NUM = "portNum"; //$NON-NLS-1$
	private static final String LOAD_MODULE = "loadModule"; //$NON-NLS-1$
	private static final String LOADNAME = "loadname"; //$NON-NLS-1$
	private static final String PGMNAME = "pgmname"; //$NON-NLS-1$

	@Override
	protected String getProfileFileName() {
		return "DTSPProfiles.xml"; //$NON-NLS-1$
	}

	@Override
	protected DebugProfile createProfile(String name) {
		return new DebugProfile(name, "IMS and batch"); //$NON-NLS-1$
	}

	@Override
	protected String getProfileType() {
		return "DTSP"; //$NON-NLS-1$
	}

	@Override
	protected String getConnectionTypeID() {
		return "com.ibm.pdtools.comms.cics.connection"; //$NON-NLS-1$
	}

	/**
	 * A DTSP profile keeps the session address in sessionAddress and its load modules as loadModule
	 * children.
	 */
	@Override
	protected void migrateProfileSpecifics(DebugProfile profile, NamedNodeMap map) {
		String ip = getAttribute(map, SESSION_ADDRESS);
		String port = getAttribute(map, PORT_NUM);
		if (!ip.isEmpty() && !port.isEmpty()) {
			profile.setAdvancedConnectionOptions(new DebugProfile.AdvancedConnectionOptions(EMPTY, ip, port));
		}
		NodeList modules = ((Attr) map.item(0)).getOwnerElement().getElementsByTagName(LOAD_MODULE);
		for (int i = 0; i < modules.getLength(); i++) {
			NamedNodeMap module = modules.item(i).getAttributes();
			profile.addLoadModulePair(getAttribute(module, LOADNAME), getAttribute(module, PGMNAME));
		}
	}
}
