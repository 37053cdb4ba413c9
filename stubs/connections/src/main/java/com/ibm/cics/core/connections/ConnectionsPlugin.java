/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

import com.ibm.cics.core.connections.internal.ConnectionDescriptor;
import com.ibm.cics.core.connections.internal.ConnectionStore;
import com.ibm.cics.core.connections.internal.ConnectionUserInterface;

import java.io.File;
import java.util.Collection;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The bundle activator: reads the connection types of the extension point
 * com.ibm.cics.core.connections.connections and keeps the profiles and credentials in
 * connections.properties in the bundle's state area of the workspace.
 */
public class ConnectionsPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "com.ibm.cics.core.connections"; //$NON-NLS-1$

	private static ConnectionsPlugin plugin;

	private ConnectionStore store;
	private ConnectionUserInterface userInterface;

	public static ConnectionsPlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		open(getStateLocation().append("connections.properties").toFile(), //$NON-NLS-1$
				ConnectionDescriptor.read(Platform.getExtensionRegistry().getConfigurationElementsFor(PLUGIN_ID, "connections"))); //$NON-NLS-1$
	}

	/**
	 * Opens the store kept in stateFile, with these connection types, and makes this the default
	 * instance. start() calls it; code running outside a workbench can call it on a new instance.
	 */
	public void open(File stateFile, Collection<ConnectionDescriptor> connectionTypes) {
		store = new ConnectionStore(stateFile, connectionTypes);
		userInterface = new ConnectionUserInterface(store);
		store.setSignOn(userInterface);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	@Override
	protected void initializeImageRegistry(ImageRegistry registry) {
		registry.put("PASSWORD_WIZ_BAN", imageDescriptorFromPlugin(PLUGIN_ID, "icons/password_wiz_ban.png")); //$NON-NLS-1$ //$NON-NLS-2$
		registry.put("CONNECTION", imageDescriptorFromPlugin(PLUGIN_ID, "icons/connection.gif")); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public ConnectionStore getStore() {
		return store;
	}

	public IConnectionService getConnectionService() {
		return store;
	}

	public IConnectionManager getConnectionManager() {
		return store;
	}

	public ICredentialsManager getCredentialsManager() {
		return store;
	}

	public IConnectionCredentialsManager getConnectionCredentialsManager() {
		return store;
	}

	public IConnectionProviderRegistry getConnectionProviderRegistry() {
		return store;
	}

	public IConnectionUserInterfaceService getConnectionUserInterfaceService() {
		return userInterface;
	}
}
