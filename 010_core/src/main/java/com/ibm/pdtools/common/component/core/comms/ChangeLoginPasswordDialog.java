package com.ibm.pdtools.common.component.core.comms;

import com.ibm.cics.core.connections.ConnectionsImages;
import com.ibm.pdtools.common.component.core.Messages;
import com.ibm.pdtools.common.component.core.util.GUI;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * This class provides functionality of a dialog and validation for change
 * password.
 */
public class ChangeLoginPasswordDialog extends TitleAreaDialog implements ModifyListener {

	/**
	 * Copyright notice.
	 */
	public static final String COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "© Copyright Example Software Co. 2017, 2020. All rights reserved. " //$NON-NLS-1$
			+ "© Copyright Sample Systems Inc. 2013, 2017. All rights reserved."; //$NON-NLS-1$

	private Text userIDText;

	private Text currentPasswordText;

	private Text newPasswordText;

	private Text confirmPasswordText;

	private String userId;

	private String currentPassword;

	private String newPassword;

	public static final String NEWPASS = "NEWPASSWORD"; //$NON-NLS-1$

	public static final String CONFIRMPASS = "CONFIRMPASSWORD"; //$NON-NLS-1$

	/**
	 * This is read once in createDialogArea, so it must be set before open() for the expiry
	 * message to appear.
	 */
	private boolean passwordExpiryTitle = false;

