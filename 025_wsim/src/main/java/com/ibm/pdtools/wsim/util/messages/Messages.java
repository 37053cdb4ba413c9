/*
 * Loads the named message bundle when the class loads, then fills each public static String field
 * from the bundle key with the same name.
 */
package com.ibm.pdtools.wsim.util.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	private static final String BUNDLE_NAME = "com.ibm.pdtools.wsim.util.messages.WSIMUIMessages";

	public static String WSIMUIMessages_0;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private, so the class is used only through its static fields.
	 */
	private Messages() {
	}
}
