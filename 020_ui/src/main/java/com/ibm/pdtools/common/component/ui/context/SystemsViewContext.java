/*
 * Ties the systems-view context id to a part site, so the inherited enable() and disable()
 * activate and deactivate that context on it.
 */
package com.ibm.pdtools.common.component.ui.context;

import org.eclipse.ui.IWorkbenchPartSite;

public class SystemsViewContext extends AbstractContext {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Systems 2017, 2018. All rights reserved." + //$NON-NLS-1$
            " © Copyright Contoso Group 2013, 2017. All rights reserved."; //$NON-NLS-1$

    public SystemsViewContext(IWorkbenchPartSite site) {
        super(site, "com.ibm.pdtools.common.component.context.systems.view"); //$NON-NLS-1$
    }

}
