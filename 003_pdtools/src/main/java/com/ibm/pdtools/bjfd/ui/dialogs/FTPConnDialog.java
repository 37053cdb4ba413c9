/*
 * Title-area dialog for entering an FTP host, user ID and password, prefilled from and saved to
 * the Eclipse secure preferences under the node ftpConn. A Test button checks the typed values
 * through FTPJobManager.testConn and reports the outcome in the dialog's message area. OK checks
 * that none of the three fields is empty, copies them into the host, user and password fields,
 * stores each value encrypted and flushes the store. The dialog closes only after a successful
 * flush, and the getters return what was loaded, saved or set.
 */
package com.ibm.pdtools.bjfd.ui.dialogs;

import com.ibm.pdtools.bjfd.controller.main.Activator;
import com.ibm.pdtools.bjfd.controller.ftp.FTPJobManager;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.log.LogManager;

import java.io.IOException;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class FTPConnDialog extends TitleAreaDialog {

	public static final String COPY_RIGHT = " Licensed Materials - Property of Example "
			+ "5655-W70: Debug Tool for z/OS " + "Copyright Example Corp. 2009, 2013 " + "All Rights Reserved. "
			+ "US Government Users Restricted Rights - Use, duplication or disclosure "
			+ "restricted by GSA ADP Schedule Contract with Example Corp.";

	private Text sHost;
	private Text sUserid;
	private Text sPassword;
	/**
	 * These start as empty strings, so the equals checks below never meet null; they are
	 * overwritten by loaded values in createDialogArea and by typed values on OK.
	 */
	private String host = "";
	private String user = "";
	private String password = "";

	public FTPConnDialog(Shell parentShell) {
		super(parentShell);

	}

	@Override
	public void create() {
		super.create();
		setTitle(BJFDUIMessages.FTP_CONNECTION_VIEW);
		setMessage(BJFDUIMessages.FTP_CONNECTION_INFO_TOOLTIP, IMessageProvider.INFORMATION);
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		final Composite composite = new Composite(parent, SWT.NONE);
		GridLayout gridLayout = new GridLayout(2, false);
		composite.setLayout(gridLayout);
		composite.setLayoutData(createFill());

		// The keys read here, sHost, sUserid and sPassword, must match the ones written in
		// okPressed.
		ISecurePreferences preferences = SecurePreferencesFactory.getDefault();

		// Checking first avoids creating the node just to read defaults; when it is absent, the
		// fields keep their current values.
		if (preferences.nodeExists("ftpConn")) {
			ISecurePreferences node = preferences.node("ftpConn");

			// Reading encrypted values can throw StorageException; values read before the failure
			// keep their loaded text, and later ones keep their previous values.
			try {
				this.host = node.get("sHost", "");
				this.user = node.get("sUserid", "");
				this.password = node.get("sPassword", "");
			} catch (StorageException e) {
				LogManager.error(e.getMessage());
			}
		}

		Label lblHost = new Label(composite, SWT.NONE);
		lblHost.setText(BJFDUIMessages.HOST_NAME);
		sHost = new Text(composite, SWT.BORDER);

		// An empty stored value leaves the text box blank.
		if (!host.equals("")) {
			sHost.setText(host);
		}

		sHost.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {

			}
		});

		GridData gdHost = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// All three text boxes use the same 196-pixel width hint, so the inputs line up.
		gdHost.widthHint = 196;
		sHost.setLayoutData(gdHost);

		Label lblUsername = new Label(composite, SWT.NONE);
		lblUsername.setText(BJFDUIMessages.USER_ID);
		sUserid = new Text(composite, SWT.BORDER);

		if (!user.equals("")) {
			sUserid.setText(user);
		}

		sUserid.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {

			}
		});

		GridData gdUserID = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gdUserID.widthHint = 196;
		sUserid.setLayoutData(gdUserID);

		Label lblPassword = new Label(composite, SWT.NONE);
		lblPassword.setText(BJFDUIMessages.PASSWORD);
		// SWT.PASSWORD masks the typed characters.
		sPassword = new Text(composite, SWT.PASSWORD | SWT.BORDER);

		if (!password.equals("")) {
			sPassword.setText(password);
		}

		sPassword.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {

			}
		});

		GridData gdPassword = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gdPassword.widthHint = 196;
		sPassword.setLayoutData(gdPassword);
		Button btnTest = new Button(composite, SWT.NONE);
		GridData gdBtnTest = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		// Spans both grid columns, so the button sits on its own row.
		gdBtnTest.horizontalSpan = 2;
		btnTest.setLayoutData(gdBtnTest);
		btnTest.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {

				// The test uses the current text box contents, not the saved values, and runs on
				// the UI thread, so the dialog waits for it to finish.
				try {
					if (FTPJobManager.getSingleton().testConn(sHost.getText(), sUserid.getText(),
							sPassword.getText())) {
						// The error is cleared first because the title area shows an error message
						// in preference to a normal message.
						setErrorMessage(null);
						setMessage(BJFDUIMessages.FTP_TEST_SUCCESS);
					} else {
						setErrorMessage(BJFDUIMessages.FTP_TEST_FAILED);
					}
				} catch (IOException e1) {
					e1.printStackTrace();
					setErrorMessage(e1.getMessage());
					LogManager.error(e1.getMessage());
				}

			}
		});
		btnTest.setText(BJFDUIMessages.TEST_CONN);

		// This row spans both columns and holds the warning icon beside the password-storage
		// disclaimer.
		Composite warningComposite = new Composite(composite, SWT.NONE);
		GridData gdWarning = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);
		GridLayout gridLayout1 = new GridLayout(2, false);
		warningComposite.setLayout(gridLayout1);
		warningComposite.setLayoutData(gdWarning);

		Label imageLbl = new Label(warningComposite, SWT.NONE);
		imageLbl.setText("");
		// The icon is looked up by key in the plugin's image registry.
		imageLbl.setImage(Activator.getDefault().getImageRegistry().get("warning.image"));

		Label disclaim = new Label(warningComposite, SWT.NONE);
		disclaim.setText(BJFDUIMessages.SAVE_PASSWORD_DISCLAIM);

		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// OK is created as the default button.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(500, 450);
	}

	@Override
	protected void okPressed() {

		// Invalid input leaves the dialog open, showing the error message set by isValidInput.
		if (isValidInput()) {
			this.host = this.sHost.getText();
			this.user = this.sUserid.getText();
			this.password = this.sPassword.getText();

			ISecurePreferences preferences = SecurePreferencesFactory.getDefault();
			ISecurePreferences node = preferences.node("ftpConn");
			try {
				// Passing true asks secure storage to encrypt each value.
				node.put("sHost", this.host, true);
				node.put("sUserid", this.user, true);
				node.put("sPassword", this.password, true);
				// flush writes the changes out; a failure is logged and shown, and the dialog
				// stays open.
				preferences.flush();

			} catch (StorageException e) {
				LogManager.error(e.getMessage());
				setErrorMessage(e.getMessage());
				// After a failed save the fields already hold the typed values, but the dialog
				// stays open.
				return;
			} catch (IOException e) {
				LogManager.error(e.getMessage());
				setErrorMessage(e.getMessage());
				return;
			}
			super.okPressed();
		}

	}

	/**
	 * All three checks run, and when several fields are empty the last message set wins; for
	 * example, an empty host and password shows the password message and returns false.
	 */
	private boolean isValidInput() {
		boolean valid = true;
		if (sHost.getText().length() == 0) {

			setErrorMessage(BJFDUIMessages.ENTER_HOST_NAME);

			valid = false;
		}

		if (sUserid.getText().length() == 0) {

			setErrorMessage(BJFDUIMessages.ENTER_USER_ID);

			valid = false;
		}

		if (sPassword.getText().length() == 0) {

			setErrorMessage(BJFDUIMessages.ENTER_PASSWORD);

			valid = false;
		}
		return valid;

	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	/**
	 * @return the host
	 */
	public String getHost() {
		return host;
	}

	/**
	 * @param host
	 *            the host to set
	 */
	public void setHost(String host) {
		this.host = host;
	}

	/**
	 * @return the user
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @param user
	 *            the user to set
	 */
	public void setUser(String user) {
		this.user = user;
	}

	/**
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * @param password
	 *            the password to set
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Fills and grabs spare space in both directions; it is used for the main composite.
	 */
	private GridData createFill() {
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessVerticalSpace = true;
		return gd;
	}

}
