/*
 * Opens the password-change dialog without blocking and drives its text fields directly, checking
 * that the default OK button is enabled only when the new password differs from the current one
 * and the confirmation matches it, and that pressing OK makes the typed password available through
 * getNewPassword. The fields are found by walking the widget tree, so both tests depend on the
 * order in which the dialog creates its Text widgets.
 */
package com.ibm.pdtools.common.component.core.comms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Test;

/**
 * The dialog an expired password opens: OK only for a new password that differs from the current
 * one and is confirmed.
 */
public class ChangeLoginPasswordDialogTest {

	/**
	 * Collects Text widgets depth first, in child order, into found and returns that same list.
	 * The tests take index 2 as the new password and index 3 as the confirmation, so a Text added
	 * earlier in the dialog would shift which field each test types into.
	 */
	private static List<Text> texts(Composite parent, List<Text> found) {
		for (Control c : parent.getChildren()) {
			if (c instanceof Text) {
				found.add((Text) c);
			} else if (c instanceof Composite) {
				texts((Composite) c, found);
			}
		}
		return found;
	}

	@Test
	public void expiredPasswordIsReplacedByAConfirmedNewOne() {
		Shell shell = new Shell(Display.getDefault());
		ChangeLoginPasswordDialog dialog = new ChangeLoginPasswordDialog(shell, "USER1", "old1");
		dialog.setPasswordExpiryTitle(true);
		// Without this, open() would run the event loop until the dialog closed, and the test
		// would never reach its assertions.
		dialog.setBlockOnOpen(false);
		dialog.open();
		List<Text> texts = texts(dialog.getShell(), new ArrayList<>());
		Text newPassword = texts.get(2), confirm = texts.get(3);
		Button ok = (Button) dialog.getShell().getDefaultButton();
		assertFalse(ok.isEnabled());

		// Typing the current password "old1" keeps OK disabled. The confirmation "new2" differs
		// from "new1", so OK stays disabled; it is enabled only once the confirmation is "new1"
		// too.
		newPassword.setText("old1");
		assertFalse(ok.isEnabled());
		newPassword.setText("new1");
		confirm.setText("new2");
		assertFalse(ok.isEnabled());
		confirm.setText("new1");
		assertTrue(ok.isEnabled());

		assertEquals(IDialogConstants.OK_LABEL, ok.getText());
		// Fires the selection listeners by hand, so the press reaches the dialog without a running
		// event loop.
		ok.notifyListeners(SWT.Selection, null);
		assertEquals("new1", dialog.getNewPassword());
		shell.dispose();
	}

	/** Passwords are kept as typed: a trailing space makes a new password that differs from the current one. */
	@Test
	public void passwordsAreComparedAsTyped() {
		Shell shell = new Shell(Display.getDefault());
		ChangeLoginPasswordDialog dialog = new ChangeLoginPasswordDialog(shell, "USER1", "old1");
		dialog.setBlockOnOpen(false);
		dialog.open();
		List<Text> texts = texts(dialog.getShell(), new ArrayList<>());
		Button ok = (Button) dialog.getShell().getDefaultButton();

		texts.get(2).setText("old1 ");
		assertTrue(ok.isEnabled());
		texts.get(3).setText("old1 ");
		assertTrue(ok.isEnabled());
		ok.notifyListeners(SWT.Selection, null);
		// The returned password keeps the trailing space, so "old1 " counts as a new password
		// distinct from "old1".
		assertEquals("old1 ", dialog.getNewPassword());
		shell.dispose();
	}
}
