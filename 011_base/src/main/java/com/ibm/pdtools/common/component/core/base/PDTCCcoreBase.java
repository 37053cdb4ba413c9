package com.ibm.pdtools.common.component.core.base;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the core base bundle, which holds the authentication framework utilities.
 */
public class PDTCCcoreBase extends Plugin {

	public static final String PLUGIN_ID = "com.ibm.pdtools.common.component.core.base"; //$NON-NLS-1$

	private static PDTCCcoreBase plugin;

	public static PDTCCcoreBase getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Whether the workbench is an Eclipse 3.x one: it has no e4 workbench bundle.
	 */
	public static boolean isEclipseV3() {
		return plugin != null && Platform.getBundle("org.eclipse.e4.ui.workbench") == null; //$NON-NLS-1$
	}
}
