package com.ibm.pdtools.debugtool.internal.migration;

import com.ibm.debug.pdt.profile.internal.model.DebugProfile;

import org.w3c.dom.NamedNodeMap;

/**
 * Migrates the DTCN profiles kept in the workspace file DTCNProfiles.xml into CICS debug profiles on the
 * host of the DTCN connection.
 */
public class DTCNProfileMigrator extends AbstractDTProfileMigrator {

	@Override
	protected String getProfileFileName() {
		return "DTCNProfiles.xml"; //$NON-NLS-1$
	}

	@Override
	protected DebugProfile createProfile(String name) {
		return new DebugProfile(name, "CICS"); //$NON-NLS-1$
	}

	@Override
	protected String getProfileType() {
		return "DTCN"; //$NON-NLS-1$
	}

	@Override
	protected String getConnectionTypeID() {
		return "com.ibm.pdtools.debugtool.dtcn.connection"; //$NON-NLS-1$
	}

	@Override
	protected void migrateProfileSpecifics(DebugProfile profile, NamedNodeMap map) {
		// A DTCN profile names its values as the common part reads them; nothing is left.
	}
}
