/*
 * Eclipse UI plug-in activator that also starts the program's model before any UI exists. The
 * constructor stores itself as the shared instance and runs GlobalManager's pre-UI setup: loading
 * settings from XML, making a backup copy and extracting the parser files. The OSGi framework then
 * calls start and stop, which set and clear that shared instance. When the image registry is first
 * needed, initializeImageRegistry loads ten icons from this bundle's icons folder, each under one
 * of the string ids declared here.
 */
package com.ibm.pdtools.bjfd.controller.main;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {
	
	public static final String COPY_RIGHT = " Licensed Materials - Property of IBM " +
			"5655-W70: Debug Tool for z/OS " +
			"Copyright IBM Corp. 2009, 2012 " +
			"All Rights Reserved. " +
			"US Government Users Restricted Rights - Use, duplication or disclosure " +
			"restricted by GSA ADP Schedule Contract with IBM Corp."	;
	
	

	// The plug-in ID
	public static final String PLUGIN_ID = "com.ibm.pdtools.bjfd"; //$NON-NLS-1$

	// The shared instance
	private static Activator plugin;
	
	/**
	 * Keys for the image registry filled by initializeImageRegistry; callers look up icons by
	 * these ids, not by file name.
	 */
	public static final String USER_IMAGE_ID = "user.image";
	public static final String SYSTEM_IMAGE_ID = "system.image";
	public static final String FILES_IMAGE_ID = "files.image";
	public static final String EDIT_IMAGE_ID = "edit.image";
	public static final String VIEW_IMAGE_ID = "view.image";
	public static final String JOB_SUB_IMAGE_ID = "jobSub.image";
	public static final String DEBUG_EXC_IMAGE_ID = "debugExc.image";
	public static final String SEARCH_IMAGE_ID = "search.image";
	public static final String WARNING_OBJ_IMAGE_ID = "warning.image";
	public static final String TEST_CONN_IMAGE_ID = "testConn.image";
	/**
	 * The constructor
	 */
	public Activator() {
		// Assigned here, not only in start, so getDefault already returns this instance while
		// initBeforeUI runs.
		plugin=this;
		// Runs from the constructor, so settings are loaded before the framework calls start and
		// before any view is built.
		GlobalManager.getSingleton().initBeforeUI();
	}

	@Override
	public void start(BundleContext context) throws Exception {		
		super.start(context);		
		// Sets the shared instance again once the base class has finished starting the bundle.
		plugin = this;	
	}	
	
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop, so getDefault returns null during and after shutdown.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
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
		// The path is relative to the root of the PLUGIN_ID bundle, e.g.
		// getImageDescriptor("icons/user.gif").
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
	public static String getIconPath(){
		// Bundle-relative folder used as a prefix in initializeImageRegistry, e.g. "icons/" +
		// "user.gif" gives "icons/user.gif".
		return "icons/";
	}
	

	@Override
	protected void initializeImageRegistry(ImageRegistry registry) {
        ImageDescriptor desc;
        String iconpath = Activator.getIconPath();
        
        // Each entry follows the same steps: find the file inside this bundle with
        // FileLocator.find, wrap its URL in a descriptor, and register the descriptor under its
        // id.
        desc = ImageDescriptor.createFromURL(FileLocator.find(
                Platform.getBundle(PLUGIN_ID), new Path(iconpath + "user.gif"), null));
        registry.put(USER_IMAGE_ID, desc);

        desc = ImageDescriptor.createFromURL(FileLocator.find(
                Platform.getBundle(PLUGIN_ID), new Path(iconpath + "system.gif"), null));
        registry.put(SYSTEM_IMAGE_ID, desc);
        
        desc = ImageDescriptor.createFromURL(FileLocator.find(
                Platform.getBundle(PLUGIN_ID), new Path(iconpath + "files.gif"), null));
        registry.put(FILES_IMAGE_ID, desc);
        
        desc = ImageDescriptor.createFromURL(FileLocator.find(
                Platform.getBundle(PLUGIN_ID), new Path(iconpath + "edit.gif"), null));
        registry.put(EDIT_IMAGE_ID, desc);
        
        desc = ImageDescriptor.createFromURL(FileLocator.find(
                Platform.getBundle(PLUGIN_ID), new Path(iconpath + "details_view.gif"), null));
        // Ids and file names do not always match: VIEW_IMAGE_ID uses details_view.gif.
        registry.put(VIEW_IMAGE_ID, desc);
        
        desc = ImageDescriptor.createFromURL(FileLocator.find(
                Platform.getBundle(PLUGIN_ID), new Path(iconpath + "job_submitter_wiz.gif"), null));
        registry.put(JOB_SUB_IMAGE_ID, desc);
        
        desc = ImageDescriptor.createFromURL(FileLocator.find(
                Platform.getBundle(PLUGIN_ID), new Path(iconpath + "debug_exc.gif"), null));
        registry.put(DEBUG_EXC_IMAGE_ID, desc);
        
        desc = ImageDescriptor.createFromURL(FileLocator.find(
                Platform.getBundle(PLUGIN_ID), new Path(iconpath + "search.gif"), null));
        registry.put(SEARCH_IMAGE_ID, desc);
        
        desc = ImageDescriptor.createFromURL(FileLocator.find(
                Platform.getBundle(PLUGIN_ID), new Path(iconpath + "warning_obj.gif"), null));
        registry.put(WARNING_OBJ_IMAGE_ID, desc);
        
		// TEST_CONN_IMAGE_ID uses add_test_environment.gif.
		desc = ImageDescriptor.createFromURL(FileLocator.find(Platform
				.getBundle(PLUGIN_ID), new Path(iconpath + "add_test_environment.gif"), null));
		registry.put(TEST_CONN_IMAGE_ID, desc);
	}
	

	
}
