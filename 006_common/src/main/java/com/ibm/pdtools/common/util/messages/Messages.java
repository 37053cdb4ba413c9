/*
 * Loads the same bundle as DTCommonMessages into a class that declares no message fields. Because
 * NLS binds keys to fields by name, this class ends up exposing no message text.
 */
package com.ibm.pdtools.common.util.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	public static final String COPY_RIGHT = " Licensed Materials - Property of Sample Software Ltd." + //$NON-NLS-1$
		" 5655-W70: Debug Tool for z/OS" + //$NON-NLS-1$
		" Copyright Sample Software Ltd. 2009, 2014 All Rights Reserved." + //$NON-NLS-1$
		" US Government Users Restricted Rights - Use, duplication or disclosure" + //$NON-NLS-1$
		" restricted by GSA ADP Schedule Contract with Sample Software Ltd."; //$NON-NLS-1$
	
	private static final String BUNDLE_NAME = "com.ibm.pdtools.common.util.messages.DTCommonMessages"; //$NON-NLS-1$


	static {
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	private Messages() {
	}

}
