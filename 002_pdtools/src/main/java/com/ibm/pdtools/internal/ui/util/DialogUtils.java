/*
 * Opens message, question, warning and information dialogs from any thread by handing each one to
 * Display.getDefault().syncExec, which blocks the calling thread until the UI thread has shown the
 * dialog and the user has closed it. Inside each runnable, the active shell of the current display
 * becomes the parent. Answers are carried back through AtomicBoolean holders, and the variants
 * that take a long message delegate to DialogWithText.
 */
package com.ibm.pdtools.internal.ui.util;

import com.ibm.pdtools.common.client.Messages;

import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;
import org.eclipse.swt.widgets.Display;

/**
 * Contains static methods for opening dialogs (and errors, etc) for long
 * methods that need to open dialogs at different points.
 */
public class DialogUtils {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	/**
	 * Open a simple, generic dialog with the error message.
	 */
	public static void openGenericError(String message) {
		// Uses the shared error title and goes through the two-argument error variant, so it also
		// runs on the UI thread.
		openErrorThreadSafe(Messages.ERROR_TITLE, message);
	}

	public static boolean openQuestionThreadSafe(final String message) {
		// Starts at true, and run replaces it with the user's answer; the AtomicBoolean is a final
		// holder the anonymous Runnable can write to and that can be read after syncExec returns.
		final AtomicBoolean result = new AtomicBoolean(true);
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				// The active shell is read inside run, on the UI thread, where
				// Display.getCurrent() returns that thread's display.
				if (MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), Messages.QUESTION_TITLE, message)) {
					result.set(Boolean.TRUE);
				} else {
					result.set(Boolean.FALSE);
				}
			}
		});

		return result.get();
	}

	public static void openErrorThreadSafe(final String title, final String message) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openError(Display.getCurrent().getActiveShell(), title, message);
			}
		});
	}

	public static void openErrorThreadSafe(final String title, final String message, final String longMessage) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				// The long message goes to DialogWithText, which shows it in a scrolling read-only
				// text area below the short message.
				DialogWithText.openError(Display.getCurrent().getActiveShell(), title, message, longMessage);
			}
		});
	}

	public static void openWarningThreadSafe(final String title, final String message) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openWarning(Display.getCurrent().getActiveShell(), title, message);
			}
		});
	}

	public static void openWarningThreadSafe(final String title, final String message, final String longMessage) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				DialogWithText.openWarning(Display.getCurrent().getActiveShell(), title, message, longMessage);
			}
		});
	}

	/**
	 * Open a warning dialog with a mechanism to suppress the warning in the
	 * future
	 *
	 * @return the toggle state for re/storing in preferences
	 */
	public static boolean openWarningWithToggleThreadSafe(final String title, final String message, final String toggleMessage,
			final boolean initialToggleState) {
		final AtomicBoolean toggleState = new AtomicBoolean();
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				// A null preference store and key mean the dialog does not persist the toggle
				// itself, so the caller must store the returned state.
				toggleState.set(MessageDialogWithToggle.openWarning(Display.getCurrent().getActiveShell(), title, message, toggleMessage,
						initialToggleState, null, null).getToggleState());
			}
		});
		return toggleState.get();
	}

	public static void openInfoThreadSafe(final String title, final String message) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				MessageDialog.openInformation(Display.getCurrent().getActiveShell(), title, message);
			}
		});
	}

	public static void openInfoThreadSafe(final String title, final String message, final String longMessage) {
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				DialogWithText.openInformation(Display.getCurrent().getActiveShell(), title, message, longMessage);
			}
		});
	}
}
