package com.ibm.pdtools.common.component.ui.memento;

import com.ibm.pdtools.common.component.jhost.core.model.IPDHost;
import com.ibm.pdtools.common.component.ui.PDTCCui;

import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * Saved queries are kept per host, in a child section named by getTypeName() under that host's
 * saved-queries root.
 */
public abstract class PDQuerySaver {
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor Inc. 2017, 2018. All rights reserved. © Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$
    /**
     * Fixed at construction; every section lookup below uses this host.
     */
    protected final IPDHost host;

    public PDQuerySaver(IPDHost host) {
        this.host = host;
    }

    /**
     * Used as the section key, so two subclasses returning the same name share and overwrite one
     * section.
     */
    public abstract String getTypeName();

    /**
     * Returns the section under which the query is saved for the host this was
     * constructed with.
     * 
     * @return the {@link IDialogSettings} instance
     */
    public IDialogSettings getQuerySection() {
        return PDTCCui.getSection(PDTCCui.getSavingQueriesRoot4Host(host), getTypeName());
    }

    /**
     * Removes the query section for the host this was constructed with.
     * 
     * @return whether the removal was successful
     */
    public boolean removeQuerySection() {
        IDialogSettings querySection = PDTCCui.getSavingQueriesRoot4Host(host);

        // removeSection exists only on the DialogSettings class, not on IDialogSettings; any other
        // implementation leaves the section in place and returns false.
        if (querySection instanceof DialogSettings) {
            ((DialogSettings) querySection).removeSection(getTypeName());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the existing section under which the query is saved for the host
     * this was constructed with.
     * 
     * @return the {@link IDialogSettings} instance
     */
    public IDialogSettings getExistingQuerySection() {
        return PDTCCui.getExistingSection(PDTCCui.getSavingQueriesRoot4Host(host), getTypeName());
    }
}
