package com.ibm.pdtools.common.client.core;

import com.ibm.pdtools.common.client.core.model.PDLocalHost;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * {@link PDTCCcore} Core UI plugin-single instance.
 */
public class PDTCCcore extends AbstractUIPlugin {

	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright Example Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/** Plugin id */
	public static final String PLUGIN_ID = "com.ibm.pdtools.common.client.core";  //$NON-NLS-1$
	
	/** Plugin id of the UI plugin that extends this core project */
	public static final String PDTCCUIPlugin_Id = "com.ibm.pdtools.common.client.ui"; //$NON-NLS-1$
	
	/** Name of config project */
	public static final String CONFIGURATION_PROJECT_NAME = "PD"; //$NON-NLS-1$
	
	/** The name of the dump folder */
	public static final String DUMP_FOLDER_NAME = "dumps";   //$NON-NLS-1$
	
	/**
	 * the shared instance
	 */
	private static PDTCCcore plugin;

	private PDLocalHost localHost = null;

	/**
	 * The constructor
	 */
	public PDTCCcore() {
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception {
		// The shared instance is published only after the superclass start succeeds; if start
		// throws, getDefault keeps returning null.
		super.start(context);
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception {
		// Cleared before super.stop so getDefault no longer hands out a plugin that is shutting
		// down.
		plugin = null;
		super.stop(context);
	}

	/**
	 * Returns the shared instance
	 *
	 * @return the shared instance
	 */
	public static PDTCCcore getDefault() {
		// Null before start and after stop; IDoListenerImp dereferences it without a check.
		return plugin;
	}

	/**
	 * Container of objects that need host, this is a place holder of shared objects.
	 * Created lazily on first access.
	 * @return the local host
	 */
	public PDLocalHost getLocalHost() {
		// Created on first use; later calls return that same object.
		if (localHost==null) {
			localHost = new PDLocalHost();
		}
		return localHost;
	}	
	
}
