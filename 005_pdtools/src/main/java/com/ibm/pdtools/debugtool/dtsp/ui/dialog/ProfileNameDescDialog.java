/*
 * A title-area dialog that asks for a profile name and description in a two-column grid. create
 * sets the title and message once the base dialog exists, and createDialogArea builds the two
 * labelled text fields. okPressed validates the name and copies both trimmed values into fields
 * before the dialog closes. Callers read getName and getDesc after open returns; both stay empty
 * strings if the dialog is cancelled.
 */
package com.ibm.pdtools.debugtool.dtsp.ui.dialog;

import com.ibm.pdtools.debugtool.dtsp.util.GridUtil;
import com.ibm.pdtools.debugtool.dtsp.util.messages.DTSPUIMessages;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Asks for the name and description under which the server profile is kept locally.
 */
public class ProfileNameDescDialog extends TitleAreaDialog {

	/**
	 * new String() is an empty string, so name and desc start empty and the getters never return
	 * null.
	 */
	private static final String EMPTYSTRING = new String();
	private Text nameText;
	private Text descText;
	private String name = EMPTYSTRING;
	private String desc = EMPTYSTRING;

	public ProfileNameDescDialog(Shell parentShell) {
		super(parentShell);
	}

	@Override
	public void create() {
		// The shell and title area exist only after super.create, so the title and message are set
		// afterwards.
		super.create();
		getShell().setText(DTSPUIMessages.NAME_DESC_DIALOG_TITLE);
		setTitle(DTSPUIMessages.NAME_DESC_DIALOG_TITLE);
		setMessage(DTSPUIMessages.NAME_DESC_DIALOG_MSG);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayout(new GridLayout(2, false));
		container.setLayoutData(GridUtil.createFill());

		new Label(container, SWT.NONE).setText(DTSPUIMessages.NAME + ":"); //$NON-NLS-1$
		nameText = new Text(container, SWT.BORDER);
		nameText.setLayoutData(GridUtil.createHorizontalFill());

		new Label(container, SWT.NONE).setText(DTSPUIMessages.DESCRIPTION + ":"); //$NON-NLS-1$
		descText = new Text(container, SWT.BORDER);
		descText.setLayoutData(GridUtil.createHorizontalFill());
		return area;
	}

	/** A name is required; the values are read before the widgets are disposed. */
	@Override
	protected void okPressed() {
		// A blank or all-space name keeps the dialog open with an error, and the text the user
		// typed stays in place for correction.
		if (nameText.getText().trim().isEmpty()) {
			setErrorMessage(DTSPUIMessages.PROFILE_NAME_REQ);
			return;
		}
		// The values must be copied here because the Text widgets are disposed once
		// super.okPressed closes the dialog.
		name = nameText.getText().trim();
		desc = descText.getText().trim();
		super.okPressed();
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}
}
