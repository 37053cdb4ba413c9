package com.ibm.pdtools.common.component.ui.dialog;

import com.ibm.pdtools.common.component.core.util.BaseTitleAreaDialog;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard dialog whose contents scroll instead of being clipped when the shell is smaller than
 * the pages.
 */
public class PDScrollableWizardDialog extends WizardDialog {

    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Systems 2017, 2018." + //$NON-NLS-1$
            " All rights reserved. © Copyright Contoso Group 2013, 2017. All rights reserved."; //$NON-NLS-1$

    private int minWidth;
    private int minHeight;

    /**
     * Wizard dialog whose contents are placed in a scrolled composite. Created through
     * {@link #openWizard(IWizard)}.
     * 
     * @param parentShell the parent shell
     * @param newWizard the wizard this dialog is working on
     */
    private PDScrollableWizardDialog(Shell parentShell, IWizard newWizard) {
        // A null wizard fails here at construction rather than later, when pages are created.
        super(parentShell, Objects.requireNonNull(newWizard));
        this.minHeight = 100;
        this.minWidth = 100;
    }

    @Override
    protected Control createContents(Composite parent) {
        // Minimum shell size of 100x100, set when the contents are created.
        getShell().setMinimumSize(minWidth, minHeight);
        // The standard wizard contents are wrapped in a scrolled composite.
        return BaseTitleAreaDialog.createScrolledComposite(parent, (Composite) super.createContents(parent));
    }

    /**
     * Opens the wizard in a scrollable wizard dialog on the UI thread and waits for it to close.
     * 
     * @param wizard the wizard to open
     * @return the return code of the dialog
     */
    public static int openWizard(IWizard wizard) {
        AtomicInteger rc = new AtomicInteger();
        // syncExec blocks the calling thread until the dialog has closed. The AtomicInteger
        // carries the return code out of the runnable.
        PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
            @Override
            public void run() {
                Shell activeShell = PlatformUI.getWorkbench().getDisplay().getActiveShell();
                // Falls back to the first workbench window's shell. If there is none, the null
                // parent makes the dialog a top-level shell.
                if (activeShell == null) {
                    IWorkbenchWindow[] workbenchWindows = PlatformUI.getWorkbench().getWorkbenchWindows();
                    if (workbenchWindows != null && workbenchWindows.length > 0) {
                        activeShell = workbenchWindows[0].getShell();
                    }
                }
                rc.set(new PDScrollableWizardDialog(activeShell, wizard).open());
            }
        });
        return rc.get();
    }

}
