/*
 * Stand-in for the host connections framework: the plain new/edit connection
 * dialog (name, type, host, port, user ID, password) with the connection type's customizer below.
 */
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.connections.AbstractConnectionCustomizer;
import com.ibm.cics.core.connections.IConnectionCustomizerListener;

import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ConnectionDialog extends TitleAreaDialog implements IConnectionCustomizerListener {

	private final ConnectionStore store;
	private final List<ConnectionDescriptor> types;
	private final ConnectionConfiguration configuration;
	private final boolean isNew;

	private Combo typeCombo;
	private Text nameText;
	private Text hostText;
	private Text portText;
	private Text userText;
	private Text passwordText;
	private Button saveButton;
	private Group customizerGroup;
	private AbstractConnectionCustomizer customizer;

	/**
	 * @param configuration a new configuration, or a copy of the edited profile's configuration
	 */
	public ConnectionDialog(Shell shell, ConnectionStore store, List<ConnectionDescriptor> types,
			ConnectionConfiguration configuration, boolean isNew) {
		super(shell);
		this.store = store;
		this.types = types;
		this.configuration = configuration;
		this.isNew = isNew;
	}

	@Override
	protected boolean isResizable() {
		return true;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		String title = isNew ? "New Connection" : "Edit Connection"; //$NON-NLS-1$ //$NON-NLS-2$
		getShell().setText(title);
		setTitle(title);
		setMessage("Enter the connection details."); //$NON-NLS-1$
		Composite c = new Composite(area, SWT.NONE);
		c.setLayout(new GridLayout(2, false));
		c.setLayoutData(new GridData(GridData.FILL_BOTH));

		new Label(c, SWT.NONE).setText("Type:"); //$NON-NLS-1$
		typeCombo = new Combo(c, SWT.READ_ONLY);
		typeCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		for (ConnectionDescriptor type : types) {
			typeCombo.add(type.getName());
		}
		typeCombo.select(0);
		typeCombo.setEnabled(isNew && types.size() > 1);
		nameText = ConnectionUserInterface.LoginDialog.field(c, "Name:", SWT.BORDER); //$NON-NLS-1$
		hostText = ConnectionUserInterface.LoginDialog.field(c, "Host:", SWT.BORDER); //$NON-NLS-1$
		portText = ConnectionUserInterface.LoginDialog.field(c, "Port:", SWT.BORDER); //$NON-NLS-1$
		userText = ConnectionUserInterface.LoginDialog.field(c, "User ID:", SWT.BORDER); //$NON-NLS-1$
		passwordText = ConnectionUserInterface.LoginDialog.field(c, "Password:", SWT.BORDER | SWT.PASSWORD); //$NON-NLS-1$
		new Label(c, SWT.NONE);
		saveButton = new Button(c, SWT.CHECK);
		saveButton.setText("Save password"); //$NON-NLS-1$
		saveButton.setSelection(true);

		nameText.setText(value(configuration.getName()));
		hostText.setText(value(configuration.getHost()));
		portText.setText(configuration.getPort() > 0 ? Integer.toString(configuration.getPort()) : ""); //$NON-NLS-1$
		userText.setText(value(configuration.getUserID()));
		passwordText.setText(value(configuration.getPassword()));
		if (store.getCredentials(configuration.getCredentialsID()) != null) {
			saveButton.setSelection(store.getCredentials(configuration.getCredentialsID()).isSavePassword());
		}
		for (Text t : new Text[] { nameText, hostText, portText, userText, passwordText }) {
			t.addModifyListener(e -> validate());
		}

		customizerGroup = new Group(c, SWT.NONE);
		customizerGroup.setLayout(new GridLayout(1, false));
		customizerGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		typeCombo.addModifyListener(e -> {
			createCustomizer();
			validate();
		});
		createCustomizer();
		return area;
	}

	private static String value(String s) {
		return s == null ? "" : s; //$NON-NLS-1$
	}

	private ConnectionDescriptor type() {
		return types.get(Math.max(0, typeCombo.getSelectionIndex()));
	}

	private void createCustomizer() {
		for (Control child : customizerGroup.getChildren()) {
			child.dispose();
		}
		ConnectionDescriptor type = type();
		customizerGroup.setText(type.getName());
		try {
			customizer = type.createCustomizer();
		} catch (CoreException e) {
			ConnectionStore.log("Cannot create the customizer of " + type.getName(), e); //$NON-NLS-1$
			customizer = null;
		}
		if (customizer != null) {
			customizer.addListener(this);
			customizer.createControl(customizerGroup);
			customizer.setConfiguration(configuration);
		}
		customizerGroup.getParent().layout(true, true);
		Shell shell = getShell();
		if (shell.isVisible()) {
			Point size = shell.computeSize(SWT.DEFAULT, SWT.DEFAULT);
			shell.setSize(Math.max(size.x, shell.getSize().x), size.y);
		}
	}

	@Override
	public void propertyChanged(String key, Object value) {
		configuration.setExtendedAttribute(key, value == null ? null : String.valueOf(value));
		validate();
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		super.createButtonsForButtonBar(parent);
		validate();
	}

	private String check() {
		if (nameText.getText().trim().isEmpty()) {
			return "Enter a name for the connection."; //$NON-NLS-1$
		}
		if (hostText.getText().trim().isEmpty()) {
			return "Enter the host name."; //$NON-NLS-1$
		}
		try {
			int port = Integer.parseInt(portText.getText().trim());
			if (port < 1 || port > 65535) {
				return "The port must be a number from 1 to 65535."; //$NON-NLS-1$
			}
		} catch (NumberFormatException e) {
			return "The port must be a number from 1 to 65535."; //$NON-NLS-1$
		}
		return customizer == null ? null : customizer.validateEnteredData();
	}

	private void validate() {
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok == null || nameText == null) {
			return;
		}
		String error = check();
		setErrorMessage(error);
		ok.setEnabled(error == null);
	}

	@Override
	protected void okPressed() {
		configuration.setName(nameText.getText().trim());
		configuration.setHost(hostText.getText().trim());
		configuration.setPort(Integer.parseInt(portText.getText().trim()));
		if (customizer != null) {
			customizer.updateCurrentConfiguration();
		}
		if (isNew) {
			store.addProfile(configuration, type().getId());
		} else {
			store.updateProfile(configuration);
		}
		if (!userText.getText().trim().isEmpty()) {
			ConnectionConfiguration stored = store.getConnectionProfile(configuration.getID()).getConnectionConfiguration();
			store.setLogin(stored, userText.getText().trim(), passwordText.getText(), saveButton.getSelection());
		}
		super.okPressed();
	}
}
