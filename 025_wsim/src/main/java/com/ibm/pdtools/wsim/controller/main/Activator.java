/*
 * Serves as the plugin's lifecycle entry point: it publishes itself as a static shared instance,
 * runs global set-up around construction and start, seeds preference defaults, and on stop tears
 * down the server session and open editors. It also keeps two separate image lookups for bundle
 * icons. One is the framework ImageRegistry, filled under the ICON.* keys when that registry is
 * first built. The other is a private Hashtable of descriptors keyed by ICON_ID_* strings, filled
 * lazily on first use. Both resolve files under the icons/ folder of the bundle, so one file can
 * be reached through a key in either table.
 */
package com.ibm.pdtools.wsim.controller.main;

import com.ibm.pdtools.wsim.controller.base.UIManager;
import com.ibm.pdtools.wsim.controller.communication.CommunicationProvider;

import java.net.URL;
import java.util.Hashtable;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The main plugin class to be used in the desktop.
 */
public class Activator extends AbstractUIPlugin {

	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM 5655-I39: IBM Workload Simulator for z/OS and OS/390 Copyright IBM Corp. 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with IBM Corp.";
	public static final String PLUGIN_ID = "com.ibm.pdtools.wsim";

	// The shared instance.
	private static Activator plugin;

	/**
	 * Lazily built map from ICON_ID_* or caller-chosen id to descriptor; stays null until
	 * getImageDescriptorRegistry is first called, and stop does not clear it.
	 */
	private Hashtable imageDescriptorRegistry = null;

	/**
	 * The constructor.
	 */
	public Activator() {
		// Assigned before anything else so that getDefault, which start itself uses to reach the
		// preference store, returns this instance; stop sets it back to null.
		plugin = this;
		Global.getSingleton().initBeforeUI();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		// The base start must run first, because the preference store and bundle it sets up are
		// used by the steps below.
		super.start(context);

		// setDefault only supplies a value for keys the user has not stored, so running this on
		// every start never overwrites saved settings; the VNAME and WNAME defaults are stored as
		// the literal strings shown.
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault("com.ibm.pdtools.wsim.PORT", "0");
		store.setDefault("com.ibm.pdtools.wsim.USERID", "UserId");
		store.setDefault("com.ibm.pdtools.wsim.DISPLAYMONITOR",
				WSimID.PREF_CONFIG_DISPLAYMONITOR_DEFAULT);
		store.setDefault("com.ibm.pdtools.wsim.LOADLIB", WSimID.PREF_CONFIG_LOADLIB_DEFAULT);
		store.setDefault("com.ibm.pdtools.wsim.HLI", WSimID.PREF_CONFIG_HLI_DEFAULT);
		store.setDefault("com.ibm.pdtools.wsim.VNAME", "VAPPL##");
		store.setDefault("com.ibm.pdtools.wsim.WNAME", "LU##");
		store.setDefault("com.ibm.pdtools.wsim.SUBNUM", "00");
		// Runs after the defaults are registered, so anything it reads from the store sees at
		// least these values.
		Global.getSingleton().initAfterUi();
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext context) throws Exception {
		// Shutdown order is global teardown, then the server stop request if a socket exists, then
		// the base stop, then the shared instance is cleared, and last the editors are closed;
		// once plugin is null, getDefault returns null to every caller.
		Global.getSingleton().uninitWhenStopBundle();
		// Stop the server session only when a live WSIM socket is open.
		if(CommunicationProvider.getSocketIO() != null){
			CommunicationProvider.getCommunicationProvider().processStopService();
		}
		super.stop(context);
		plugin = null;
		UIManager.getSingleton().closeAllEditors();
	}

	/**
	 * Returns the shared instance.
	 */
	public static Activator getDefault() {
		// Returns null before the constructor has run and after stop.
		return plugin;
	}

	/**
	 * The first call triggers the lazy fill of the Hashtable; an id that was never registered
	 * yields null, and Hashtable.get throws NullPointerException for a null key.
	 */
	public ImageDescriptor getImageDescriptor(String key) {
		Hashtable t = getImageDescriptorRegistry();
		ImageDescriptor des = (ImageDescriptor) t.get(key);
		return des;
	}

