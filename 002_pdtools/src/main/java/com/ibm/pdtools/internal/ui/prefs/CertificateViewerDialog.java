/*
 * Shows the details of one certificate, taken from a CertificateInformation, in a read-only
 * two-tab dialog. The constructor stores the info and the viewOnly flag; createDialogContent then
 * builds the title, the message and the General and Details tabs, and createButtonsForButtonBar
 * reads viewOnly again to choose the buttons. In view-only mode there is a single OK button;
 * otherwise Yes and No map to okPressed and cancelPressed, so the caller gets the standard JFace
 * OK or Cancel return code.
 */
package com.ibm.pdtools.internal.ui.prefs;

import com.ibm.pdtools.common.client.Messages;
import com.ibm.pdtools.internal.ui.util.BaseTitleAreaDialog;
import com.ibm.pdtools.internal.ui.util.GUI;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;
import org.eclipse.swt.widgets.Text;

public class CertificateViewerDialog extends BaseTitleAreaDialog {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";
	
	/**
	 * Width hint in pixels for the details text area, so long certificate lines set the area's
	 * preferred width to this value rather than to their own length.
	 */
	private static final int MAX_CONTENT_WIDTH = 960;

	private TabFolder tabFolder;

	private TabItem generalInfoTab;
	private Text issuerText;
	private Text fromDateText;
	private Text toDateText;

	private TabItem detailsTab;
	private Text detailsText;

	/**
	 * Must be non-null: each of its getters is called while the tabs are built.
	 */
	private CertificateInformation info;

	private boolean viewOnly;

	/**
	 * Buttons of the dialog's button bar
	 */
	private Button okButton = null;
	private Button cancelButton = null;

	/**
	 * Constructor for the certificate viewer dialog
	 * 
	 */
	public CertificateViewerDialog(CertificateInformation info, boolean viewOnly) {
		this.info = info;
		this.viewOnly = viewOnly;
	}

	@Override
	protected Composite createDialogContent(Composite parent) {
		setTitle(Messages.CertificateViewerDialog_Title);
		// With viewOnly there is no question to answer, so the message is blank; otherwise the
		// message is shown and the Yes/No buttons answer it.
		if (viewOnly) {
			setMessage("");//$NON-NLS-1$
		}	
		else {
			setMessage(Messages.CertificateViewerDialog_Message);
		}
		GridData data = GUI.grid.d.left1();
		Composite composite = GUI.composite(parent, GUI.grid.l.noMargins(1, false), data);

		// Tabs appear in creation order, General first and then Details.
		tabFolder = new TabFolder(composite, SWT.TOP);
		tabFolder.setLayoutData(GUI.grid.d.fillAll());

		createGeneralInfoTab(tabFolder);
		createDetailsTab(tabFolder);

		// Marked complete straight away, since no field in either tab can be edited.
		setComplete(true);

		return composite;
	}

	private void createGeneralInfoTab(TabFolder tabFolder) {
		generalInfoTab = new TabItem(tabFolder, SWT.NONE);
		generalInfoTab.setText(Messages.CertificateViewerDialog_GeneralInfoTab);

		// Two columns, so each label and its read-only field share one row: issuer, valid-from and
		// valid-to.
		Composite composite = GUI.composite(tabFolder, GUI.grid.l.margins(2, false), GUI.grid.d.fillAll());

		GUI.label.left(composite, Messages.CertificateViewerDialog_Issuer, GUI.grid.d.left1());
		issuerText = GUI.text.fieldReadOnly(composite, GUI.grid.d.fillH(1));
		issuerText.setText(info.getIssuerDetails());

		GUI.label.left(composite, Messages.CertificateViewerDialog_ValidFrom, GUI.grid.d.left1());
		fromDateText = GUI.text.fieldReadOnly(composite, GUI.grid.d.fillH(1));
		fromDateText.setText(info.getValidFromDate());

		GUI.label.left(composite, Messages.CertificateViewerDialog_ValidTo, GUI.grid.d.left1());
		toDateText = GUI.text.fieldReadOnly(composite, GUI.grid.d.fillH(1));
		toDateText.setText(info.getValidToDate());

		// Without setControl the tab would show an empty page.
		generalInfoTab.setControl(composite);
	}

	private void createDetailsTab(TabFolder tabFolder) {
		detailsTab = new TabItem(tabFolder, SWT.NONE);
		detailsTab.setText(Messages.CertificateViewerDialog_DetailsTab);

		Composite composite = GUI.composite(tabFolder, GUI.grid.l.margins(1, false), GUI.grid.d.fillAll());
		GridData textAreaGridData = GUI.grid.d.fillAll();
		textAreaGridData.widthHint = MAX_CONTENT_WIDTH;
		detailsText = GUI.text.areaReadOnly(composite, textAreaGridData);
		detailsText.setText(info.getCertificateDetails());

		detailsTab.setControl(composite);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		GridData data = new GridData();
		// All buttons in the bar get this 100-pixel width hint.
		data.widthHint = 100;

		if (viewOnly) {
			okButton = new Button(parent, SWT.PUSH);
			okButton.setText(IDialogConstants.OK_LABEL);
			okButton.setLayoutData(data);
			okButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					okPressed();
				}
			});
		}
		else {
			okButton = new Button(parent, SWT.PUSH);
			okButton.setText(IDialogConstants.YES_LABEL);
			okButton.setLayoutData(data);
			okButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					okPressed();
				}
			});

			cancelButton = new Button(parent, SWT.PUSH);
			cancelButton.setText(IDialogConstants.NO_LABEL);
			cancelButton.setLayoutData(data);
			cancelButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					cancelPressed();
				}
			});
		}

		// Enter triggers okButton, which is OK in view-only mode and Yes otherwise.
		getShell().setDefaultButton(okButton);
	}
}
