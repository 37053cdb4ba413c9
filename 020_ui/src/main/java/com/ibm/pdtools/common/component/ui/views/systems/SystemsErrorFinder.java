package com.ibm.pdtools.common.component.ui.views.systems;

import com.ibm.pdtools.common.component.core.model.ISystemsErrorFinder;

/**
 * Holds no state, so the single INSTANCE can be shared.
 */
public class SystemsErrorFinder {
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "\u00a9 Copyright Example Software Inc. 2017, 2018. All rights reserved. "
                                                                   + "\u00a9 Copyright Sample Systems Co. 2013, 2017. All rights reserved.";

    public static final SystemsErrorFinder INSTANCE = new SystemsErrorFinder();

    /**
     * An element has an error exactly when its error text is non-null, so an empty string still
     * counts as an error.
     */
    public boolean hasError(Object element) {
        if (getErrorText(element) != null)
            return true;
        else
            return false;
    }

    public String getErrorText(Object element) {
        // Implicitly, if someone is an error finder, they are also an error
        // source (naming could be better)
        if (element instanceof ISystemsErrorFinder) {
            return ((ISystemsErrorFinder) element).getErrorText();
        } else {
            // else isn't an error source
            return null;
        }
    }
}