	/**
	 * Builds the descriptor from the bundle-relative file name and stores it under id, replacing
	 * any earlier entry with the same id; the descriptor is returned so callers need no second
	 * lookup.
	 */
	protected ImageDescriptor putImageInRegistry(String id, String fileName) {
		ImageDescriptor fid = this.getPluginImage(fileName);
		Hashtable t = getImageDescriptorRegistry();
		t.put(id, fid);
		return fid;
	}

	public ImageDescriptor getPluginImage(String imagePath) {
		return getPluginImage(getBundle(), imagePath);
	}

	/**
	 * Public route to putImageInRegistry, letting other classes add ids to the same Hashtable.
	 */
	public ImageDescriptor putImage(String id, String fileName) {
		return putImageInRegistry(id, fileName);
	}

	private Hashtable getImageDescriptorRegistry() {
		// The field is assigned before initializeImageRegistry runs; that method calls
		// putImageInRegistry, which calls back here, and because the field is already set that
		// inner call returns the table instead of building a new one and recursing.
		if (imageDescriptorRegistry == null) {
			imageDescriptorRegistry = new Hashtable();
			initializeImageRegistry();
		}
		return imageDescriptorRegistry;
	}

	public static ImageDescriptor getPluginImage(Bundle bundle, String fileName) {
		// Bundle entries are looked up from the bundle root, so a leading slash is added:
		// icons/stop.gif becomes /icons/stop.gif.
		java.net.URL path = (bundle).getEntry("/" + fileName);
		ImageDescriptor image = ImageDescriptor.createFromURL(path);
		return image;
	}

