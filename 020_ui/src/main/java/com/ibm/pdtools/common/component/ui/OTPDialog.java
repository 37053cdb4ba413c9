package com.ibm.pdtools.common.component.ui;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks the user for the multi-factor authentication passcode, in a masked field. The passcode is
 * kept when the dialog closes, so getPassword can be read after open returns OK.
 */
public class OTPDialog extends Dialog {

    private Text passcodeText;
    private String password = ""; //$NON-NLS-1$

    protected OTPDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Multi-factor authentication"); //$NON-NLS-1$
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite comp = new Composite(parent, SWT.NONE);
        comp.setLayout(new GridLayout(2, false));
        Label passcodeLabel = new Label(comp, SWT.NONE);
        passcodeLabel.setText("Passcode:"); //$NON-NLS-1$
        passcodeText = new Text(comp, SWT.BORDER | SWT.PASSWORD);
        GridData gridData = new GridData(SWT.FILL, SWT.CENTER, true, false);
        gridData.widthHint = 200;
        passcodeText.setLayoutData(gridData);
        return comp;
    }

    @Override
    protected void okPressed() {
        // Read before the widgets are disposed.
        password = passcodeText.getText();
        super.okPressed();
    }

    public String getPassword() {
        return password;
    }
}
