/*
 * Exposes localized message strings that Eclipse NLS fills from a properties bundle when this
 * class loads.
 */
package com.ibm.pdtools.common.component.rse.core;

import org.eclipse.osgi.util.NLS;

/**
 * Messages of the rse subsystem.
 */
public class Messages extends NLS {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * NLS copies each key in this bundle into the public static field of the same name.
	 */
	private static final String BUNDLE_NAME = "com.ibm.pdtools.common.component.rse.core.messages"; //$NON-NLS-1$

	public static String PDGeneralType;
	public static String SystemsInformation_NoRSHostFound;
	public static String SystemsInformation_ExportQuerySuccess;

	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so that the messages are read only through the static fields.
	 */
	private Messages() {
	}
}