	public static IWorkspace getWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}

	public static IWorkspaceRoot getWorkspaceRoot() {
		return getWorkspace().getRoot();
	}

	/**
	 * Relative to the bundle root; both registries prefix each file name with it.
	 */
	public static String getIconPath() {
		return "icons/";
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#initializeImageRegistry(org.eclipse.jface.resource.ImageRegistry)
	 */
	protected void initializeImageRegistry(ImageRegistry registry) {
		// AbstractUIPlugin calls this when getImageRegistry first builds the shared registry.
		// Unlike getPluginImage, each file is located through Platform.getBundle(PLUGIN_ID) and
		// FileLocator.find with no substitution map, so the lookups depend on PLUGIN_ID matching
		// this bundle's symbolic name.
		String ICONPATH = getIconPath();
		ImageDescriptor desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "test_case.gif"), null));
		registry.put(TESTCASE_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "test_group.gif"), null));
		registry.put(TESTGROUP_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "team.gif"), null));
		// team.gif is stored under TESTCYCLE_ICON here, while the Hashtable registers the same
		// file as ICON_ID_TEAM.
		registry.put(TESTCYCLE_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "test_schedule.gif"), null));
		registry.put(SCHEDULE_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "test_project.gif"), null));
		registry.put(TESTPROJECT_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "configure.gif"), null));
		registry.put(CONFIG_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "job_done.gif"), null));
		registry.put(JOBDONE_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "open_resource.gif"), null));
		registry.put(OPENRESOURCE_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "outline_co.gif"), null));
		registry.put(OUTLINE_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "cpt_logo.gif"), null));
		registry.put(LOGO_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "refresh_tab.gif"), null));
		registry.put(REFRESH_TAB_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "expandall.gif"), null));
		registry.put(EXPAND_ALL_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "test_project_new.gif"), null));
		registry.put(PROJECT_NEW_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "add_test_case.gif"), null));
		registry.put(ADD_TESTCASE_ICON, desc);

		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform.getBundle(PLUGIN_ID), new Path(ICONPATH + "stop.gif"), null));
		registry.put(STOP_ICON, desc);
	}

	/**
	 * Keys for the framework ImageRegistry filled by initializeImageRegistry(ImageRegistry); the
	 * Hashtable does not use them, since its ids follow the ICON_ID_* form.
	 */
	public static final String TESTPROJECT_ICON = "ICON.TESTPROJECT";
	public static final String TESTCASE_ICON = "ICON.TESTCASE";
	public static final String TESTGROUP_ICON = "ICON.TESTGROUP";
	public static final String TESTCYCLE_ICON = "ICON.TESTCYCLE";
	public static final String SCHEDULE_ICON = "ICON.SCHEDULE";
	public static final String CONFIG_ICON = "ICON.CONFIG";
	public static final String JOBDONE_ICON = "ICON.JOBDONE";
	public static final String OPENRESOURCE_ICON = "ICON.OPENRESOURCE";
	public static final String OUTLINE_ICON = "ICON.OUTLINE";
	public static final String LOGO_ICON = "ICON.LOGO";
	public static final String REFRESH_TAB_ICON = "ICON.REFRESHTAB";
	public static final String EXPAND_ALL_ICON = "ICON.EXPANDALL";
	public static final String PROJECT_NEW_ICON = "ICON.PROJECTNEW";
	public static final String ADD_TESTCASE_ICON = "ICON.ADDTESTCASE";
	public static final String STOP_ICON = "ICON.STOP";

	/**
	 * Called to intialize the imageDescriptor registry for ImageDescriptors.
	 */
	protected void initializeImageRegistry() {
		// This no-argument variant fills only the private Hashtable, not the framework
		// ImageRegistry, and it runs once, from getImageDescriptorRegistry.
		String ICONPATH = getIconPath();

		// register all the images
		putImageInRegistry("ICON_ID_TEAM", ICONPATH + "team.gif");
		putImageInRegistry("ICON_ID_DEVELOPER", ICONPATH + "developer.gif");
		putImageInRegistry("ICON_ID_TEAMFILTER", ICONPATH + "teamFilter.gif");
		putImageInRegistry("ICON_ID_DEVELOPERFILTER", ICONPATH + "developerFilter.gif");

		putImageInRegistry("ICON_ID_JOB_WAITING", ICONPATH + "job_waiting.gif");
		putImageInRegistry("ICON_ID_JOB_FOLDER", ICONPATH + "job_folder.gif");
		putImageInRegistry("ICON_ID_JOB_DONE", ICONPATH + "job_done.gif");

		putImageInRegistry("ICON_ID_TESTPROJECT", ICONPATH + "test_project.gif");
		putImageInRegistry("ICON_ID_TESTSCHEDULE", ICONPATH + "test_schedule.gif");
		putImageInRegistry("ICON_ID_TESTSCHEDULE_FOLDER", ICONPATH + "test_schedule_folder.gif");
		putImageInRegistry("ICON_ID_TESTCASE", ICONPATH + "test_case.gif");
		putImageInRegistry("ICON_ID_TESTCASE_FOLDER", ICONPATH + "test_case_folder.gif");
		putImageInRegistry("ICON_ID_TESTDATA_FOLDER", ICONPATH + "test_data_folder.gif");
		putImageInRegistry("ICON_ID_TESTDATA", ICONPATH + "test_data.gif");
		putImageInRegistry("ICON_ID_REPORT", ICONPATH + "test_report.gif");
		putImageInRegistry("ICON_ID_NETWORK_FOLDER", ICONPATH + "test_network_folder.gif");
		putImageInRegistry("ICON_ID_NETWORK", ICONPATH + "test_network.gif");
		// Each folder kind gets a second descriptor under an _EMPTY id, so callers can pick
		// between the two icons by id.
		putImageInRegistry("ICON_ID_TESTCASE_FOLDER_EMPTY", ICONPATH + "test_case_folder_empty.gif");
		putImageInRegistry("ICON_ID_NETWORK_FOLDER_EMPTY", ICONPATH + "test_network_folder_empty.gif");
		putImageInRegistry("ICON_ID_TESTSCHEDULE_FOLDER_EMPTY", ICONPATH + "test_schedule_folder_empty.gif");
		putImageInRegistry("ICON_ID_TESTDATA_FOLDER_EMPTY", ICONPATH + "test_data_folder_empty.gif");
		putImageInRegistry("ICON_ID_TESTCASE_EMPTY", ICONPATH + "test_case_emtpy.gif");

		// Registered the same way as the entries above, under the id ICON_ID_CompareReport, with
		// compare.gif resolved from the same icons/ folder.
		final String compare_icon = "compare.gif";
		final String compare_iconName = "ICON_ID_CompareReport";
		putImageInRegistry(compare_iconName, ICONPATH + compare_icon);

	}
}
