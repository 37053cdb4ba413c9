/*
 * Stand-in for the host connections framework (com.ibm.cics.core.connections): only
 * the members the PD Tools plug-ins call, backed by the profile store of this bundle.
 */
package com.ibm.cics.core.connections;

import org.eclipse.swt.graphics.Image;

/** The images of the connection dialogs, by key (e.g. "PASSWORD_WIZ_BAN"). */
public class ConnectionsImages {

	public static Image getImage(String key) {
		ConnectionsPlugin plugin = ConnectionsPlugin.getDefault();
		// outside a running workbench there is no image registry
		return plugin == null || plugin.getBundle() == null ? null : plugin.getImageRegistry().get(key);
	}
}
