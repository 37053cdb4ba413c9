/*
 * Plug-in activator that keeps the single shared instance in a static field, registers defaults
 * for the preference keys the preference pages read, and records whether a debug daemon bundle is
 * installed. On stop it first inactivates an active server profile and its local match, then tears
 * down GlobalManager, and only then clears the shared instance.
 */
package com.ibm.pdtools.debugtool.dtcn.profile;

import com.ibm.pdtools.debugtool.dtcn.model.main.GlobalManager;
import com.ibm.pdtools.debugtool.dtcn.model.profile.Profile;
import com.ibm.pdtools.debugtool.dtcn.model.profile.ProfileManager;
import com.ibm.pdtools.debugtool.dtcn.ui.util.ActionManager;
import com.ibm.pdtools.debugtool.dtcn.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtcn.util.ConnectionDetails;
import com.ibm.pdtools.debugtool.dtcn.util.messages.DTCNUIMessages;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The plug-in activator for Debug Tool. It sets the preference defaults
 * on start and inactivates the active server profile on stop.
 *
 */
public class Activator extends AbstractUIPlugin {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Examplesoft Inc. 5655-W70: Debug Tool for z/OS " +
	"Copyright Examplesoft Inc. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - " +
	"Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft Inc.";

	public static final String PLUGIN_ID = "com.ibm.pdtools.debugtool.dtcn"; //$NON-NLS-1$

	/**
	 * The shared plug-in instance
	 */
	private static Activator plugin;
	
	/**
	 * The constructor
	 */
	public Activator() {
		// Set before initBeforeUI so anything that calls getDefault during that initialisation
		// already sees this instance.
		plugin = this;
	
		GlobalManager.getSingleton().initBeforeUI();
	}

	/**
	 * This method is called upon plug-in activation
	 */
	
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		// Registering defaults matters because DTCNPreferencePage reads these keys with getString
		// and getDefaultString; for the response and IP/port keys the YES default decides which
		// combo item is selected.
		IPreferenceStore store = getDefault().getPreferenceStore();
		store.setDefault(DtTags.HOST_PREF, DtTags.HOST_PREF_Default);
		// The DTSP host and user id keys reuse the DTCN default values rather than having their
		// own.
		store.setDefault(DtTags.HOST_PREF_DTSP, DtTags.HOST_PREF_Default);
		store.setDefault(DtTags.COLLECTION_PREF, DtTags.COLLECTION_PREF_Default);
		store.setDefault(DtTags.PORT_PREF, DtTags.PORT_PREF_Default);
		store.setDefault(DtTags.PORT_PREF_DTSP, DtTags.PORT_PREF_DTSP_Default);
		store.setDefault(DtTags.USERID_PREF, DtTags.USERID_PREF_Default);
		store.setDefault(DtTags.USERID_PREF_DTSP, DtTags.USERID_PREF_Default);
		store.setDefault(DtTags.USEREXIT_PREF, DtTags.USEREXIT_PREF_Default);
		store.setDefault(DtTags.SERVER_RESPONSE_PREF, DtTags.SERVER_RESPONSE_PREF_Default);
		store.setDefault(DtTags.UPDATE_IP_PORT_REF_DTCN, DtTags.UPDATE_IP_PORT_Default);
		store.setDefault(DtTags.UPDATE_IP_PORT_REF_DTSP, DtTags.UPDATE_IP_PORT_Default);
		store.setDefault(DtTags.CLIENTVERSION_PREF, DtTags.CLIENTVERSION_PREF_Default);
		
		Bundle bundle = Platform.getBundle(DtTags.debugDaemonCore);
	    Bundle bundleRDz = Platform.getBundle(DtTags.debugDaemonRDz);
	    
	    // True when the core daemon bundle is installed; otherwise the alternative daemon bundle
	    // is checked, so either one is enough.
	    DtTags.daemonPluginExists = bundle != null;
	    
	    if (!DtTags.daemonPluginExists) {
	    	DtTags.daemonPluginExists = bundleRDz != null;
	    }
		
	}

	/**
	 * This method is called when the plug-in is stopped
	 */
	public void stop(BundleContext context) throws Exception {
		
		// on exit, inactivate the active server profile and its local match
		
		String status=ConnectionDetails.getInstance().getProfileStatus();
		// Only when the connection reports a profile status of YES is the server profile examined;
		// otherwise shutdown goes straight to uninitialising GlobalManager.
		if(status.equalsIgnoreCase(DTCNUIMessages.YES))
		{
			Profile serverProfile=ProfileManager.getSingleton().retrieveServerProfile();
			if(serverProfile != null && serverProfile.getStatus()!=null &&
					serverProfile.getStatus().equals(DTCNUIMessages.ACTIVE))
			{
				// The local match is marked inactive and saved through saveAll before the server
				// profile is changed and passed to ActionManager.inActivateProfile.
				if(ProfileManager.getSingleton().localMatchServer(serverProfile)!=null){
					Profile localProfile=ProfileManager.getSingleton().localMatchServer(serverProfile);
					localProfile.setStatus(DTCNUIMessages.INACTIVE);
					GlobalManager.getSingleton().saveAll();
				}
				serverProfile.setStatus(DTCNUIMessages.INACTIVE);
				ActionManager.inActivateProfile(serverProfile);
				LogManager.info("server profile inactivated");		
			}  	
		}		
		
		GlobalManager.getSingleton().uninitWhenStopBundle();
		LogManager.info("*****************************Instance Ends******************");
		
		// Cleared before super.stop, so getDefault returns null from here on, including for any
		// later preference store access through it.
		plugin = null;
		super.stop(context);		
		
	}

	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given
	 * plug-in relative path
	 *
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
}
