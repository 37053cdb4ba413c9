/*
 * A startup notice dialog with a title, message and detail line, plus a "do not show again" check
 * box. Each toggle of the check box writes the box's current state straight into the plugin's
 * dialog settings under a key built from the class name. Nothing else is stored, and the dialog
 * adds no buttons or return value of its own.
 */
package com.ibm.pdtools.wsim.ui.startup;

import com.ibm.pdtools.wsim.controller.main.Activator;
import com.ibm.pdtools.wsim.util.messages.WSIMUIMessages;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class StartUpAlertDialog extends TitleAreaDialog {

	public final static String COPY_RIGHT = " Licensed Materials - Property of Examplesoft 5655-I39: Examplesoft Workload Simulator for z/OS and OS/390 Copyright Examplesoft 2012 All Rights Reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Examplesoft."; //$NON-NLS-1$

	/**
	 * The key is the fully qualified class name plus a fixed suffix, so it is unique to this
	 * dialog within the shared dialog settings.
	 */
	private static final String NO_SHOW_ALERT_FIELD_KEY = StartUpAlertDialog.class.getName() + ".dialogsettingkey";

	/**
	 * Create the dialog
	 * 
	 * @param parentShell
	 */
	public StartUpAlertDialog(Shell parentShell) {
		super(parentShell);
	}

	/**
	 * Create contents of the dialog
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		setTitle(WSIMUIMessages.REFRESH_TABLE_ALERT_TITLE);
		setMessage(WSIMUIMessages.REFRESH_TABLE_ALERT_MESSAGE);
		// The superclass returns the composite under the title area; the custom widgets go in a
		// child composite with one column, so they stack vertically.
		Composite container = (Composite) super.createDialogArea(parent);

		Composite composite = new Composite(container, SWT.NONE);
		composite.setLayout(new GridLayout(1, false));
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		Label details = new Label(composite, SWT.NONE);
		details.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false, 1, 1));
		details.setText(WSIMUIMessages.REFRESH_TABLE_ALERT_DETAIL);

		// This second label gets no text and serves as an empty row that separates the detail text
		// from the check box.
		details = new Label(composite, SWT.NONE);
		
		final Button notShowBtn = new Button(composite, SWT.CHECK);
		notShowBtn.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
		notShowBtn.setText(WSIMUIMessages.DO_NOT_SHOW_AGAIN);
		
		// The setting is written on every toggle, not when the dialog closes, so it is kept even
		// if the dialog is then cancelled.
		notShowBtn.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// store the current check state so that unchecking takes effect as well
				Activator.getDefault().getDialogSettings().put(NO_SHOW_ALERT_FIELD_KEY, notShowBtn.getSelection());
			}
		});

		return container;
	}

	@Override
	protected boolean isResizable() {
		// Returning true lets the user resize the dialog window.
		return true;
	}

}