	/**
	 * Creates a change password dialog for the connection with the following
	 * parameters in the constructor.
	 * 
	 * @param parentShell     {@link Shell}
	 * @param userId          a String containing the user ID
	 * @param currentPassword a String containing the current password
	 */
	public ChangeLoginPasswordDialog(Shell parentShell, String userId, String currentPassword) {
		super(parentShell);
		this.userId = userId;
		this.currentPassword = currentPassword;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The title and banner are set before super.createDialogArea, so the title area is
		// populated when the content is built.
		setTitleImage(ConnectionsImages.getImage("PASSWORD_WIZ_BAN")); //$NON-NLS-1$
		getShell().setText(Messages.ChangeLoginPasswordDialog_Title);
		setTitle(Messages.ChangeLoginPasswordDialog_Title);
		Composite c = (Composite) super.createDialogArea(parent);
		Composite childArea = new Composite(c, SWT.NONE);

		GridData data = new GridData(GridData.FILL_BOTH);
		childArea.setLayoutData(data);
		GridLayout gridLayout = new GridLayout(2, false);
		gridLayout.marginRight = 20; // The spaces from the right
		gridLayout.marginLeft = 20; // The spaces from the left
		childArea.setLayout(gridLayout);

		// UserId
		GUI.label.left(childArea, Messages.ChangeLoginPasswordDialog_UserID, GUI.grid.d.left1());
		userIDText = GUI.text.field(childArea, GUI.grid.d.fillH(1));
		userIDText.setText(userId);
		userIDText.setEnabled(false);
		// current password
		GUI.label.left(childArea, Messages.ChangeLoginPasswordDialog_ExistingPassword, GUI.grid.d.left1());
		currentPasswordText = GUI.text(childArea, GUI.grid.d.fillH(1), SWT.BORDER | SWT.PASSWORD);
		currentPasswordText.setText(currentPassword);
		// The user ID and current password are shown read-only. okPressed still reads them back
		// from these widgets.
		currentPasswordText.setEnabled(false);
		// new password
		GUI.label.left(childArea, Messages.ChangeLoginPasswordDialog_NewPassword, GUI.grid.d.left1());
		newPasswordText = GUI.text(childArea, GUI.grid.d.fillH(1), SWT.BORDER | SWT.PASSWORD);
		// The data tag lets the shared modifyText listener tell which of the two editable fields
		// fired.
		newPasswordText.setData(NEWPASS);
		newPasswordText.addModifyListener(this);
		// confirm new password
		GUI.label.left(childArea, Messages.ChangeLoginPasswordDialog_ConfirmPassword, GUI.grid.d.left1());
		confirmPasswordText = GUI.text(childArea, GUI.grid.d.fillH(1), SWT.BORDER | SWT.PASSWORD);
		confirmPasswordText.setData(CONFIRMPASS);
		confirmPasswordText.addModifyListener(this);
		// The expiry text is shown through the error-message slot. The first edit clears it,
		// because modifyText starts by resetting the message.
		if (passwordExpiryTitle) {
			super.setErrorMessage(Messages.ChangeLoginPasswordDialog_PasswordExpiryMsg);
		} else {
			super.setErrorMessage(null);
		}
		return c;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		// OK starts disabled because both new-password fields are empty. Only modifyText enables
		// it.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}

	@Override
	protected void okPressed() {
		// Only the user ID is trimmed. Passwords are kept exactly as typed, including spaces.
		userId = userIDText.getText().trim();
		currentPassword = currentPasswordText.getText();
		newPassword = newPasswordText.getText();
		String confirmPassword = confirmPasswordText.getText();
		// new password and confirm password must match
		if (!newPassword.equals(confirmPassword)) {

			setErrorMessage(Messages.ChangeLoginPasswordDialog_ConfirmPasswordMismatch);
			return;
		}
		setErrorMessage(null);
		super.okPressed();
	}

	/**
	 * Returns the user ID.
	 * 
	 * @return String
	 */
	public String getUserId() {
		return userId;
	}

	/**
	 * Sets the user id.
	 * 
	 * @param userId a String containing the user id
	 */
	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Returns the current password of a connection
	 * 
	 * @return String
	 */
	public String getCurrentPassword() {
		return currentPassword;
	}

	/**
	 * Sets the current password for the given connection
	 * 
	 * @param currentPassword a String containing the current password
	 */
	public void setCurrentPassword(String currentPassword) {
		this.currentPassword = currentPassword;
	}

	/**
	 * Returns the new password for the connection
	 * 
	 * @return String
	 */
	public String getNewPassword() {
		return newPassword;
	}

	/**
	 * Sets the new password.
	 * 
	 * @param newPassword a String containing the new password
	 */
	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	/**
	 * Notifies that the text of a widget has changed.
	 * 
	 * @param event {@link ModifyEvent}
	 */
	public void modifyText(ModifyEvent event) {
		// Each edit first clears the error and enables OK, and any failing check below disables it
		// again. Only the edited field is checked, so an earlier problem in the other field is not
		// re-reported.
		setErrorMessage(null);
		getButton(IDialogConstants.OK_ID).setEnabled(true);
		Text text = (Text) event.widget;
		// Whitespace-only input counts as blank. For example, "   " disables OK.
		if (text.getText().trim().isEmpty()) {

			setErrorMessage(Messages.ChangeLoginPasswordDialog_BlankField);
			getButton(IDialogConstants.OK_ID).setEnabled(false); // disable the Ok button

			return;
		} else if (text.getData().equals(NEWPASS) && text.getText().equals(currentPasswordText.getText())) {

			setErrorMessage(Messages.ChangeLoginPasswordDialog_ExistingPasswordMatch); // new password and existing
																						// password match
			getButton(IDialogConstants.OK_ID).setEnabled(false); // disable the Ok button
			return;

		} else if (text.getData().equals(CONFIRMPASS) && !text.getText().equals(newPasswordText.getText())) {

			setErrorMessage(Messages.ChangeLoginPasswordDialog_ConfirmPasswordMismatch); // new password and confirm
																							// password does not match
			getButton(IDialogConstants.OK_ID).setEnabled(false); // disable the Ok button
			return;

		}

	}

	/**
	 * Sets password Expiry title that should be displayed on change password dialog
	 * 
	 * @param passwordExpiryTitle whether the password expiry message is shown
	 */
	public void setPasswordExpiryTitle(boolean passwordExpiryTitle) {
		this.passwordExpiryTitle = passwordExpiryTitle;
	}

}
