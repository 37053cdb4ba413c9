/*
 * Holds the OSGi bundle context in one static field for the plug-in's life. start stores the
 * context the framework passes in, stop clears it, and getContext returns whatever is stored.
 */
package com.ibm.pdtools.common.component.rse.core;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator implements BundleActivator {

	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Ltd. 2017, 2018. All rights reserved."
			+ " © Copyright Sample Systems Corp. 2013, 2017. All rights reserved.";

	private static BundleContext context;

	/**
	 * Package-private accessor; it returns null before start runs and after stop runs.
	 */
	static BundleContext getContext() {
		return context;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.osgi.framework.BundleActivator#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext bundleContext) {
		Activator.context = bundleContext;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * org.osgi.framework.BundleActivator#stop(org.osgi.framework.BundleContext)
	 */
	public void stop(BundleContext bundleContext) {
		Activator.context = null;
	}
}
