package com.ibm.pdtools.dtcommon;

import com.ibm.pdtools.common.conn.ConnectionDetails;

import org.eclipse.ui.IStartup;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator of the debug common plug-in. Starting it registers
 * {@link ConnectionDetails} for PD connection requests; the workbench starts it
 * early through the startup extension.
 */
public class Activator extends AbstractUIPlugin implements IStartup {
	public static final String PLUGIN_ID = "com.ibm.pdtools.dtcommon"; //$NON-NLS-1$

	private static Activator plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
		ConnectionDetails.getInstance();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Loading this class at startup starts the plug-in; nothing more is done here.
	 */
	@Override
	public void earlyStartup() {
	}

	public static Activator getDefault() {
		return plugin;
	}
}
