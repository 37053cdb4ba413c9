/*
 * Supplies default values for the core plug-in's preference store and lets a jhost preference page
 * read and write a store through an accessor. Eclipse's preference runtime calls
 * initializeDefaultPreferences when the default scope is first needed. setupPreferenceProxy must
 * be called separately; it wraps whatever store it receives in an anonymous
 * PreferenceStoreAccessor passed to PDCommonPreferencePageJhost.setProxy.
 */
package com.ibm.pdtools.common.component.core;

import com.ibm.pdtools.common.component.jhost.prefs.PDCommonPreferencePageJhost;

import org.eclipse.core.runtime.preferences.AbstractPreferenceInitializer;
import org.eclipse.jface.preference.IPreferenceStore;

public class PDTCCPreferenceInitializer extends AbstractPreferenceInitializer {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Co. 2017, 2018. All rights reserved. © Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";

	@Override
	public void initializeDefaultPreferences() {
		// setDefault fills only the default layer, so values a user has already saved still take
		// priority over these.
		IPreferenceStore store = PDTCCcore.getDefault().getPreferenceStore();
		
		store.setDefault("ipv.debug", false);
		store.setDefault("ipv.version.mismatch", true);
		store.setDefault("ipv.localhost", false);
		
		// These defaults keep min below max (5000 < 6000), so change them together.
		store.setDefault("fm.local.port.max", 6000);
		store.setDefault("fm.local.port.min", 5000);
		store.setDefault("ipv.specify.local.port", false);		
		store.setDefault("pdtools.common.component.systemsview.childrenShown", 1000);
		store.setDefault("saveSystemsTree", true);
		
	}
	/**
	 * setup preference proxy
	 * 
	 * @param store: the global bundle Eclipse preference store.
	 */
	public static void setupPreferenceProxy(final IPreferenceStore store){
														
		 
		/* add a anonymous class for the proxy itself */													
		PDCommonPreferencePageJhost.setProxy(new PDCommonPreferencePageJhost.PreferenceStoreAccessor()														
				{																						

				// Each method forwards straight to the captured store. Reads of a key with no
				// saved value therefore return the default set above.
				public void setString( String pref, String newvalue ){		
					store.setValue(pref, newvalue );					
				}																						
				public void setInt( String pref, int newvalue ){
					store.setValue(pref, newvalue );		
				}																						
				public void setBoolean( String pref, boolean  newvalue ){
					store.setValue(pref, newvalue );		
				}																						
				public String  getString( String prefenceId ){	
					return store.getString(prefenceId);
				}																						
				public int  getInt( String prefenceId	){
					return store.getInt(prefenceId);
				}																						
				public boolean  getBoolean( String prefenceId ){
					return store.getBoolean(prefenceId);
				}																		
			}																						
		);																						

	}
}
