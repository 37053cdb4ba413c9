/*
 * Shows one certificate's contents in a titled dialog with two tabs, all values read from the
 * CertificateInformation passed in. The General tab lists the issuer and the validity dates in
 * label and read-only field rows, and the Details tab shows the full certificate text. The
 * viewOnly flag picks between two modes: an OK-only dialog with an empty message, and a yes/no
 * prompt with a message. In the prompt, yes runs okPressed and no runs cancelPressed.
 */
package com.ibm.pdtools.common.component.ui.prefs;

import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.util.BaseTitleAreaDialog;
import com.ibm.pdtools.common.component.core.util.GUI;
import com.ibm.pdtools.common.component.jhost.prefs.CertificateInformation;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class CertificateViewerDialog extends BaseTitleAreaDialog {
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Vendor Inc. 2017, 2019. All rights reserved. © Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$
    /**
     * Source of every value shown; it is read only while the tabs are built, so it must not be
     * null by then.
     */
    private CertificateInformation info;
    /**
     * Fixed at construction; it decides both the message line and which buttons are created.
     */
    private boolean viewOnly;

    public CertificateViewerDialog(CertificateInformation info, boolean viewOnly) {
        this.info = info;
        this.viewOnly = viewOnly;
    }

    /**
     * Sets title and message first, then fills the parent with a tab folder. It adds General
     * before Details, so General is the first tab. It marks the dialog complete at once, since
     * there is nothing to enter, and returns the parent itself rather than a new composite.
     */
    @Override
    protected Composite createDialogContent(Composite parent) {
        setTitle(Messages.CertificateViewerDialog_Title);
        if (viewOnly) {
            // In view-only mode there is no question to answer, so the message area is left blank.
            setMessage(""); //$NON-NLS-1$
        } else {
            setMessage(Messages.CertificateViewerDialog_Message);
        }

        TabFolder tabFolder = new TabFolder(parent, SWT.TOP);
        tabFolder.setLayoutData(
            GridDataFactory.fillDefaults().align(SWT.FILL, SWT.FILL).grab(true, true).create());

        createGeneralInfoTab(tabFolder);
        createDetailsTab(tabFolder);
        setComplete(true);
        return parent;
    }

    private void createGeneralInfoTab(TabFolder tabFolder) {
        TabItem generalInfoTab = new TabItem(tabFolder, SWT.NONE);
        generalInfoTab.setText(Messages.CertificateViewerDialog_GeneralInfoTab);

        // Two columns per row: a left label followed by a read-only field that fills the rest of
        // the width.
        Composite composite = GUI.composite(tabFolder, GUI.grid.l.margins(2, false), GUI.grid.d.fillAll());

        GUI.label.left(composite, Messages.CertificateViewerDialog_Issuer, GUI.grid.d.left1());
        Text issuerText = GUI.text.fieldReadOnly(composite, GUI.grid.d.fillH(1));
        issuerText.setText(info.getIssuerDetails());

        GUI.label.left(composite, Messages.CertificateViewerDialog_ValidFrom, GUI.grid.d.left1());
        Text fromDateText = GUI.text.fieldReadOnly(composite, GUI.grid.d.fillH(1));
        fromDateText.setText(info.getValidFromDate());

        GUI.label.left(composite, Messages.CertificateViewerDialog_ValidTo, GUI.grid.d.left1());
        Text toDateText = GUI.text.fieldReadOnly(composite, GUI.grid.d.fillH(1));
        toDateText.setText(info.getValidToDate());

        generalInfoTab.setControl(composite);
    }

    private void createDetailsTab(TabFolder tabFolder) {
        TabItem detailsTab = new TabItem(tabFolder, SWT.NONE);
        detailsTab.setText(Messages.CertificateViewerDialog_DetailsTab);

        Composite composite = GUI.composite(tabFolder, GUI.grid.l.margins(1, false), GUI.grid.d.fillAll());

        // Read-only and wrapped, with scroll bars so long certificate text stays reachable inside
        // the fixed hint size.
        StyledText detailsText = new StyledText(composite, SWT.READ_ONLY | SWT.WRAP | SWT.H_SCROLL | SWT.V_SCROLL);

        // The 300 by 300 hint sets the initial size, while grab and fill let the text grow with
        // the dialog.
        detailsText.setLayoutData(GridDataFactory
            .fillDefaults()
            .grab(true, true)
            .align(SWT.FILL, SWT.FILL)
            .hint(300, 300)
            .create());

        detailsText.setText( info.getCertificateDetails());

        detailsTab.setControl(composite);

    }

    /**
     * Replaces the default button bar. Labels come from JFaceResources keys "ok", "yes" and "no",
     * so they follow the platform's localized wording.
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        GridData data = new GridData();
        // One GridData with a 100-pixel width hint is shared by every button, so all buttons get
        // the same width.
        data.widthHint = 100;

        if (viewOnly) {
            Button okButton = GUI.button.push(parent, JFaceResources.getString("ok"), data); //$NON-NLS-1$
            okButton.addSelectionListener(new SelectionAdapter() {
                @Override public void widgetSelected(SelectionEvent e) {
                    okPressed();
                }
            });
            // Makes Enter close the dialog through okPressed.
            getShell().setDefaultButton(okButton);
        } else {
            Button okButton = GUI.button.push(parent, JFaceResources.getString("yes"), data); //$NON-NLS-1$
            okButton.addSelectionListener(new SelectionAdapter() {
                @Override public void widgetSelected(SelectionEvent e) {
                    okPressed();
                }
            });
            Button cancelButton = GUI.button.push(parent, JFaceResources.getString("no"), data); //$NON-NLS-1$
            cancelButton.addSelectionListener(new SelectionAdapter() {
                @Override public void widgetSelected(SelectionEvent e) {
                    cancelPressed();
                }
            });
            // In prompt mode Enter means yes, not no.
            getShell().setDefaultButton(okButton);
        }

    }

}
