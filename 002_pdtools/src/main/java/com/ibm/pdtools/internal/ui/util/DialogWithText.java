/*
 * Extends the JFace message dialog with a scrolling, read-only text area in the JFace text font
 * that shows a longer detail message below the short one. The static open method normalizes the
 * long message, picks button labels for the kind through getButtonLabels, makes the shell trimmed
 * and resizable, and reports whether the first button was pressed. The five kind-specific helpers
 * only forward to it with no extra style, and the private constructor means dialogs are made only
 * through open.
 */
package com.ibm.pdtools.internal.ui.util;

import com.ibm.pdtools.internal.core.logging.PDLogger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DialogWithText extends MessageDialog {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved.";

	protected static final PDLogger logger = PDLogger.get(DialogWithText.class);

	private String longMessage = null;
	private Text textArea = null;

	private DialogWithText(Shell parentShell, String dialogTitle, Image dialogTitleImage, String dialogMessage, int dialogImageType,
			String[] dialogButtonLabels, int defaultIndex, String longMessage) {
		// Title and message are trimmed here, so neither may be null; the long message has already
		// been null-checked and trimmed by open.
		super(parentShell, dialogTitle.trim(), dialogTitleImage, dialogMessage.trim(), dialogImageType, dialogButtonLabels, defaultIndex);
		this.longMessage = longMessage;
	}

	@Override
	protected Control createCustomArea(Composite parent) {
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		// Minimums of 480 by 100 keep the text area usable even for a short or empty long message,
		// while grabbing extra space lets it grow when the shell is resized.
		gridData.minimumWidth = 480;
		gridData.minimumHeight = 100;
		textArea = GUI.text(parent, gridData, SWT.MULTI | SWT.READ_ONLY | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL);
		// font is set here explicitly rather than inherited from the super class
		textArea.setFont(JFaceResources.getTextFont());

		// read-only text gets an explicit white background
		textArea.setBackground(parent.getDisplay().getSystemColor(SWT.COLOR_WHITE));

		textArea.setText(longMessage);

		// Returns the parent, into which the text area has already been placed.
		return parent;
	}

	@Override
	protected Point getInitialSize() {
		Point initialSize = super.getInitialSize();
		// Caps only the width: a computed width of 1000 becomes 800, while 600 stays 600, and the
		// height is left as computed.
		initialSize.x = Math.min(initialSize.x, 800);
		return initialSize;
	}


	public static boolean open(int kind, Shell parent, String title, String message, String longMessage, int style) {
		if (longMessage == null) {
			longMessage = ""; //$NON-NLS-1$
		}
		longMessage = longMessage.trim();
		// Default index 0 makes the first label, OK or Yes, the default button.
		DialogWithText dialog = new DialogWithText(parent, title, null, message, kind, getButtonLabels(kind), 0, longMessage);
		dialog.setShellStyle(dialog.getShellStyle() | style | SWT.SHELL_TRIM);
		int open = dialog.open();
		// MessageDialog reports the pressed button's index and OK_ID is 0, so only the first
		// button yields true: for QUESTION, Yes at index 0 gives true and No at index 1 gives
		// false.
		if (open == IDialogConstants.OK_ID) {
			return true;
		}
		else {
			return false;
		}
	}

	public static void openError(Shell parent, String title, String message, String longMessage) {
		open(MessageDialog.ERROR, parent, title, message, longMessage, 0);
	}

	public static void openInformation(Shell parent, String title, String message, String longMessage) {
		open(MessageDialog.INFORMATION, parent, title, message, longMessage, 0);
	}

	public static boolean openQuestion(Shell parent, String title, String message, String longMessage) {
		return open(MessageDialog.QUESTION, parent, title, message, longMessage, 0);
	}

	public static boolean openConfirmation(Shell parent, String title, String message, String longMessage) {
		return open(MessageDialog.CONFIRM, parent, title, message, longMessage, 0);
	}

	public static void openWarning(Shell parent, String title, String message, String longMessage) {
		open(MessageDialog.WARNING, parent, title, message, longMessage, 0);
	}

	/**
	 * Get the button labels for the Message Dialog based on the style
	 * @param kind
	 * 			MessageDialog kind of the dialog
	 * @return
	 * 			String array for dialog of the button labels
	 */
	private static String[] getButtonLabels(int kind) {
		// Labels are ordered so that index 0 is always the affirmative choice, which open relies
		// on; any kind outside these cases throws.
		switch (kind) {
		case ERROR:
		case INFORMATION:
		case WARNING:
			return new String[] { IDialogConstants.OK_LABEL };
		case QUESTION:
			return new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL};
		case CONFIRM:
			return new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL };
		case QUESTION_WITH_CANCEL:
			return new String[] { IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL, IDialogConstants.CANCEL_LABEL};
		default:
			throw new IllegalArgumentException("Illegal value for kind in MessageDialog.open()"); //$NON-NLS-1$
		}
	}

}
