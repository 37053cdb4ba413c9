package com.ibm.pdtools.common.component.jhost.comms;

/**
 * Holds the category and ID of the connection extension point.
 */
public interface IPDCommonConnectionJhost {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor A. 2017, 2018. All rights reserved. " + //$NON-NLS-1$
			"© Copyright Example Vendor B. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * The category id for the extension point.
	 */
	public static final String CATEGORY = "com.ibm.pdtools.comms.cics.category"; //$NON-NLS-1$

	/**
	 * The id for the extension point.
	 */
	public static final String ID = "com.ibm.pdtools.comms.cics.connection"; //$NON-NLS-1$

}
