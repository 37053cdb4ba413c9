package com.ibm.pdtools.internal.ui.util;

import com.ibm.pdtools.internal.core.logging.PDLogger;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class BaseTitleAreaDialog extends TitleAreaDialog {
	public static final String IBM_COPYRIGHT_STATEMENT_DO_NOT_REMOVE = "(C) Copyright IBM Corp. 2013. All rights reserved."; //$NON-NLS-1$

	protected static final PDLogger logger = PDLogger.get(BaseTitleAreaDialog.class);

	/**
	 * Whether the dialog is in a valid state; used to disable the OK button
	 * upon error and enable it again once the error no longer occurs.
	 */
	private boolean complete = true;

	/**
	 * Standard TitleAreaDialog. If the button bar is customized by the
	 * implementing class, GUI.button should still be used to add margins, etc.
	 * If the implementing class used the default button bar, the button to
	 * enable (typically the OK button) should be referenced by 'getButton(0)'.
	 */
	public BaseTitleAreaDialog() {
		// The parent is the active shell of the current thread's display, or of the default
		// display when this thread has none. It may be null if no shell is active.
		super(Display.getCurrent() != null ? Display.getCurrent().getActiveShell() : Display.getDefault().getActiveShell());
		setHelpAvailable(false);
		TrayDialog.setDialogHelpAvailable(false);
	}

	/**
	 * Mark the dialog's enabled/disabled ("complete") status. If set to 'false'
	 * the dialog's OK button (if any) will be disabled, and the dialog may only
	 * be closed with the "Cancel" return code. 'OK' and 'Cancel' return codes
	 * are those passed through to the caller.
	 */

	protected void setComplete(boolean complete) {
		// Before the button bar exists, getButton returns null. Only the flag is stored then, and
		// createButtonBar applies it later.
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null) {
			okButton.setEnabled(complete);
		}

		this.complete = complete;
	}

	@Override
	protected Control createButtonBar(Composite parent) {
		Composite buttonBar = new Composite(parent, SWT.NONE);
		try {
			// Subclasses add their buttons here. The layout is sized from the number of children
			// created, so it must run after this call.
			createButtonsForButtonBar(buttonBar);

			int numberOfButtons = buttonBar.getChildren().length;
			buttonBar.setLayout(GUI.button.getLayout(numberOfButtons));
			buttonBar.setLayoutData(GUI.button.getLayoutData());
		} catch (Exception e) {
			logger.error("Failed to create the button bar; the default one is used.", e); //$NON-NLS-1$
			buttonBar.dispose();
			buttonBar = (Composite) super.createButtonBar(parent);
			// Buttons from the default bar do not know the stored state. Apply it so a dialog
			// marked incomplete earlier opens with OK disabled.
			getButton(IDialogConstants.OK_ID).setEnabled(complete);
		}
		return buttonBar;
	}

	@Override
	public int open() {
		// This must be set before super.open(), because the shell is created there. SHELL_TRIM
		// makes the dialog resizable, with window controls.
		setShellStyle(getShellStyle() | SWT.SHELL_TRIM);
		return super.open();
	}

	public boolean isComplete() {
		return complete;
	}

	@Override
	public boolean close() {
		// only allow the dialog to exit if the "complete" state
		// is valid, or if the 'Cancel' button or '[X]' exit were used
		if (complete || getReturnCode() == IDialogConstants.CANCEL_ID) {
			// Returning false keeps the dialog open, for example on OK while it is incomplete.
			if (super.close())
				return true;
		}

		return false;
	}

	@Override
	public void setTitle(String newTitle) {
		// This also sets the window caption. The shell must already exist, so call it only after
		// create().
		getShell().setText(newTitle);
		super.setTitle(newTitle);
	}

	private static Composite createScrolledComposite(Composite parent, Composite content) {
		Composite contentComposite = GUI.composite(parent, GUI.grid.l.margins(1, false), GUI.grid.d.fillAll());
		ScrolledComposite scrolledComposite = GUI.scrolledComposite(contentComposite, SWT.V_SCROLL | SWT.H_SCROLL);
		scrolledComposite.setLayoutData(GUI.grid.d.fillAll());

		// The content is moved under the scrolled composite. Its minimum scroll size is measured
		// only once, here.
		content.setParent(scrolledComposite);
		scrolledComposite.setContent(content);
		scrolledComposite.setMinSize(content.computeSize(SWT.DEFAULT, SWT.DEFAULT));

		return scrolledComposite;
	}

	/**
	 * Subclasses must override either this method or createDialogArea(). The default
	 * implementation always throws.
	 */
	protected Composite createDialogContent(Composite parent) {
		throw new IllegalAccessError("This method must be overridden if not overriding createDialogArea()");
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite content = createDialogContent(parent);
		return createScrolledComposite(parent, content);
	}

	/**
	 * Returns true for null or "". Whitespace-only strings count as non-empty.
	 */
	public static boolean checkIfNullOrEmpty(String string) {
		if (string == null || string.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

}
