/*
 * Builds an error dialog whose shell shows the workbench's shared field-error image and a
 * localized title, whose body is a single label with a localized message, and whose standard OK
 * and Cancel buttons are relabelled with localized texts. Callers can tell which button was
 * pressed from the return code of open().
 */
package com.ibm.pdtools.common.component.ui;

import com.ibm.pdtools.common.component.core.Messages;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class MFAErrorDialog extends Dialog {
    public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Northwind Systems 2022. All rights reserved." + //$NON-NLS-1$
            " © Copyright Contoso Group 2013, 2017. All rights reserved."; //$NON-NLS-1$

    /**
     * Protected, so only subclasses or classes in this package can create the dialog.
     */
    protected MFAErrorDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_DEC_FIELD_ERROR));
        newShell.setText(Messages.MFA_ERROR_TITLE);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        // One column, so the label sits alone in the dialog area.
        comp.setLayout(new GridLayout(1, false));
        Label mfaError = new Label(comp, SWT.NONE);
        mfaError.setText(Messages.MFA_ERROR);
        return comp;
    }

    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        // The superclass creates the OK and Cancel buttons. getButton returns them only after this
        // call.
        super.createButtonsForButtonBar(parent);
        Button ok = getButton(IDialogConstants.OK_ID);
        ok.setText(Messages.MFA_ENABLE);
        // Recomputes the button's width hint from its new text, so a longer label is not clipped.
        setButtonLayoutData(ok);
        Button cancel = getButton(IDialogConstants.CANCEL_ID);
        cancel.setText(Messages.MFA_CANCEL);
        setButtonLayoutData(cancel);
    }
}
