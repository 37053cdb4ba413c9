/*
 * Stand-in for the host connections framework: its dialogs (new/edit connection,
 * sign-on, change password), opened by the user interface service.
 */
package com.ibm.cics.core.connections.internal;

import com.ibm.cics.core.comm.ConnectionConfiguration;
import com.ibm.cics.core.comm.CredentialsConfiguration;
import com.ibm.cics.core.connections.ConnectionsImages;
import com.ibm.cics.core.connections.IConnectionUserInterfaceService;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ConnectionUserInterface implements IConnectionUserInterfaceService, ConnectionStore.SignOn {

	private final ConnectionStore store;

	public ConnectionUserInterface(ConnectionStore store) {
		this.store = store;
	}

	static Shell shell() {
		Shell shell = Display.getDefault().getActiveShell();
		if (shell == null && Display.getDefault().getShells().length > 0) {
			shell = Display.getDefault().getShells()[0];
		}
		return shell;
	}

	@Override
	public void createConnectionConfiguration(String[] connectionTypeIds) {
		List<ConnectionDescriptor> types = new ArrayList<>();
		for (ConnectionDescriptor type : store.getConnectionTypes()) {
			if (connectionTypeIds == null || connectionTypeIds.length == 0
					|| Arrays.asList(connectionTypeIds).contains(type.getId())) {
				types.add(type);
			}
		}
		if (types.isEmpty()) {
			MessageDialog.openError(shell(), "New Connection", "No connection type is installed."); //$NON-NLS-1$ //$NON-NLS-2$
			return;
		}
		new ConnectionDialog(shell(), store, types, store.newConfiguration(), true).open();
	}

	@Override
	public void editConnectionParameters(String profileId) {
		ConnectionDescriptor type = store.getConnectionType(profileId);
		if (type == null || store.getConnectionProfile(profileId) == null) {
			return;
		}
		new ConnectionDialog(shell(), store, List.of(type),
				store.getConnectionProfile(profileId).getConnectionConfiguration().copy(), false).open();
	}

	@Override
	public void displayChangePasswordDialog(String credentialsId, IRunnableWithProgress changer) {
		CredentialsConfiguration credentials = store.getCredentials(credentialsId);
		if (credentials == null) {
			return;
		}
		LoginDialog dialog = new LoginDialog(shell(), "Change Password", //$NON-NLS-1$
				"Enter a new password for " + credentials.getUserID() + ".", credentials.getUserID(), true); //$NON-NLS-1$ //$NON-NLS-2$
		if (dialog.open() != Window.OK) {
			return;
		}
		try {
			new ProgressMonitorDialog(shell()).run(false, false, changer);
		} catch (InvocationTargetException e) {
			ConnectionStore.log("The password was not changed", e.getCause()); //$NON-NLS-1$
			MessageDialog.openError(shell(), "Change Password", String.valueOf(e.getCause().getMessage())); //$NON-NLS-1$
			return;
		} catch (InterruptedException e) {
			return;
		}
		credentials.setPassword(dialog.password);
		store.update(credentials, true);
	}

	@Override
	public boolean signOn(ConnectionConfiguration configuration) {
		AtomicBoolean ok = new AtomicBoolean();
		Display.getDefault().syncExec(() -> {
			LoginDialog dialog = new LoginDialog(shell(), "Sign On", //$NON-NLS-1$
					"Enter the user ID and password for " + configuration.getName() + ".", configuration.getUserID(), false); //$NON-NLS-1$ //$NON-NLS-2$
			if (dialog.open() == Window.OK) {
				store.setLogin(configuration, dialog.userId, dialog.password, dialog.savePassword);
				ok.set(true);
			}
		});
		return ok.get();
	}

	/** Asks for a user ID and password (sign-on), or for a new password twice (change password). */
	static class LoginDialog extends TitleAreaDialog {
		private final String title;
		private final String message;
		private final boolean change;
		String userId;
		String password;
		boolean savePassword = true;
		private Text userText;
		private Text passwordText;
		private Text confirmText;
		private Button saveButton;

		LoginDialog(Shell shell, String title, String message, String userId, boolean change) {
			super(shell);
			this.title = title;
			this.message = message;
			this.userId = userId;
			this.change = change;
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			getShell().setText(title);
			setTitle(title);
			setMessage(message);
			setTitleImage(ConnectionsImages.getImage("PASSWORD_WIZ_BAN")); //$NON-NLS-1$
			Composite c = new Composite(area, SWT.NONE);
			c.setLayout(new GridLayout(2, false));
			c.setLayoutData(new GridData(GridData.FILL_BOTH));
			userText = field(c, "User ID:", SWT.BORDER); //$NON-NLS-1$
			userText.setText(userId == null ? "" : userId); //$NON-NLS-1$
			userText.setEditable(!change);
			passwordText = field(c, change ? "New password:" : "Password:", SWT.BORDER | SWT.PASSWORD); //$NON-NLS-1$ //$NON-NLS-2$
			if (change) {
				confirmText = field(c, "Confirm password:", SWT.BORDER | SWT.PASSWORD); //$NON-NLS-1$
				confirmText.addModifyListener(e -> validate());
			} else {
				saveButton = new Button(c, SWT.CHECK);
				saveButton.setText("Save password"); //$NON-NLS-1$
				saveButton.setSelection(true);
				saveButton.setLayoutData(new GridData(SWT.BEGINNING, SWT.CENTER, false, false, 2, 1));
			}
			userText.addModifyListener(e -> validate());
			passwordText.addModifyListener(e -> validate());
			(userText.getText().isEmpty() ? userText : passwordText).setFocus();
			return area;
		}

		static Text field(Composite c, String label, int style) {
			new Label(c, SWT.NONE).setText(label);
			Text t = new Text(c, style);
			GridData gd = new GridData(GridData.FILL_HORIZONTAL);
			gd.widthHint = 250;
			t.setLayoutData(gd);
			return t;
		}

		@Override
		protected void createButtonsForButtonBar(Composite parent) {
			super.createButtonsForButtonBar(parent);
			validate();
		}

		private void validate() {
			Button ok = getButton(IDialogConstants.OK_ID);
			if (ok == null) {
				return;
			}
			boolean valid = !userText.getText().trim().isEmpty() && !passwordText.getText().isEmpty()
					&& (!change || passwordText.getText().equals(confirmText.getText()));
			ok.setEnabled(valid);
		}

		@Override
		protected void okPressed() {
			userId = userText.getText().trim();
			password = passwordText.getText();
			savePassword = saveButton == null || saveButton.getSelection();
			super.okPressed();
		}
	}
}
