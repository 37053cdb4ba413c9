/*
 * Holds the localized strings used by the lookup dialog and its content providers. When the class
 * loads, the static initializer has NLS fill each public static String field from the properties
 * bundle named by BUNDLE_NAME, matching each field name to a key, so renaming a field means
 * renaming its key too.
 */
package com.ibm.pdtools.common.component.ui.dialog.lookup;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor Inc. 2017, 2018. All rights reserved. © Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	/**
	 * Base name of the properties bundle; NLS resolves it relative to this class's loader and
	 * locale.
	 */
	private static final String BUNDLE_NAME = "com.ibm.pdtools.common.component.ui.dialog.lookup.messages"; //$NON-NLS-1$

	// LoadingContentProvider
	public static String LoadingContentProvider_Loading;
	public static String LoadingContentProvider_NoMatch;
	public static String LoadingContentProvider_cancelled;
	public static String LoadingContentProvider_generating;
	public static String LoadingContentProvider_running;

	// LookupContentProvider
	public static String LookupContentProvider_Waiting;
	public static String LookupContentProvider_Cancelled;
	public static String LookupContentProvider_FailedToLoad;
	public static String LookupContentProvider_Idle;

	// LookupDialog
	public static String LookupDialog_0;
	/**
	 * These fields are keyed by number rather than meaning, so the bundle file is the only place
	 * that shows each string's text.
	 */
	public static String LookupDialog_1;
	public static String LookupDialog_10;
	public static String LookupDialog_11;
	public static String LookupDialog_2;
	public static String LookupDialog_3;
	public static String LookupDialog_4;
	public static String LookupDialog_6;
	public static String LookupDialog_7;
	public static String LookupDialog_8;
	public static String LookupDialog_9;
	public static String LookupDialog_Loading;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private so the class is never instantiated; callers use only the static fields.
     */
    private Messages() {
    }

    
}
