/*
 * Lets the user enter and keep an FTP host, user ID and password in Eclipse secure storage under
 * the node "ftpConn". createContents builds a two-column form and then calls performDefaults to
 * load any stored values into the fields. Every edit to a field runs validateFields, which enables
 * the page only when all three fields are non-empty. The Test Connection button passes the current
 * field text to FTPJobManager. performOk writes the three values to the node and flushes the
 * storage.
 */
package com.ibm.pdtools.bjfd.ui.preference;

import com.ibm.pdtools.bjfd.controller.ftp.FTPJobManager;
import com.ibm.pdtools.bjfd.controller.main.Activator;
import com.ibm.pdtools.bjfd.util.messages.BJFDUIMessages;
import com.ibm.pdtools.common.log.LogManager;

import java.io.IOException;

import org.eclipse.equinox.security.storage.ISecurePreferences;
import org.eclipse.equinox.security.storage.SecurePreferencesFactory;
import org.eclipse.equinox.security.storage.StorageException;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class ConnPreferencePage extends PreferencePage implements IWorkbenchPreferencePage {
	static public final String COPY_RIGHT = " Licensed Materials - Property of IBM "
		+ "5655-W70: Debug Tool for z/OS "
		+ "Copyright IBM Corp. 2009, 2012 All Rights Reserved. "
		+ "US Government Users Restricted Rights - Use, duplication or disclosure "
		+ "restricted by GSA ADP Schedule Contract with IBM Corp.";

	/**
	 * These fields are created in createContents, so performDefaults, performOk and validateFields
	 * can only run after the page contents exist.
	 */
	private Text sHost;
	private Text sUserid;
	private Text sPassword;
	/**
	 * Both fields are set up when the page object is constructed, and performOk writes through
	 * node. ISecurePreferences.node creates the child node if it does not exist yet.
	 */
	private ISecurePreferences preferences = SecurePreferencesFactory.getDefault();
	private ISecurePreferences node = preferences.node("ftpConn");

	
	public ConnPreferencePage() {

		super();
	}

	@Override
	public void init(IWorkbench workBench) {
		// The workbench preference store is attached here, but the connection values themselves
		// are read from and written to the secure storage node, not this store.
		setPreferenceStore(Activator.getDefault().getPreferenceStore());
		setDescription("FTP Connection Information");
	}

	@Override
	protected Control createContents(Composite parent) {
		// top level container
		Composite composite = new Composite(parent, SWT.NONE);
		// Two columns hold a label and its field; the button and the warning row set a span of 2
		// to take a whole row.
		GridLayout gridLayout = new GridLayout(2, false);
		composite.setLayout(gridLayout);
		composite.setLayoutData(createFill());
		setControl(parent);

		// Host name
		{
			Label lblHost = new Label(composite, SWT.NONE);
			lblHost.setText(BJFDUIMessages.HOST_NAME);
			sHost = new Text(composite, SWT.BORDER);
			// Validating on every keystroke keeps the page's valid state, and so its OK and Apply
			// buttons, in step with the text.
			sHost.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					validateFields();
				}
			});
			final GridData gdHost = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1,
					1);
			// widthHint fixes the field at 196 pixels, and with no excess space grabbed the field
			// does not stretch when the dialog grows.
			gdHost.widthHint = 196;
			sHost.setLayoutData(gdHost);
		}

		// User ID
		{
			Label lblUsername = new Label(composite, SWT.NONE);
			lblUsername.setText(BJFDUIMessages.USER_ID);
			sUserid = new Text(composite, SWT.BORDER);
			sUserid.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					validateFields();
				}
			});

			final GridData gdUserID = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1,
					1);
			gdUserID.widthHint = 196;
			sUserid.setLayoutData(gdUserID);
		}

		// Password
		{
			Label lblPassword = new Label(composite, SWT.NONE);
			lblPassword.setText(BJFDUIMessages.PASSWORD);
			// SWT.PASSWORD masks the typed characters.
			sPassword = new Text(composite, SWT.BORDER | SWT.PASSWORD);
			sPassword.addModifyListener(new ModifyListener() {
				@Override
				public void modifyText(ModifyEvent e) {
					validateFields();
				}
			});

			final GridData gdPassword = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1,
					1);
			gdPassword.widthHint = 196;
			sPassword.setLayoutData(gdPassword);

		}

		// Test Connection button
		{
			Button btnTest = new Button(composite, SWT.NONE);
			final GridData gdBtnTest = new GridData(SWT.LEFT, SWT.CENTER, false, false,
					1, 1);
			gdBtnTest.horizontalSpan = 2;
			btnTest.setLayoutData(gdBtnTest);
			// Tests with the current field text, not the saved values; the outcome is shown in
			// the message area.
			btnTest.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					try {
						FTPJobManager.getSingleton().testConn(sHost.getText(), sUserid.getText(), sPassword.getText());
						// The old error is cleared first because JFace shows an error message in
						// place of a normal message, so the success text would stay hidden
						// otherwise.
						setErrorMessage(null);
						setMessage(BJFDUIMessages.FTP_TEST_SUCCESS);
					} catch (IOException e1) {
						setErrorMessage(e1.getMessage());
						LogManager.error(e1.getMessage());
					}
				}
			});
			btnTest.setText(BJFDUIMessages.TEST_CONN);
		}

		// warning for saving password
		Composite warningComposite = new Composite(composite, SWT.NONE);
		// The warning spans both outer columns, and its own two-column grid puts the icon beside
		// the disclaimer text.
		GridData gdWarning = new GridData(SWT.FILL, SWT.FILL, false, false, 2, 1);

		GridLayout gridLayout1 = new GridLayout(2, false);
		warningComposite.setLayout(gridLayout1);
		warningComposite.setLayoutData(gdWarning);

		Label imageLbl = new Label(warningComposite, SWT.NONE);
		imageLbl.setText("");
		// The image is looked up by key in the plug-in's image registry; if no image is registered
		// under that key, get returns null and the label shows none.
		imageLbl.setImage(Activator.getDefault().getImageRegistry()
				.get("warning.image"));

		Label disclaim = new Label(warningComposite, SWT.NONE);
		disclaim.setText(BJFDUIMessages.SAVE_PASSWORD_DISCLAIM);

		// The stored values are shown when the page opens.
		performDefaults();
		// Running validation after loading sets the first valid state: with no stored node the
		// fields stay empty and the page starts out invalid.
		validateFields();

		return composite;
	}

	private GridData createFill() {
		GridData gd = new GridData();
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		gd.verticalAlignment = GridData.FILL;
		gd.grabExcessVerticalSpace = true;
		return gd;
	}

	@Override
	protected void performDefaults() {
		try {

			// If nothing was ever saved, the fields keep their current text. If the node exists
			// but a key is missing, "n/a" is filled in; since that is non-empty, validateFields
			// accepts it.
			if(preferences.nodeExists("ftpConn")){
				ISecurePreferences node = preferences.node("ftpConn");

				sHost.setText(node.get("sHost","n/a"));
				sUserid.setText(node.get("sUserid","n/a"));
				sPassword.setText(node.get("sPassword","n/a"));
				}

		}catch (StorageException e) {
			// On a storage failure the error is only logged, and the fields keep whatever text
			// they had.
			LogManager.error(e.getMessage());
		}
			super.performDefaults();
	}

	@Override
	public boolean performOk() {
		try {
			// These keys must match the ones performDefaults reads back. The third argument is the
			// encrypt flag, as in the FTP connection dialog.
			node.put("sHost", sHost.getText(), true);
			node.put("sUserid", sUserid.getText(), true);
			node.put("sPassword", sPassword.getText(), true);
			// This writes the storage out. An I/O or storage failure is logged and shown, and the
			// page stays open.
			preferences.flush();
		}catch (IOException e) {
			LogManager.error(e.getMessage());
			setErrorMessage(e.getMessage());
			return false;
		} catch (StorageException e) {
			LogManager.error(e.getMessage());
			setErrorMessage(e.getMessage());
			return false;
		}
		// The superclass result is returned only after a successful flush.
		return super.performOk();
	}

	/**
	 * Marks the page valid only when host, user ID and password are all
	 * filled in; always returns false.
	 */
	protected boolean validateFields() {

		// The fields are checked in order and the first empty one marks the page invalid. For
		// example, host "h", user "" and password "p" gives setValid(false). Only when all three
		// pass is any earlier message, such as the test success text, cleared.
		if (sHost.getText() != null && !sHost.getText().equals("")) {
			if (sUserid.getText() != null && !sUserid.getText().equals("")) {
				if (sPassword.getText() != null && !sPassword.getText().equals("")) {
					setMessage(null);
					setValid(true);
				}
				else{
					setValid(false);
				}
			}
			else {
				setValid(false);
			}
		}
		else {
			setValid(false);
		}
		// The edit listeners and createContents ignore this return value; the outcome is carried
		// by setValid.
		return false;
	}
}
