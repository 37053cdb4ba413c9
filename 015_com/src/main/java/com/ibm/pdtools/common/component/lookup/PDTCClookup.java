package com.ibm.pdtools.common.component.lookup;

import java.util.Objects;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The Activator class controls the plug-in life cycle
 */
public class PDTCClookup extends AbstractUIPlugin {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00A9 Copyright Example Software Ltd. 2017, 2018. All rights reserved. \u00A9 Copyright Sample Corp. 2013, 2017. All rights reserved.";
	
	/** The plug-in ID */
	public static final String PLUGIN_ID = "com.ibm.pdtools.common.component.lookup"; //$NON-NLS-1$

	/** The shared instance */
	private static PDTCClookup plugin;

	/**
	 * The constructor
	 */
	public PDTCClookup() {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext
	 * )
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The shared instance is published only after the superclass start has finished, so
		// getDefault() returns null until then.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.
	 * BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before the superclass stop, so callers during or after shutdown get null instead
		// of a stopping plugin.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static PDTCClookup getDefault() {
		// Null before start and after stop; callers such as the preference page call methods on
		// the result directly.
		return plugin;
	}
	
	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		Objects.requireNonNull(reg, "Please provide a non-null ImageRegistry.");
		super.initializeImageRegistry(reg);
		// The key is the icon path itself, so reg.get("icons/lookup.gif") finds this descriptor.
		reg.put("icons/lookup.gif", getImageDescriptor("icons/lookup.gif"));
	}
	
	/**
	 * @param path relative path to image within this plugin ("icons/someimage.gif")
	 * @return an ImageDescriptor instance
	 */
	static public ImageDescriptor getImageDescriptor(String path) {
		if (path == null) {
			throw new IllegalArgumentException("Please specify a non-null path."); //$NON-NLS-1$
		}
		// imageDescriptorFromPlugin returns null when no image exists at that path.
		return PDTCClookup.imageDescriptorFromPlugin(PLUGIN_ID, path);
	}
	
}
