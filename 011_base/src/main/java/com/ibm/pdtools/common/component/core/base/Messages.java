/*
 * Holds localized message strings for this package, which Eclipse NLS fills in when the class
 * loads.
 */
package com.ibm.pdtools.common.component.core.base;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Co. 2017, 2018. All rights reserved. "
            + "© Copyright Sample Systems Inc. 2013, 2017. All rights reserved.";

    /**
     * NLS looks up a properties file by this base name and fills each public static String field
     * whose name matches a key.
     */
    private static final String BUNDLE_NAME = "com.ibm.pdtools.common.component.core.base.messages"; //$NON-NLS-1$

    public static String AuthenticationFrameworkUtilities_0;

    public static String AuthenticationFrameworkUtilities_PDT_CRED_X;

    static {
        // initialize resource bundle
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Private, so the class only holds static fields.
     */
    private Messages() {
    }
}
