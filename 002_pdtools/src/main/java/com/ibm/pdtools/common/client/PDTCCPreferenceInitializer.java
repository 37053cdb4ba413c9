/*
 * Registers the factory defaults for this plug-in's preference keys, such as the debug flag, the
 * version-mismatch report, the local port range and how many children the systems view shows.
 * Eclipse calls initializeDefaultPreferences when the preference store is first used. A default
 * only takes effect while the user has not stored a value of their own for that key.
 */
package com.ibm.pdtools.common.client;

import com.ibm.pdtools.internal.ui.prefs.PDCommonPreferenceFeaturesPage;
import com.ibm.pdtools.internal.ui.prefs.PDCommonPreferencePage;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class PDTCCPreferenceInitializer extends AbstractPreferenceInitializer {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	@Override
	public void initializeDefaultPreferences() {
		// Depends on the plug-in singleton already being set by start; if getDefault returned null
		// here, the next call would throw a NullPointerException.
		IPreferenceStore store = PDToolsCommonServerClient.getDefault().getPreferenceStore();
		store.setDefault("ipv.debug", false); //$NON-NLS-1$
		store.setDefault("ipv.version.mismatch", true); //$NON-NLS-1$
		store.setDefault("ipv.localhost", false); //$NON-NLS-1$
		// The port-range and children-shown defaults come from constants on the preference pages,
		// so the initial values stay the same as what those pages offer.
		store.setDefault("fm.local.port.max", PDCommonPreferencePage.DEFAULT_LOCAL_PORT_MAX_VALUE); //$NON-NLS-1$
		store.setDefault("fm.local.port.min", PDCommonPreferencePage.DEFAULT_LOCAL_PORT_MIN_VALUE); //$NON-NLS-1$
		store.setDefault("ipv.specify.local.port", false); //$NON-NLS-1$
		store.setDefault("pdtools.common.client.systemsview.childrenShown", PDCommonPreferenceFeaturesPage.DEFAULT_CHILDREN_SHOWN); //$NON-NLS-1$
	}
}
