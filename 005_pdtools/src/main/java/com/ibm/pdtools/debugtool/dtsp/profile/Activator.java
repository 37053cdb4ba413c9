/*
 * OSGi activator for the plug-in, which also runs at workbench startup. start publishes the shared
 * instance, then loads profiles and registers preference defaults. It also records in
 * DtTags.daemonPluginExists whether a debug daemon bundle is installed. The preference pages read
 * the store through getDefault. stop halts the communication service when a socket is open, closes
 * editors through GlobalManager, and clears the shared instance before the superclass stops.
 * earlyStartup only obtains the ConnectionDetails instance.
 */
package com.ibm.pdtools.debugtool.dtsp.profile;

import com.ibm.pdtools.common.component.jhost.comms.NonBlockingSocketIOJhost;
import com.ibm.pdtools.debugtool.dtsp.ui.util.LogManager;
import com.ibm.pdtools.debugtool.dtsp.util.CommunicationProvider;
import com.ibm.pdtools.debugtool.dtsp.util.ConnectionDetails;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class Activator extends AbstractUIPlugin implements IStartup {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-W70: Debug Tool for z/OS Copyright IBM Corp. 2009, 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp."; //$NON-NLS-1N$
	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.pdtools.debugtool.dtsp"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception 
	{
		super.start(context);
		// Must be set before getDefault is used below, or getPreferenceStore would be called on
		// null.
		plugin = this;
		
		// Runs before the defaults are registered; its ReturnValue is ignored, so start continues
		// even when loading fails.
		GlobalManager.getSingleton().initBeforeUI();

		// Setup some default values for preferences
		IPreferenceStore store = getDefault().getPreferenceStore();
		// setDefault only supplies values for keys the user has not set; saved values remain in
		// effect.
		store.setDefault(DtTags.HOST_PREF, DtTags.HOST_PREF_Default);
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

		// check if com.ibm.debug.daemon.core or rdz debug daemon exists
		Bundle bundle = Platform.getBundle(DtTags.debugDaemonCore);
		Bundle bundleRDz = Platform.getBundle(DtTags.debugDaemonRDz);
		// True when either bundle is installed; the second id is checked only when the first
		// bundle is absent.
		DtTags.daemonPluginExists = bundle!= null;
		if (!DtTags.daemonPluginExists) {
			DtTags.daemonPluginExists = bundleRDz != null;
		}
		
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception 
	{
		CommunicationProvider communicationProvider = null;
		NonBlockingSocketIOJhost socketIO = null;
		
		communicationProvider = CommunicationProvider.detectCommunication();
		
		// The service is stopped only when a provider is detected and it has a socket.
		if (communicationProvider != null) {
		
			socketIO = CommunicationProvider.getSocketIO();
			if (socketIO != null) {
				communicationProvider.processStopService();
			}
			communicationProvider = null;
		}
		
		GlobalManager.getSingleton().uninitWhenStopBundle();

		LogManager.info("*****************************Instance Ends******************");
		// Cleared before super.stop, so any later getDefault call returns null.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() 
	{
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in relative path
	 * 
	 * @param path the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * Initialize the connection details at workbench startup
	 */
	public void earlyStartup() {
		// Only obtains the instance, so whatever setup it does happens at workbench startup
		// instead of on first use.
		ConnectionDetails.getInstance();
	}

}
